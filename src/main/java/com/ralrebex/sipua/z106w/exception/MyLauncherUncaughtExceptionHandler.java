/*
 * Handles uncaught exceptions for the launcher by logging the message, printing the stack trace
 * and asking SystemService to kill the launcher process by its package name. getInstance creates
 * one shared handler and, on that first call only, records the default handler set at that moment,
 * which getDefault returns; uncaughtException does not forward to it.
 */
package com.ralrebex.sipua.z106w.exception;

import android.content.Context;
import android.util.Log;

import com.ralrebex.sipua.z106w.fw.system.SystemService;

/**
 * 这里负责用户未捕获异常的处理逻辑
 */
public class MyLauncherUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Debug information ID
	 */
	private final String TAG = "MyUncaughtExceptionHandler";

	private static MyLauncherUncaughtExceptionHandler mMyHandler;

	private static Thread.UncaughtExceptionHandler mDefaultHandler;

	public MyLauncherUncaughtExceptionHandler() {
	}

	public synchronized static MyLauncherUncaughtExceptionHandler getInstance(Context context) {
		if (null == mMyHandler) {
			mMyHandler = new MyLauncherUncaughtExceptionHandler();
			// Read before the caller installs the returned handler, so it keeps the earlier
			// default rather than this one.
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		return mMyHandler;
	}

	public static Thread.UncaughtExceptionHandler getDefault() {
		return mDefaultHandler;
	}

	/**
	 * 当出现了uncaughtException时由系统调用，打印异常信息并结束Launcher进程
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i(TAG, "MyUncaughtExceptionHandler uncaughtException = " + ex.getMessage());
		ex.printStackTrace();
		// 强制关闭Launcher进程
		SystemService.killProcess("com.ralrebex.sipua.z106w.launcher");
	}
}
