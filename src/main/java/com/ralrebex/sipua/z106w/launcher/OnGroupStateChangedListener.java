/*
 * Callback reporting a group change as id, name, action string and pttState flag.
 */
package com.ralrebex.sipua.z106w.launcher;

public interface OnGroupStateChangedListener {

	void onGroupStateChanged(String id, String name,String action,boolean pttState);
	
}
