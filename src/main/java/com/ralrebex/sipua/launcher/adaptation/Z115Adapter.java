/*
 * Adapter for model "Z115", also inherited by VT35. Each override returns the same strings and key
 * codes as DefaultAdapter, so it behaves like the default and keeps its empty layout hook.
 */
package com.ralrebex.sipua.launcher.adaptation;

import com.ralrebex.sipua.commom.adapter.DeviceModel;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.R;

@DeviceModel(model = "Z115")
public class Z115Adapter extends DefaultAdapter {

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
	 * Must stay the negation of the two checks above combined: with 17 and 18, any other code,
	 * such as 5, gives true.
	 */
	@Override
	public boolean isNotUnLockKeycode(int keycode) {
		return (17 != keycode) && (18 != keycode);
	}


}
