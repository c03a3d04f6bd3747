/*
 * Runs a timer on its own looper thread that opens the lock screen activity once the configured
 * lock delay has passed. onCreate subscribes to dataset-changed events and starts the worker,
 * which reads the delay from settings and posts mLockRunner. When the lock setting changes, handle
 * calls restartLockRunner, which has the worker cancel its task, quit its looper and start a fresh
 * worker that reads the new delay. onDestroy unsubscribes, then sets mDestroyed and stops the
 * runner under the same service lock that guards mHandler and myLooper.
 */
package com.ralrebex.sipua.z106w.lockscreen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventListener;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.ui.Zed3Log;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.Z106WLockScreenActivity;

public class LockScreenService extends Service implements EventListener {
	
	// set by the worker thread and read by the main thread, under this service's lock
	Handler mHandler = null;
	Looper myLooper = null;
	private boolean mDestroyed = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven by the static startService and
		// stopService helpers.
		return null;
	}
	
	public static void startService() {
		Zed3Log.debug("lockTrace", "LockScreenService#startService() enter");
		Context context = LauncherApp.getAppContext();
		context.startService(new Intent(context, LockScreenService.class));
	}
	
	public static void stopService() {
		Zed3Log.debug("lockTrace", "LockScreenService#stopService() enter");
		Context context = LauncherApp.getAppContext();
		context.stopService(new Intent(context, LockScreenService.class));
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		//注册事件监听者
        EventDispatcher.getDefault().addEventListener(EventType.CONTENT_DATASET_CHANGED_EVENT, this);	
        startLockRunner();
	}
	
	private void startLockRunner() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();

				// Checked under the lock so a worker that starts after onDestroy leaves before
				// creating a handler; otherwise its looper would never be quit and the activity
				// could still open.
				synchronized (LockScreenService.this) {
					if (mDestroyed) {
						return;
					}
					myLooper = Looper.myLooper();
					mHandler = new Handler(myLooper);
				
					int lockTime = SettingsDataUtil.getLockKeyboardSetting(getApplicationContext());
					Zed3Log.debug("lockTrace", "LockScreenService#startLockRunner() lock time = " + lockTime);
					// The setting is in seconds: the default 30 gives a 30000 ms delay, and 0
					// posts the task to run as soon as the loop starts.
					mHandler.postDelayed(mLockRunner, lockTime * 1000);
				}
				
				// Blocks this thread until stopLockRunner quits the looper.
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * One shared instance, so removeCallbacks in stopLockRunner can cancel the pending post.
	 */
	final Runnable mLockRunner = new Runnable() {
		
		@Override
		public void run() {
			Intent intent = new Intent(getApplicationContext(), Z106WLockScreenActivity.class);
			// 因为是从Service启动的Activity，需要给Intent设置一个Flag标志，否则会抛出异常
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventDispatcher.getDefault().deleteEventListener(EventType.CONTENT_DATASET_CHANGED_EVENT, this);
		synchronized (this) {
			mDestroyed = true;
			stopLockRunner();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean handle(Event event) {
		int code = event.getCode();
		EventType eventType = event.getEventType();
		if (eventType == EventType.CONTENT_DATASET_CHANGED_EVENT) {
			if (code == SettingsDataUtil.SETTING_LOCK_KEYBOARD_VALUE_CHANGED) {
				restartLockRunner();
			}
		}
		return false;
	}
	
	/**
	 * Does nothing while no worker thread has its handler: the next one reads the new setting.
	 */
	public synchronized void restartLockRunner() {
		if (mHandler == null) {
			return;
		}
		// Runs on the worker thread: stopLockRunner quits the looper that is running this task, so
		// the old thread ends once the task returns, while startLockRunner spawns the replacement.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				stopLockRunner();
				startLockRunner();
			}
		});
	}
	
	/**
	 * Calling it twice is harmless, since each field is checked for null before it is cleared.
	 */
	private synchronized void stopLockRunner() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mLockRunner);
			mHandler = null;
		}
		if (myLooper != null) {
			myLooper.quit();
			myLooper = null;
		}
	}
}
