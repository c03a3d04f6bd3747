/*
 * Uncaught-exception handler that logs the throwable and kills a fixed process through
 * SystemService. getInstance creates the single instance once and, on that first call, saves
 * whatever default handler is set, which getDefault then returns. Nothing here installs it as the
 * default handler.
 */
package com.ralrebex.sipua.z106w.exception;

import android.content.Context;
import android.util.Log;

import com.ralrebex.sipua.z106w.fw.system.SystemService;

import java.lang.Thread.UncaughtExceptionHandler;

public class MyUncaughtExceptionHandler implements UncaughtExceptionHandler {
	private final String TAG = "MyUncaughtExceptionHandler";
	private static  MyUncaughtExceptionHandler mMyHandler;
	private static  UncaughtExceptionHandler mDefaultHandler;
	
	public MyUncaughtExceptionHandler() {
		
	}
	
	/**
	 * The context is unused. Call this before installing the instance, or getDefault would return
	 * this handler itself.
	 */
	public static synchronized MyUncaughtExceptionHandler getInstance(Context context) {
		if(mMyHandler == null) {
			mMyHandler = new MyUncaughtExceptionHandler();
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		return mMyHandler;
	}
	
	public static UncaughtExceptionHandler getDefault() {
		return mDefaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.i(TAG,"MyUncaughtExceptionHandler uncaughtException = "+ex.getMessage());
		ex.printStackTrace();
		// The saved default handler is never called, so the platform's own crash handling does not
		// run.
		SystemService.killProcess("com.ralrebex.sipua.z106w.launcher");
	}
	
	
}
