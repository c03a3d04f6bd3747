/*
 * When the service is created, it starts a background HandlerThread. Two seconds after that
 * thread's looper is ready, the thread dispatches MONITOR_EVENT through the default
 * EventDispatcher, and then repeats every two seconds until the service is destroyed. appReady
 * starts the service from any non-null context, and binding returns null.
 */
package com.ralrebex.sipua.z106w.fw.event;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

/**
 * 每隔2秒分发一次 MONITOR_EVENT 心跳事件。
 * 
 *
 */
public class MonitorService extends Service {
	
	final MonitorThread mMonitorThread = new MonitorThread("z106w_monitor");
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mMonitorThread.startMonitor();
	}
	
	public static void appReady(Context context){
		if(context!=null){
			Intent service = new Intent(context, MonitorService.class);
			context.startService(service);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMonitorThread.stopMonitor();
	}
	
	final class MonitorThread extends HandlerThread{
		
		static final String TAG = "MonitorThread";
		private Handler mHandler;
		
		final Runnable mRunner = new Runnable() {
			
			@Override
			public void run() {
				Log.i(TAG, "monitor run");
				EventDispatcher.getDefault().dispatch(Event.obtain(EventType.MONITOR_EVENT));
				// Reposts itself after each dispatch. Because listeners run on this thread inside
				// dispatch, the real interval is 2000 ms plus their handling time.
				mHandler.postDelayed(this, 2000);
			}
		};
		
		public MonitorThread(String name) {
			super(name, Process.THREAD_PRIORITY_BACKGROUND);
		}
		
		@Override
		protected void onLooperPrepared() {
			// The handler can only be built once the looper exists, so mHandler stays null until
			// this callback runs.
			mHandler = new Handler(getLooper());
			mHandler.postDelayed(mRunner, 2000);
		}
		
		public void startMonitor(){
			start();
		}
		
		public void stopMonitor(){
			// Pending heartbeats are removed before the looper quits.
			mHandler.removeCallbacks(mRunner);
			quit();
		}
	}
}
