/*
 * A lazily created singleton that wraps the system WifiManager obtained from the application
 * context. restoreWlan turns Wi-Fi on only when it is off and a user flag, read from another
 * package's shared preferences, is true. closeWlan turns Wi-Fi off only when it is on.
 * isIsUserEnableWlan returns false when the flag is absent or the package cannot be found.
 */
package com.ralrebex.sipua.z106w.fw.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.ralrebex.sipua.z106w.launcher.LauncherApp;

public class WlanManager {


	public static WlanManager mwlanManager;
	private WifiManager mWifiManager;
	boolean isUserState = false;

	/**
	 * Not synchronized; the first call on any thread creates the instance.
	 */
	public static WlanManager getInstance() {
		if (mwlanManager == null)
			mwlanManager = new WlanManager();
		return mwlanManager;
	}
	private WlanManager() {
		mWifiManager = (WifiManager) LauncherApp.getAppContext().getSystemService(Context.WIFI_SERVICE);

	}

	public void restoreWlan() {

		boolean isUserEnable = isIsUserEnableWlan();
		Log.d("WlanManager"," isIsUserEnableWlan "+isUserEnable );
		// Wi-Fi is never enabled when the user flag is false, even if it was on before.
		if (!mWifiManager.isWifiEnabled()&&isUserEnable) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void closeWlan() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	public boolean isEnable() {
		if (mWifiManager.isWifiEnabled())
			return true;
		else
			return false;
	}

	public boolean isIsUserEnableWlan() {
		
		boolean isenable = false;
		try {
			// Reads the preferences through another package's context, so the result depends on
			// that package being installed.
			SharedPreferences mPreferences = LauncherApp.getAppContext().createPackageContext("com.ralrebex.sipua",
					   Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("com.ralrebex.app", Context.MODE_WORLD_READABLE);
			isenable = mPreferences.getBoolean("key_wifi_user_flag", false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    
		return isenable;
	}

}
