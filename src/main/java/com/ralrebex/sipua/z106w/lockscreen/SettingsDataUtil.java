/*
 * Reads and writes integer settings for lock delay, tip tone and input method in one private
 * SharedPreferences file, falling back to the default constants when a key is absent. Only a lock
 * delay commit dispatches a CONTENT_DATASET_CHANGED_EVENT with
 * SETTING_LOCK_KEYBOARD_VALUE_CHANGED, which LockScreenService listens for to restart its timer.
 */
package com.ralrebex.sipua.z106w.lockscreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventType;

public class SettingsDataUtil {
	public static final String SETTINGS_PREFERENCES_NAME = "z106w_settings_preferences";
	public static final String LOCK_KEYBOARD_KEY = "lock_keyboard";
	public static final String TIP_TONE_KEY = "tip_tone";
	
	public static final String INPUT_METHOD_KEY = "input_method";
	public static final int INPUT_METHOD_DEFAULT = 0;
	public static final int INPUT_METHOD_abc = 1;
	public static final int INPUT_METHOD_123 = 2;
	public static final int INPUT_METHOD_str = 3;
	
	/**
	 * In seconds, as LockScreenService multiplies it by 1000.
	 */
	public static final int LOCK_KEYBOARD_DEFAULT = 30;
	public static final int TIP_TONE_DEFAULT = 1;
	
	/**
	 * Taken from EventType once when the class loads; listeners compare an event's code against
	 * this value.
	 */
	public static int SETTING_LOCK_KEYBOARD_VALUE_CHANGED = EventType.getDatasetCode();

	public static SharedPreferences getSettingsSharedPreferences(Context context) {
		return context.getSharedPreferences(SETTINGS_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	
	public static int getLockKeyboardSetting(SharedPreferences settingsSP) {
		return settingsSP.getInt(LOCK_KEYBOARD_KEY, LOCK_KEYBOARD_DEFAULT);
	}
	
	public static int getLockKeyboardSetting(Context context) {
		return getLockKeyboardSetting(getSettingsSharedPreferences(context));
	}
	
	public static void commitLockKeyboardSetting(SharedPreferences settingsSP, int lockKeyboardSetting) {
		SharedPreferences.Editor editor = settingsSP.edit();
		editor.putInt(LOCK_KEYBOARD_KEY, lockKeyboardSetting);
		// The value is stored before the event goes out, so a listener that rereads the setting
		// sees the new delay.
		editor.commit();
		
		EventDispatcher.getDefault().dispatch(Event.obtain(SETTING_LOCK_KEYBOARD_VALUE_CHANGED, EventType.CONTENT_DATASET_CHANGED_EVENT));
	}
	
	public static int getTipToneSetting(SharedPreferences settingsSP) {
		return settingsSP.getInt(TIP_TONE_KEY, TIP_TONE_DEFAULT);
	}
	
	/**
	 * Dispatches no event, so a tip tone change notifies no listener; it is seen only when the
	 * value is read again.
	 */
	public static void commitTipToneSetting(SharedPreferences settingsSP, int tipToneSetting) {
		SharedPreferences.Editor editor = settingsSP.edit();
		editor.putInt(TIP_TONE_KEY, tipToneSetting);
		editor.commit();
	}
	
	public static int getInputMethodSetting(SharedPreferences settingsSP) {
		return settingsSP.getInt(INPUT_METHOD_KEY, INPUT_METHOD_DEFAULT);
	}
	
	public static int getInputMethodSetting(Context context){
		// Same lookup as the SharedPreferences overload, on the shared settings file.
		return getSettingsSharedPreferences(context).getInt(INPUT_METHOD_KEY, INPUT_METHOD_DEFAULT);
	}
	
}
