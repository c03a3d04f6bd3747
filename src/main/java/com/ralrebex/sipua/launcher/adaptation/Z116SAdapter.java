/*
 * Adapter for model "Z116S", also inherited by VT36, that shows the end-call lock-screen strings
 * and accepts 82 as the first unlock key and 4 as the second.
 */
package com.ralrebex.sipua.launcher.adaptation;

import com.ralrebex.sipua.commom.adapter.DeviceModel;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.R;

@DeviceModel(model = "Z116S")
public class Z116SAdapter extends DefaultAdapter {

	@Override
	public String getStarUpText() {
		return LauncherApp.getAppContext().getString(R.string.lock_desc_endcall);
	}

	@Override
	public String getFinishText() {
		return LauncherApp.getAppContext().getString(R.string.lock_desc_menu_endcall);
	}

	@Override
	public String getTickText() {
		return LauncherApp.getAppContext().getString(R.string.lock_desc_endcall);
	}

	@Override
	public String getInitText() {
		return LauncherApp.getAppContext().getString(R.string.lock_desc_menu_endcall);
	}

	@Override
	public boolean isFirstUnLockKeycode(int keycode) {
		return (82 == keycode);
	}

	@Override
	public boolean isSecondUnLockKeycode(int keycode) {
		return (4 == keycode);
	}

	/**
	 * Lists the same two codes as the checks above, in the other order; changing either key means
	 * changing it here as well.
	 */
	@Override
	public boolean isNotUnLockKeycode(int keycode) {
		return (4 != keycode) && (82 != keycode);
	}

}
