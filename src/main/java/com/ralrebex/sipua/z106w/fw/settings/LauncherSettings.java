/*
 * Holds a single process-wide flag for file-list key tones, off by default.
 */
package com.ralrebex.sipua.z106w.fw.settings;

public class LauncherSettings {
	/** 文件列表按键音是否开启 **/
	public static boolean isTipTone = false;
}
