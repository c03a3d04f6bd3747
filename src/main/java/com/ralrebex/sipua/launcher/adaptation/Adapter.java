/*
 * Lazily fetches the device adapter from DeviceAdapter and caches it as a LauncherAdaptable; when
 * lookup fails, the stack trace is printed, null is returned and the next call tries again.
 */
package com.ralrebex.sipua.launcher.adaptation;

import com.ralrebex.sipua.commom.adapter.DeviceAdaptable;
import com.ralrebex.sipua.commom.adapter.DeviceAdapter;

public final class Adapter {

	private static LauncherAdaptable instance;
	
	public static LauncherAdaptable getAdapter() {
		if (instance == null) {
			try {
				DeviceAdaptable deviceAdaptable = DeviceAdapter.getAdapter();
				instance = (LauncherAdaptable) deviceAdaptable;
			} catch (DeviceAdapter.DeviceAdapterNotFoundException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}
}
