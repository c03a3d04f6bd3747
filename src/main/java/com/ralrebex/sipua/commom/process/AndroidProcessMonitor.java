/*
 * Forwards process events, delivered as broadcasts, to registered listener objects. One shared
 * instance is created at class load. startMonitor registers a receiver for three process actions,
 * and each received intent marks the listener list changed, then notifies a snapshot of the
 * listeners, choosing the callback by the intent's action. ProcessMonitorIntent defines the action
 * and extra keys and builds intents in the same shape the receiver reads, and ProcessState lists
 * the numbers carried in the state extra.
 */
package com.ralrebex.sipua.commom.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控Android进程的变化：注册一个BroadcastReceiver，通过Intent过滤器监听系统进程的相关变化。
 * 注册的进程状态监听器持有者，应该在onDestroy的时候注销。
 */
public class AndroidProcessMonitor {

	/**
	 * Set in the static initializer and returned by getDefault; the public constructor still
	 * allows other instances, each with its own listener list.
	 */
	static AndroidProcessMonitor		sDefault;
	/**
	 * 保存进程监听列表的对象
	 */
	final ProcessListenerList	mProcessListenerList;

	public AndroidProcessMonitor() {
		mProcessListenerList = new ProcessListenerList();
	}

	static {
		sDefault = new AndroidProcessMonitor();
	}

	public static AndroidProcessMonitor getDefault() {
		return sDefault;
	}

