/*
 * Provides one shared background HandlerThread, created and started lazily on first use, with a
 * Handler bound to its looper. Every static accessor takes the class lock before creating or
 * returning them, so concurrent first calls create only one thread.
 */
package com.ralrebex.sipua.commom.phone;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

public class BackgroundHandlerThread extends HandlerThread {
	private static BackgroundHandlerThread sInstance;
	private static Handler sHandler;

	public BackgroundHandlerThread() {
		super("BackgroundThread", Process.THREAD_PRIORITY_DEFAULT);
		Log.i("coreTrace", "BackgroundHandlerThread17");
	}

	private static void ensureThreadLocked() {
		if (sInstance == null) {
			sInstance = new BackgroundHandlerThread();
			sInstance.start();
			// getLooper waits until the started thread has prepared its looper, so the handler is
			// attached to a running loop.
			sHandler = new Handler(sInstance.getLooper());
		}
	}

	public static BackgroundHandlerThread get() {
		synchronized (BackgroundHandlerThread.class) {
			ensureThreadLocked();
			return sInstance;
		}
	}

	public static Handler getHandler() {
		synchronized (BackgroundHandlerThread.class) {
			ensureThreadLocked();
			return sHandler;
		}
	}

	public static void post(Runnable runnable) {
		synchronized (BackgroundHandlerThread.class) {
			ensureThreadLocked();
			sHandler.post(runnable);
		}
	}
}
