/*
 * Reads and writes launcher settings through two stores. The first-load flag lives in the Android
 * SharedPreferences file "Setting", while every other value goes to an XmlDataProvider fetched by
 * name ("PROVIDER_SETTING" or "PROVIDER_STATUSBAR") on each call. Each setter writes and commits
 * only when the provider is found, so a missing provider drops the write silently; each getter
 * falls back to a built-in default in that case. Some defaults depend on the device type:
 * getPhoneShutDown checks LauncherApp.APPTYPE, while getGSMAutoReject checks the type stored by
 * setAppType.
 */
package com.ralrebex.sipua.z106w.fw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ralrebex.sipua.common.dataprovider.DataProvider;
import com.ralrebex.sipua.common.dataprovider.XmlDataProvider;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;

public class SharedPreferencesUtil {
    private static final String LIGHTSTATE = "lightstate";
    public static final String PTT_UNLOCK_SCREEM = "PTTUnlockScreem";
    private static final String TIPTONEVOLUME = "TipToneVolume";
    private static final String SETTING = "Setting";
    private static final String FIRSTLOAD="firstload";
    private static final String STATUSBAR="statusbar";
    private static final String APPTYPE = "apptype";
    /**
     * These are the app type values stored under APPTYPE and compared against LauncherApp.APPTYPE
     * and getAppType.
     */
    public static final int APPTYPE_Z106w = 0;
    public static final int APPTYPE_VT26 = 1;
    /**
     * When set, getPhoneShutDown returns false whatever the stored settings or device type.
     */
    public static boolean isFactoryMode = false;
    
    public static void setFirstLoad(boolean flag){
    	SharedPreferences settings = LauncherApp.getAppContext().
				getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(FIRSTLOAD, flag);
		// commit writes synchronously, so the flag is saved to the preference file before this
		// method returns.
		editor.commit();
    }
    
    public static boolean getFirstLoad(){
    	SharedPreferences settings =
                LauncherApp.getAppContext().getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    	// The default is true, so a fresh install reports a first load until setFirstLoad(false)
    	// is called.
    	boolean flag = settings.getBoolean(FIRSTLOAD, true);
    	return flag;
    }
    
    public static void setAppType(int yes){
    	XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        if(mXmlDataProvider != null){
        	mXmlDataProvider.putInt(APPTYPE, yes);
        	mXmlDataProvider.commit();
        }
    }
    
    public static int getAppType(){
    	XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        // The type stays 0, which equals APPTYPE_Z106w, when the provider is unavailable.
        int appType = 0;
        if(mXmlDataProvider != null){
        	appType = mXmlDataProvider.getInt(APPTYPE);
        }
        return appType;
    }

	/**
	 * 是否启用手机关机功能
	 * 
	 * @return true启用，false不启用
	 */
	public static boolean getPhoneShutDown() {
		// Outcomes: factory mode gives false. The Z106w type uses the stored value or false. Any
		// other type uses the stored value with a default of true, and gives true even with no
		// provider.
		boolean result=false;
		if(!isFactoryMode){
			if(LauncherApp.APPTYPE==APPTYPE_Z106w){
				XmlDataProvider dataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
				if (dataProvider != null) {
					result = dataProvider.getBoolean("SETTING_PHONE_SHUTDOWN", false);
				}
			}else{
				XmlDataProvider dataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
				if (dataProvider != null) {
					result = dataProvider.getBoolean("SETTING_PHONE_SHUTDOWN", true);
				}else{
				   result =true;				
				}
			}
		}
		return result;
	}
	
	public static boolean getLockScreen() {
		// With no provider, the lock screen counts as enabled.
		boolean result=true;
		XmlDataProvider dataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
		if (dataProvider != null) {
			result = dataProvider.getBoolean("SETTING_LOCK_SCREEN", true);
		}
		return result;
	}
	
	public static final String TIP_TONE_KEY = "tip_tone";
	public static final int TIP_TONE_DEFAULT = 1;

    /**
     * 上次选择提示音设置
     *
     * @param type
     */
    public static void commitTipToneSetting(int type) {
        XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        if (mXmlDataProvider != null) {
            mXmlDataProvider.putInt(TIP_TONE_KEY, type);
            mXmlDataProvider.commit();
        }
    }

    /**
     * 获取提示音的设置
     */
    public static int getTipToneSetting() {
        XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        // TIP_TONE_DEFAULT (1) is passed as the fallback to getInt and is also returned when there
        // is no provider.
        int result = TIP_TONE_DEFAULT;
        if (mXmlDataProvider != null) {
            result = mXmlDataProvider.getInt(TIP_TONE_KEY, TIP_TONE_DEFAULT);
        }
        return result;
    }
    
    public static void commitFlashLightSetting(int mode){
    	 XmlDataProvider mXmlDataProvider = DataProvider
                 .getDateProvider("PROVIDER_SETTING");
         if (mXmlDataProvider != null) {
             mXmlDataProvider.putInt(LIGHTSTATE, mode);
             mXmlDataProvider.commit();
         }
    }
    
    public static void commitStatusbarVisibile(boolean flag){
    	// This uses a separate provider from the other settings, so statusbar visibility is stored
    	// apart from the "PROVIDER_SETTING" keys.
    	XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_STATUSBAR");
        if(mXmlDataProvider != null){
        	mXmlDataProvider.putBoolean("StatusbarVisibile", flag);
        	mXmlDataProvider.commit();
        }
    }
    
    public static boolean getStatusbarVisibile(){
    	 XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_STATUSBAR");
    	 boolean result = false;
         if(mXmlDataProvider != null){
         	 result = mXmlDataProvider.getBoolean("StatusbarVisibile", false);
         } 
         return result;
    }
    
    public static void setGSMAutoReject(boolean yes){
    	XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        if(mXmlDataProvider != null){
        	mXmlDataProvider.putBoolean("SETTING_GSM_AUTO_REJECT", yes);
        	mXmlDataProvider.commit();
        }
    }
    
    public static boolean getGSMAutoReject(){
    	XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        // The default depends on the stored app type: true for APPTYPE_VT26 (1) and false
        // otherwise. A stored value overrides it.
        boolean autoReject = (getAppType() == APPTYPE_VT26) ? true : false;
        if(mXmlDataProvider != null){
        	autoReject = mXmlDataProvider.getBoolean("SETTING_GSM_AUTO_REJECT", autoReject);
        }
        return autoReject;
    }
    
    public static void setTipToneVolume(int volume){
    	XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        if(mXmlDataProvider != null){
        	mXmlDataProvider.putInt(TIPTONEVOLUME, volume);
			mXmlDataProvider.commit();
        }
    }
    
    public static int getTipToneVolume(){
    	XmlDataProvider mXmlDataProvider = DataProvider.getDateProvider("PROVIDER_SETTING");
        // The volume is 10 both when there is no provider and as the getInt fallback.
        int volume = 10;
        if(mXmlDataProvider != null){
        	volume = mXmlDataProvider.getInt(TIPTONEVOLUME, 10);
        }
        return volume;
    }
}
