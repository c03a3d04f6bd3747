/*
 * Package change callback whose state is one of the three constants here, which MainActivity
 * switches on.
 */
package com.ralrebex.sipua.z106w.launcher;

public interface OnPackageStateChangeListener {
	public static final int STATE_PACKAGE_ADDED = 0;
	public static final int STATE_PACKAGE_REPLACED = 1;
	public static final int STATE_PACKAGE_REMOVED = 2;
	
	public void  onPackageStateChange(String pkgName, int state);
}
