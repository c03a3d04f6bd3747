/*
 * Keeps one bound connection to the service named by the intent passed to connect, and binds again
 * when a bind fails, times out or is lost. setupServiceConnection gets a new client connection
 * from the factory, wraps it in a proxy and binds. A failed bind queues a delayed retry message,
 * which this Handler receives. A successful bind starts a timeout that the proxy cancels once the
 * service connects. The proxy stores the binder in mService, and setupServiceConnection skips
 * binding while it is set. Retries and timeouts run on the looper of the thread that created the
 * manager.
 */
package com.ralrebex.sipua.common.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

public class ServiceConnectionManager extends Handler {
	/**
	 * 服务连接超时时间
	 */
	public static final int CONNECT_TIMEOUT_MILLIS = 3000;

	public static final int RETRY_DELAY_MILLIS = 2000;

	private static final int BIND_RETRY_MSG = 1;

	/**
	 * Used once the retry count is above MAX_SHORT_DELAY_RETRY_COUNT: a count of 0 through 5 gives
	 * a 2000 ms wait, and 6 or more gives 4000 ms.
	 */
	public static final int RETRY_DELAY_LONG_MILLIS = 2 * RETRY_DELAY_MILLIS;

	private static final int MAX_SHORT_DELAY_RETRY_COUNT = 5;

	final private Object mServiceAndQueueLock = new Object();

	private static final String TAG = ServiceConnectionManager.class
			.getSimpleName();

	private ServiceConnection serviceConnection;
	private ServiceConnectionProxy serviceConnectionProxy;
	private Context mContext;
	private ServiceConnectionFactory mFactory;
	private Intent serviceIntent;
	/**
	 * 记录重连次数
	 */
	private int mBindRetryCount = 0;

	public Intent getServiceIntent() {
		return serviceIntent;
	}

	/**
	 * ServiceConnection 抽象工厂，每次retry connect时需要重新创建ServiceConnection对象
	 * 
	 */
	public static abstract class ServiceConnectionFactory {
		/**
		 * 创建新的ServiceConnection
		 */
		public abstract ServiceConnection newServiceConnection();
	}
	
	/**
	 * ServiceConnection proxy.此类主要用于检测远程服务通道连接。
	 *
	 */
	private class ServiceConnectionProxy implements ServiceConnection {

		public ServiceConnection mServiceConnection;

		public ServiceConnectionProxy(ServiceConnection conn) {
			mServiceConnection = conn;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Storing the binder makes later setup calls skip binding, and cancelling the timeout
			// keeps the timeout runner from unbinding this live connection.
			mService = service;
			removeConnectTimeout();
			if (mServiceConnection != null) {
				mServiceConnection.onServiceConnected(name, service);
			}

		}

		@Override
		public void onServiceDisconnected(android.content.ComponentName name) {
			// 本地连接断开
			mService = null;
			removeConnectTimeout();
			// Unbinds this proxy before passing the event on, then drops every reference and binds
			// again with a fresh connection, so a lost service reconnects without the caller
			// acting.
			mContext.unbindService(this);

			if (mServiceConnection != null) {
				mServiceConnection.onServiceDisconnected(name);
			}

			mServiceConnection = null;
			serviceConnection = null;
			serviceConnectionProxy = null;
			setupServiceConnection();
		}

	}

	public ServiceConnectionManager(Context context, ServiceConnectionFactory factory) {
		mContext = context;
		mFactory = factory;
	}

	public void connect(Intent serviceIntent) {
		this.serviceIntent = serviceIntent;
		setupServiceConnection();
	}

	public void disconnect() {
		unbind();
	}
	
	private IBinder mService;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case BIND_RETRY_MSG:
			handleConnectRetry();
			break;
		}
	}

	/**
	 * serviceIntent must already be set by connect. When a binder is already held this only logs,
	 * so repeated calls do not stack bindings.
	 */
	private void setupServiceConnection() {
		Log.i(TAG, "setupServiceConnection enter");
		boolean failedConnection = false;
		synchronized (mServiceAndQueueLock) {
			if (mService == null) {
				serviceConnection = mFactory.newServiceConnection();
				serviceConnectionProxy = new ServiceConnectionProxy(serviceConnection);
				if (!mContext.bindService(serviceIntent, serviceConnectionProxy, Context.BIND_AUTO_CREATE)) {
					Log.w(TAG, "Could not bind service: " + serviceIntent.getComponent());
					failedConnection = true;
				}
				Log.i(TAG, "failedConnection = " + failedConnection);
				if (failedConnection) {
					// 重连
					mContext.unbindService(serviceConnectionProxy);
					serviceConnection = null;
					serviceConnectionProxy = null;
					enqueueConnectRetry();
				} else {
					// 启动超时定时器
					postConnectTimeout();
				}
			} else {
				Log.d(TAG, "service already started.");
			}
		}
		Log.i(TAG, "setupServiceConnection exit");
	}

	private Runnable mConnectTimeoutRunner = new Runnable() {
		@Override
		public void run() {
			// 连接超时，解绑后重新连接
			unbind();
			setupServiceConnection();
		}
	};

	private void postConnectTimeout() {
		Log.i(TAG, "postConnectTimeout enter");
		postDelayed(mConnectTimeoutRunner,
				CONNECT_TIMEOUT_MILLIS);
	}

	private void removeConnectTimeout() {
		Log.i(TAG, "removeConnectTimeout enter");
		removeCallbacks(mConnectTimeoutRunner);
	}

	private void unbind() {
		mService = null;
		removeConnectTimeout();
		if (serviceConnectionProxy != null) {
			mContext.unbindService(serviceConnectionProxy);
		}

		serviceConnection = null;
		serviceConnectionProxy = null;
	}

	private void enqueueConnectRetry() {
		boolean isLongDelay = mBindRetryCount > MAX_SHORT_DELAY_RETRY_COUNT;
		
		int retryDelayMillis = isLongDelay ? RETRY_DELAY_LONG_MILLIS : RETRY_DELAY_MILLIS;
		Log.i(TAG, "Connection failed. Enqueuing delayed retry for " + retryDelayMillis + " ms. retries(" + mBindRetryCount + ")");
		sendEmptyMessageDelayed(BIND_RETRY_MSG, retryDelayMillis);
	}

	private void handleConnectRetry() {
		// Dropping queued retry messages merges any pending retries into this one; the count is
		// reset only here, when a retry finds a binder already present.
		removeMessages(BIND_RETRY_MSG);
		if (mService != null) {
			Log.i(TAG, "Retry: already connected.");
			resetConnectRetryCount();
		} else {
			incrementRetryCount();
			Log.i(TAG, "Retrying connection: " + mBindRetryCount);
			setupServiceConnection();
		}
	}

	private void resetConnectRetryCount() {
		mBindRetryCount = 0;
	}

	private void incrementRetryCount() {
		// At Integer.MAX_VALUE the count is set to 5 and then raised to 6, so it never overflows
		// and stays in the long-delay range.
		if (Integer.MAX_VALUE == mBindRetryCount) {
			mBindRetryCount = MAX_SHORT_DELAY_RETRY_COUNT;
		}
		mBindRetryCount++;
	}

}
