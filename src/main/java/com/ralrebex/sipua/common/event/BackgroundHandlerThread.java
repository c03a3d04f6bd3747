/*
 * Runs one shared, lazily started background thread with its own Looper, plus a Handler bound to
 * that Looper, so posted Runnables run one after another off the caller's thread. Each public
 * accessor takes the class lock and calls ensureThreadLocked first, so the shared instance is
 * created and started only on the first call.
 */
package com.ralrebex.sipua.common.event;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandlerThread extends HandlerThread {
    private static Handler sHandler = null;

    private static BackgroundHandlerThread sInstance = null;

    public BackgroundHandlerThread() {
        super("BackgroundThread", android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * The caller must hold the class lock. Otherwise two threads could both see null and each
     * start a thread.
     */
    private static void ensureThreadLocked() {
        if (sInstance == null) {
            sInstance = new BackgroundHandlerThread();
            sInstance.start();
            // getLooper waits until the started thread has prepared its Looper, which is why
            // start() must come first.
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