	/**
	 * 启动监听进程的状态变化
	 * 
	 * @param ctx
	 */
	public void startMonitor(Context ctx) {

		// Each call registers a new receiver on ctx, so calling it twice makes every matching
		// broadcast notify the listeners twice.
		IntentFilter processFilter = new IntentFilter();
		processFilter.addAction(ProcessMonitorIntent.ACTION_PROCESS_DIED);
		processFilter.addAction(ProcessMonitorIntent.ACTION_PROCESS_STATE_CHANGED);
		processFilter.addAction(ProcessMonitorIntent.ACTION_PROCESS_FOREGROUND_ACTIVITIES_CHANGED);

		BroadcastReceiver reciver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// setChanged must come first: notifyListeners returns without calling anyone while
				// the changed flag is false.
				mProcessListenerList.setChanged();
				mProcessListenerList.notifyListeners(intent);
			}
		};

		ctx.registerReceiver(reciver, processFilter);
	}

	/**
	 * 注册一个进程状态监听器，以便在进程状态变化的时候被调用
	 * 监听器的持有者，应该在onDestroy的时候，对应调用unregisterProcessListener
	 * 
	 * @param processStateListener
	 */
	public void registerProcessListener(ProcessStateListener processStateListener) {
		mProcessListenerList.setChanged();
		mProcessListenerList.addListener(processStateListener);
	}

	/**
	 * 注销一个进程状态监听器
	 * 
	 * @param processStateListener
	 */
	public void unregisterProcessListener(ProcessStateListener processStateListener) {
		mProcessListenerList.setChanged();
		mProcessListenerList.deleteListener(processStateListener);
	}

	/**
	 * 移除所有注册的进程状态监听器
	 */
	public void unregisterAllProcessListeners() {
		mProcessListenerList.deleteListeners();
	}

	/**
	 * 保存进程监听列表的对象
	 */
	private static class ProcessListenerList {

		/**
		 * Guarded by this list object's lock in add, delete, clear and the snapshot step of
		 * notifyListeners.
		 */
		List<ProcessStateListener>	listeners	= new ArrayList<ProcessStateListener>();

		/**
		 * Indicates if the listener list is changed.
		 */
		boolean										changed		= false;

		public void addListener(ProcessStateListener listener) {
			// Null is rejected before locking; a listener already present is not added again, so
			// it gets one callback per event.
			if (listener == null) {
				throw new NullPointerException("listener == null");
			}
			synchronized (this) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
				}
			}
		}

		protected void clearChanged() {
			changed = false;
		}

		public synchronized void deleteListener(ProcessStateListener listener) {
			listeners.remove(listener);
		}

		public synchronized void deleteListeners() {
			listeners.clear();
		}

		public boolean hasChanged() {
			return changed;
		}

		/**
		 * only clients which call setchanged can call this
		 * 
		 * @param intent
		 */
		public void notifyListeners(Intent intent) {
			// Check to see if changed before doing any notification
			ProcessStateListener[] arrays = null;
			synchronized (this) {
				if (!hasChanged()) {
					return;
				}
				clearChanged();
				// Copying under the lock lets listeners be added or removed, even from inside a
				// callback, without disturbing the loop below.
				arrays = new ProcessStateListener[listeners.size()];
				listeners.toArray(arrays);
			}

			if (arrays != null) {
				String action = intent.getAction();
				// Missing extras fall back to -1 for pid, uid and state, false for the foreground
				// flag and null for the package name.
				int pid = -1;
				int uid = -1;
				boolean foregroundActivities = false;
				int processState = -1;
				String packageName = null;
				pid = intent.getIntExtra(ProcessMonitorIntent.EXTRA_PROCESS_PID, -1);
				uid = intent.getIntExtra(ProcessMonitorIntent.EXTRA_PROCESS_UID, -1);
				foregroundActivities = intent.getBooleanExtra(ProcessMonitorIntent.EXTRA_PROCESS_FOREGROUND_ACTIVITY, false);
				processState = intent.getIntExtra(ProcessMonitorIntent.EXTRA_PROCESS_STATE, -1);
				packageName = intent.getStringExtra(ProcessMonitorIntent.EXTRA_PROCESS_PACKAGE_NAME);
				// Each listener gets at most one callback per intent; an action other than the
				// three known ones calls nothing.
				for (ProcessStateListener lis : arrays) {
					if (ProcessMonitorIntent.ACTION_PROCESS_DIED.equals(action)) {
						lis.onProcessDied(pid, uid, packageName);
					} else if (ProcessMonitorIntent.ACTION_PROCESS_FOREGROUND_ACTIVITIES_CHANGED.equals(action)) {
						lis.onForegroundActivitiesChanged(pid, uid, foregroundActivities, packageName);
					} else if (ProcessMonitorIntent.ACTION_PROCESS_STATE_CHANGED.equals(action)) {
						lis.onProcessStateChanged(pid, uid, processState, packageName);
					}
				}

			}

		}

		public void setChanged() {
			changed = true;
		}
	}

	public static abstract class ProcessStateListener {

		/**
		 * Empty default bodies let a subclass override only the callbacks it needs.
		 */
		public  void onProcessDied(int pid, int uid, String packageName){};

		public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities, String packageName){};

		public void onProcessStateChanged(int pid, int uid, int processState, String packageName){};
	}
	
	public static class ProcessMonitorIntent{
		
		public static final String ACTION_PROCESS_DIED = "android.process.action.PROCESS_DIED";
		public static final String ACTION_PROCESS_STATE_CHANGED = "android.process.action.PROCESS_STATE_CHANGED";
		public static final String ACTION_PROCESS_FOREGROUND_ACTIVITIES_CHANGED = "android.process.action.FOREGROUND_ACTIVITIES_CHANGED";
		public static final String EXTRA_PROCESS_PID = "android.process.extra.PROCESS_PID";
		public static final String EXTRA_PROCESS_UID = "android.process.extra.PROCESS_UID";
		public static final String EXTRA_PROCESS_PACKAGE_NAME = "android.process.extra.PACKAGE_NAME";
		public static final String EXTRA_PROCESS_STATE = "android.process.extra.PROCESS_STATE";
		public static final String EXTRA_PROCESS_FOREGROUND_ACTIVITY = "android.process.extra.PROCESS_FOREGROUND_ACTIVITY";
		final static String EMTPY = "";
		
		
		/**
		 * Fills the pid, uid and package extras shared by all three actions; the builders below
		 * add the state or foreground extra that notifyListeners reads for their action.
		 */
		private static Intent buildCommon(String action, int pid, int uid, String packageName) {
			Intent intent = new Intent(action);
			intent.putExtra(EXTRA_PROCESS_PID, pid);
			intent.putExtra(EXTRA_PROCESS_UID, uid);
			intent.putExtra(EXTRA_PROCESS_PACKAGE_NAME, packageName);
			return intent;
		}
		
		public static Intent buildProcessDiedIntent(int pid, int uid, String packageName) {
			return buildCommon(ACTION_PROCESS_DIED, pid, uid, packageName);
		}

		public static Intent buildProcessStateChangedIntent(int pid, int uid, int processState, String packageName) {
			Intent intent = buildCommon(ACTION_PROCESS_STATE_CHANGED, pid, uid, packageName);
			intent.putExtra(EXTRA_PROCESS_STATE, processState);
			return intent;
		}

		public static Intent buildForegroundActivityIntent(int pid, int uid, boolean foregroundActivities, String packageName) {
			Intent intent = buildCommon(ACTION_PROCESS_FOREGROUND_ACTIVITIES_CHANGED, pid, uid, packageName);
			intent.putExtra(EXTRA_PROCESS_FOREGROUND_ACTIVITY, foregroundActivities);
			return intent;
		}
		
		
	}

	/**
	 * Values carried in EXTRA_PROCESS_STATE and passed unchanged to onProcessStateChanged, running
	 * from 0 for persistent to 13 for cached empty in declaration order.
	 */
	public static interface ProcessState {

		public static final int	PROCESS_STATE_PERSISTENT							= 0;

		public static final int	PROCESS_STATE_PERSISTENT_UI						= 1;

		/**
		 * 前台（注意：前台，非前台可见）的顶级进程。
		 */
		public static final int	PROCESS_STATE_TOP											= 2;

		public static final int	PROCESS_STATE_IMPORTANT_FOREGROUND	= 3;

		public static final int	PROCESS_STATE_IMPORTANT_BACKGROUND	= 4;

		public static final int	PROCESS_STATE_BACKUP									= 5;

		public static final int	PROCESS_STATE_HEAVY_WEIGHT						= 6;

		/**
		 * 服务
		 */
		public static final int	PROCESS_STATE_SERVICE									= 7;

		/**
		 * 注册有广播接受者的进程
		 */
		public static final int	PROCESS_STATE_RECEIVER								= 8;

		/**
		 * home进程
		 */
		public static final int	PROCESS_STATE_HOME										= 9;

		/**
		 * 最近的界面
		 */
		public static final int	PROCESS_STATE_LAST_ACTIVITY						= 10;

		/**
		 * 停留在Cached状态。
		 */
		public static final int	PROCESS_STATE_CACHED_ACTIVITY					= 11;

		/**
		 * 停留在Cached状态,并且是client的process
		 */
		public static final int	PROCESS_STATE_CACHED_ACTIVITY_CLIENT	= 12;

		/**
		 * 进程是空的
		 */
		public static final int	PROCESS_STATE_CACHED_EMPTY						= 13;

	}
}
