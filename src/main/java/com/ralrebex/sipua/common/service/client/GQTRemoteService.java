/*
 * Turns calls on IGQTRemoteService into request Bundles sent over an IBundleSender. Each call puts
 * an action name under "action", adds any arguments, sends the Bundle and reads the answer from
 * the reply's "result" entry. There is one static instance. asGQTRemoteService points it at a new
 * sender, so every holder of the instance uses the sender set most recently. IncomingCallReceiver
 * is a separate helper: it registers a broadcast receiver for call-related actions and hands each
 * matching intent to a listener.
 */
package com.ralrebex.sipua.common.service.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.view.KeyEvent;

import com.ralrebex.sipua.common.core.IBundleSender;
import com.ralrebex.sipua.common.service.IGQTRemoteService;
import com.ralrebex.sipua.common.util.Util;

public class GQTRemoteService implements IGQTRemoteService {

	/**
	 * asGQTRemoteService must run before any request, because the requests use bundleSender
	 * without a null check.
	 */
	private static GQTRemoteService sInstance = new GQTRemoteService();

	private IBundleSender bundleSender;

	private GQTRemoteService() {

	}

	public static IGQTRemoteService asGQTRemoteService(IInterface binder) {
		// The given interface must implement IBundleSender or this cast throws ClassCastException;
		// asBinder later casts the same object to IBinder.
		sInstance.bundleSender = (IBundleSender) binder;
		return sInstance;
	}

	@Override
	public IBinder asBinder() {
		return (IBinder)bundleSender;
	}

	/**
	 * Reply key read by the requests here; a missing entry comes back as false, 0 or null,
	 * depending on which Bundle getter is used.
	 */
	private final String RESULT = "result";

	public boolean isLogin() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "isLogin");
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send bundle = " + bundle + " , action = " + bundle.getString("action"));
		// The caller waits for the reply Bundle, which is logged through Util.toString before its
		// result is read.
		Bundle result = bundleSender.send(bundle);
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send result bundle = " + Util.toString(result));
		return result.getBoolean(RESULT);
	}

	public String getGroupName() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "getGroupName");
		
		return bundleSender.send(bundle).getString(RESULT);
	}

	public Bundle notifyGQTSendBroadcast() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "notifyGQTSendBroadcast");
		
		Bundle outBundle = bundleSender.send(bundle);
		printBundle(outBundle);
		
		return outBundle;
	}

	@Override
	public int getMissedMsgCount() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "getMissedMsgCount");
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send bundle = " + bundle + " , action = " + bundle.getString("action"));
		Bundle result = bundleSender.send(bundle);
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send result bundle = " + Util.toString(result));
		return result.getInt(RESULT);
	}

	@Override
	public int getMissedCallCount() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "getMissedCallCount");
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send bundle = " + bundle + " , action = " + bundle.getString("action"));
		Bundle result = bundleSender.send(bundle);
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send result bundle = " + Util.toString(result));
		return result.getInt(RESULT);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Bundle bundle = new Bundle();
		// Unlike isLogin and the counters, this action and the lock-screen action carry the
		// com.ralrebex.action. prefix, so the receiving side must match the exact string.
		bundle.putString("action", "com.ralrebex.action.dispatchKeyEvent");
		// The KeyEvent travels as a Parcelable under the key "KeyEvent", and the boolean reply
		// comes back under RESULT.
		bundle.putParcelable("KeyEvent", event);
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send bundle = " + bundle + " , action = " + bundle.getString("action"));
		Bundle result = bundleSender.send(bundle);
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send result bundle = " + Util.toString(result));
		return result.getBoolean(RESULT);
	}

	@Override
	public String speakerChanged() {
		Bundle bundle = new Bundle();
		bundle.putString("action", "speakerChanged");
		Bundle outBundle = bundleSender.send(bundle);
		String result = outBundle.getString(RESULT);
		return result;
	}

	@Override
	public boolean updataLockScreenState(boolean isLock) {
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.ralrebex.action.updataLockScreenState");
		bundle.putBoolean("LockScreenState", isLock);
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send bundle = " + bundle + " , action = " + bundle.getString("action"));
		Bundle result = bundleSender.send(bundle);
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service send result bundle = " + Util.toString(result));
		return result.getBoolean(RESULT);
	}

	private void printBundle(Bundle b) {
		Log.i("GQTRemoteService", "[Bundle Trasanct] GQT REMOTE service reponse bundle" + b.toString());
	}

	@Override
	public boolean writeGpsExif(String filePaths) {
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.ralrebex.action.WRITEGPSEXIF");
		// All the paths travel as a single string; the caller decides how several are joined
		// inside it.
		bundle.putString("com.ralrebex.extra.WRITEGPSEXIF", filePaths);
		Bundle outBundle = bundleSender.send(bundle);
		return outBundle.getBoolean(RESULT);
	}

	@Override
	public boolean notifyIMEChange(int imeType) {
		Bundle bundle = new Bundle();
		bundle.putString("action", "notifyIMEChange");
		bundle.putInt("IMEType", imeType);
		Bundle outBundle = bundleSender.send(bundle);
		return outBundle.getBoolean(RESULT);
	}

	/**
	 * 来电监听
	 */
	public static interface InComingCallListener {
		void onCallIncoming(Intent intent);
	}

	
	public static class IncomingCallReceiver {
		public static final String ACTION_GQT_INCOMING_CALL = "com.ralrebex.sipua.incoming_call";
		public static final String ACTION_INCOMING_CALL = "com.ralrebex.action.INCOMING_CALL";
		public static final String ACTION_GQT_OUT_CALL = "com.ralrebex.action.out_call";
		public static final String ACTION_GRPCALL = "com.ralrebex.action.groupcall";
		public static final String ACTION_TEMP_GRPCALL = "com.ralrebex.action.temp_groupcall";
		public static final String ACTION_PTT_UNLOCK = "com.ralrebex.action.PTT_UNLOCK";
		public static final String ACTION_GQT_CALL_END = "com.ralrebex.sipua.ui_callscreen_finish";

		/** Returns the registered receiver, for the caller to unregister when it is done. */
		public static BroadcastReceiver setOnInComingCallListener(Context context, InComingCallListener callback) {
			// The filter covers the six actions added below. The receiver is registered at
			// runtime, so it gets broadcasts only while it stays registered with this context.
			IntentFilter callFilter = new IntentFilter();
			callFilter.addAction(ACTION_GQT_INCOMING_CALL);
			callFilter.addAction(ACTION_INCOMING_CALL);
			callFilter.addAction(ACTION_GQT_OUT_CALL);
			callFilter.addAction(ACTION_GRPCALL);
			callFilter.addAction(ACTION_TEMP_GRPCALL);
			callFilter.addAction(ACTION_PTT_UNLOCK);
			
			BroadcastReceiver receiver = new IncomingReceiver(callback);
			context.registerReceiver(receiver, callFilter);
			Log.i("IncomingCallReceiver",
					"IncomingCallReceiver registCallStateReceiver(Context context , Callback callback) "
							+ context.getPackageName());
			return receiver;

		}

		private static class IncomingReceiver extends BroadcastReceiver {
			InComingCallListener mCallback;

			public IncomingReceiver(InComingCallListener callback) {
				mCallback = callback;
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				// A null listener is accepted and makes every broadcast a no-op; otherwise each
				// matching intent is passed on unchanged, whatever its action.
				if (mCallback != null) {
					mCallback.onCallIncoming(intent);
				}
			}

		}
	}
}
