/*
 * Contract each device adapter implements: four lock-screen texts, three key-code checks for the
 * two-step unlock, and a hook that adjusts layout for a status string.
 */
package com.ralrebex.sipua.launcher.adaptation;

import com.ralrebex.sipua.commom.adapter.DeviceAdaptable;

public interface LauncherAdaptable extends DeviceAdaptable {

	String getStarUpText();

	String getFinishText();

	String getTickText();

	String getInitText();

	boolean isFirstUnLockKeycode(int keycode);

	boolean isSecondUnLockKeycode(int keycode);

	boolean isNotUnLockKeycode(int keycode);

	void setLayoutStyleByPttGrpStatus(String status);
}
