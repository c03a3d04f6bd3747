package com.ralrebex.sipua.common.dataprovider;

import android.content.Context;

import com.ralrebex.sipua.z106w.launcher.LauncherApp;

/**
 * Hands out the launcher's named data stores, such as PROVIDER_SETTING and PROVIDER_STATE.
 */
public class DataProvider {

	/**
	 * Returns the store of this name; each name is its own XML file in the app's data.
	 */
	public static XmlDataProvider getDateProvider(String name) {
		// Each call builds a new provider with its own editor, so values put on one are not
		// committed by another. LauncherApp's context must already be set.
		return new XmlDataProvider(LauncherApp.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
	}
}
