/*
 * Writes debug messages to the Android log at info level.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.util.Log;

public class Zed3Log {
	
	public static void debug(String tag, String log) {
		Log.i(tag, log);
	}
}
