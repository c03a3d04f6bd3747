/*
 * Update callback: in MainActivity, action 0 starts the spinner and 1 stops it.
 */
package com.ralrebex.sipua.z106w.launcher;

public interface OnGQTAppStateChangeListener {
	public void onAppUpdate(int action, String title, String hint);
}
