/*
 * Relays group-call status broadcasts to in-process listeners. onReceive accepts only the
 * group-status action, reads four extras and passes them to onGroupStateChanged, which calls every
 * registered listener in turn. The listener list and its lock are static, so every receiver
 * instance and both register methods share one list.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GroupStateChangedReceiver extends BroadcastReceiver {

	private final String TAG = this.getClass().getSimpleName();
	
	private static final Lock lock4Listeners = new ReentrantLock();
	private static List<OnGroupStateChangedListener> onGroupStateChangedListeners = new ArrayList<OnGroupStateChangedListener>();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A missing boolean extra reads as false and missing string extras read as null, so
		// listeners must accept null names, speakers and states.
		if(TextUtils.equals(intent.getAction(), "com.ralrebex.sipua.ui_groupcall.group_status_tolauncher")){
			Log.i(TAG, "ACTION_PTT_GROUP_STATUS_LAUNCHERcom.zed3.sipua.ui_groupcall.group_status_tolauncher");
			String groupName = intent.getStringExtra("com.ralrebex.sipua.ui_groupcall.group_name_tolauncher");
			final boolean isSelfSpeaking = intent.getBooleanExtra("com.ralrebex.sipua.ui_groupcall.group_username_tolauncher", false);
			final String speaker = intent.getStringExtra("com.ralrebex.sipua.ui_groupcall.group_current_speaker_tolauncher");
			final String currentState = intent.getStringExtra("com.ralrebex.sipua.ui_groupcall.group_state_tolauncher");
			onGroupStateChanged(groupName, currentState, speaker, isSelfSpeaking);
		}
	}
	
	/**
	 * Runs each callback while holding the lock, so add or remove calls from other threads wait
	 * until delivery ends; an exception from any listener is printed and ends delivery to the
	 * listeners after it.
	 */
	private void onGroupStateChanged(String groupstate,final String currentState, final String speaker, final boolean userName) {
		
		try {
			lock4Listeners.lock();
			for (OnGroupStateChangedListener listener : onGroupStateChangedListeners) {
				listener.onGroupStateChanged(groupstate, currentState, speaker, userName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock4Listeners.unlock();
		}
	}
	
	/**
	 * ArrayList.add always returns true and allows duplicates, so a listener added twice is called
	 * twice per broadcast.
	 */
	public static boolean addOnGroupStateChangedListener(
			OnGroupStateChangedListener l){
		boolean result = false;
		try {
			lock4Listeners.lock();
			result = onGroupStateChangedListeners.add(l);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock4Listeners.unlock();
		}
		return result;
	}
	
	/**
	 * Removes only the first matching entry and returns false when the listener was never added.
	 */
	public static boolean removeOnGroupStateChangedListener(OnGroupStateChangedListener l){
		boolean result = false;
		try {
			lock4Listeners.lock();
			result = onGroupStateChangedListeners.remove(l);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			lock4Listeners.unlock();
		}
		return result;
	}
}
