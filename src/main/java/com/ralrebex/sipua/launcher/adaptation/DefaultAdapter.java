/*
 * Fallback launcher adapter marked @Default("ALL"): lock-screen texts come from app string
 * resources, and key codes 17 and 18 are the first and second unlock keys.
 */
package com.ralrebex.sipua.launcher.adaptation;

import com.ralrebex.sipua.commom.adapter.Default;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.R;

@Default("ALL")
public class DefaultAdapter implements LauncherAdaptable {

	/**
	 * Start-up and tick share one string, and finish and init share another.
	 */
	@Override
	public String getStarUpText() {
		return LauncherApp.getAppContext().getString(R.string.lock_pound);
	}

	@Override
	public String getFinishText() {
		return LauncherApp.getAppContext().getString(R.string.lock_desc);
	}

	@Override
	public String getTickText() {
		return LauncherApp.getAppContext().getString(R.string.lock_pound);
	}

	@Override
	public String getInitText() {
		return LauncherApp.getAppContext().getString(R.string.lock_desc);
	}

	@Override
	public boolean isFirstUnLockKeycode(int keycode) {
		return (17 == keycode);
	}

	@Override
	public boolean isSecondUnLockKeycode(int keycode) {
		return (18 == keycode);
	}

	/**
	 * True for every code except the two accepted above; subclasses that change those keys must
	 * change this check too.
	 */
	@Override
	public boolean isNotUnLockKeycode(int keycode) {
		return (17 != keycode) && (18 != keycode);
	}

	/**
	 * Empty here, so layout stays unchanged whatever the status.
	 */
	@Override
	public void setLayoutStyleByPttGrpStatus(String status) {

	}

}
