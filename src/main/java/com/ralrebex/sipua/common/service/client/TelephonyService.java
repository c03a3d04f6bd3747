/*
 * Client-side proxy for telephony queries and settings that packs each request into a reused
 * bundle with an "action" key and passes it to a remote sender. asTelephonyService creates the
 * single instance on first use and must be called before any other method. Signal-strength
 * listening is split in two: registerListener sends a register request to the remote side and also
 * attaches a broadcast receiver per subId, which turns signal-strength broadcasts back into calls
 * on the caller's listener. mListenParamsContainer links each subId to its receiver, listener and
 * events, and unregisterListener removes that link and detaches the receiver.
 */
package com.ralrebex.sipua.common.service.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcelable;
import android.telephony.SignalStrength;

import com.ralrebex.sipua.common.core.IBundleSender;
import com.ralrebex.sipua.common.service.ITelephonyService;
import com.ralrebex.sipua.common.service.SubscriptionInfoExt;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TelephonyService implements ITelephonyService {
	/**
	 * Created on the first asTelephonyService call and kept for every later call.
	 */
	private static TelephonyService instance;
	/**
	 * Taken from the first asTelephonyService call only; later calls keep it, and every receiver
	 * is registered and unregistered against it.
	 */
	private Context mContext;
	private IBundleSender bundleSender;
	/**
	 * Shared request bundle, cleared by getPool on each request, so its contents last only until
	 * the next call.
	 */
	private Bundle mPool = new Bundle();
	
	/**
	 * Keyed by subId with one entry per subId; the broadcast callback reads it to find the current
	 * listener and events.
	 */
	final ConcurrentHashMap<Integer, Params> mListenParamsContainer = new ConcurrentHashMap<Integer, Params>();

	/**
	 * Per-subId registration record holding the subId, the events last asked for, the caller's
	 * listener and the receiver created for that subId.
	 */
	static final class Params {
		public int mSubId;
		public int mEvents;
		public OnSignalStrengthsChangedListener mListener;
		public PhoneSignalStrengthListener phoneSignalStrengthListener;
	}
	
	private TelephonyService(Context context) {
		mContext = context;
	}
	
	public static TelephonyService asTelephonyService(Context context, IInterface innerBinder) {
		if(instance == null) {
			instance = new TelephonyService(context);
		}
		// The sender is replaced on every call, even when the instance already exists, while the
		// context is not.
		instance.bundleSender = (IBundleSender)innerBinder;
		return instance;
	}

	private Bundle getPool() {
		mPool.clear();
		return mPool;
	}

	@Override
	public IBinder asBinder() {
		return (IBinder)bundleSender;
	}
	
	@Override
	public void registerListener(int subId, int events, OnSignalStrengthsChangedListener listener) {
		// 利用subId区分
		Params listenParams = mListenParamsContainer.get(subId);
		// Only the first registration for a subId creates and registers a receiver. A later call
		// reuses that entry with the new events and listener, and sends the new events to the
		// remote side.
		if(listenParams == null) {
			listenParams = new Params();
			listenParams.mSubId = subId;
			
			// 每个subId创建一个信号强度广播接收器，广播上报事件
			PhoneSignalStrengthListener phoneSignalStrengthListener = new PhoneSignalStrengthListener() {
				
				@Override
				public void onSignalStrengthsChanged(int subId, SignalStrength signalStrength) {
					// 通过subId从mListenParamsContainer里获取监听器
					Params cache = mListenParamsContainer.get(subId);
					// The entry is looked up again on each broadcast, so a callback arriving after
					// unregisterListener finds nothing and is dropped; only the receiver made for
					// that subId passes it on.
					if(cache != null && cache.phoneSignalStrengthListener == this && cache.mListener != null) {
						cache.mListener.onSignalStrengthsChanged(cache.mSubId, cache.mEvents, signalStrength);
					}	
				}
			};
			
			listenParams.phoneSignalStrengthListener = phoneSignalStrengthListener;
			// Each subId gets its own receiver on the same action, so one broadcast reaches every
			// receiver; only the receiver of the subId carried in the intent dispatches it.
			phoneSignalStrengthListener.listen(mContext);
		}
		// Events and listener are overwritten on each call: registerListener(1, 256, a) followed
		// by registerListener(1, 1, b) keeps the first receiver but reports to b with events 1.
		listenParams.mEvents = events;
		listenParams.mListener = listener;

		// Putting the entry back matters only for a new entry; for an existing one it stores the
		// same object again.
		mListenParamsContainer.put(subId, listenParams);
		
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.REGISTER_LISTENER");
		// 指定SubId
		params.putInt("telephony.service.extra.SUB_ID", subId);
		// 指定事件
		params.putInt("com.ralrebex.extra.EVENTS", events);
		bundleSender.send(params);
	}

	@Override
	public void unregisterListener(int subId) {
		Params params = mListenParamsContainer.remove(Integer.valueOf(subId));
		// Only an existing entry has a receiver to unregister, so for an unknown subId nothing is
		// detached.
		if(params != null) {
			params.phoneSignalStrengthListener.unlisten(mContext);
		}
		
		// The remote request goes out whether or not an entry existed; it carries the same action
		// as registration and the subId, but no events extra.
		Bundle bundleParams = getPool();
		bundleParams.putString("action", "com.ralrebex.action.REGISTER_LISTENER");
		bundleParams.putInt("telephony.service.extra.SUB_ID", subId);
		bundleSender.send(bundleParams);
	}

	/**
	 * 自定义一个信号强度改变接收器
	 */
	static abstract class PhoneSignalStrengthListener extends BroadcastReceiver {
		
		/**
		 * Checks the action even though listen registers only for it, then reads the subId and the
		 * signal strength from the intent's extras.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if("telephony.service.action.LISTEN_SIGNAL_STRENGHTS_CHANGED".equals(action)) {
				// 获得subId
				final int subId = intent.getIntExtra("telephony.service.extra.SUB_ID", -1);
				// 获得信号强度
				final Parcelable parcelable = intent.getParcelableExtra("telephony.service.extra.SIGNAL_STRENGTH");
				// A missing subId extra becomes -1, and a missing signal-strength extra means
				// nothing is dispatched at all.
				if(parcelable != null) {
					// The cast assumes the parcelable extra is a SignalStrength; any other type
					// throws ClassCastException.
					SignalStrength signalStrength = (SignalStrength) parcelable;
					onSignalStrengthsChanged(subId, signalStrength);
				}
			}
		}

		public void listen(Context context) {
			final IntentFilter intentFilter = new IntentFilter("telephony.service.action.LISTEN_SIGNAL_STRENGHTS_CHANGED");
			// Registered with no permission or handler arguments, so onReceive runs on the main
			// thread of the given context.
			context.registerReceiver(this, intentFilter);
		}
		
		public void unlisten(Context context) {
			// Android throws IllegalArgumentException for a receiver that is not registered; here
			// unlisten is reached only for receivers that registerListener created and listened.
			context.unregisterReceiver(this);
		}

		/**
		 * Implemented per subId in registerListener, where the subId from the intent picks the
		 * entry to notify.
		 */
		public abstract void onSignalStrengthsChanged(int subId, SignalStrength signalStrength);
	}

	@Override
	public int getSimcardCount() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_SIMCARD_COUNT");
		
		Bundle result = bundleSender.send(params);
		// getInt yields 0 when the reply has no result key.
		return result.getInt("com.ralrebex.extra.RESULT");
	}

	@Override
	public List<SubscriptionInfoExt> getAllSubscriptionInfoList() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_ALL_SUBSCRIPTION_INFO_LIST");
		
		Bundle result = bundleSender.send(params);
		// Returns null when the reply holds no list under the result key.
		return result.getParcelableArrayList("com.ralrebex.extra.RESULT");
	}
	
	@Override
	public List<SubscriptionInfoExt> getSelectableSubInfos() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_SELECTABLE_SUBINFOS");
		
		Bundle result = bundleSender.send(params);
		return result.getParcelableArrayList("com.ralrebex.extra.RESULT");
	}

	@Override
	public SubscriptionInfoExt getDefaultSmsSubInfo() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_DEFAULT_SMS_SUBINFO");
		
		Bundle result = bundleSender.send(params);
		// Null when the reply has no result under this key; the other default-subinfo getters read
		// the reply the same way.
		return result.getParcelable("com.ralrebex.extra.RESULT");
	}

	@Override
	public SubscriptionInfoExt getDefaultDataSubInfo() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_DEFAULT_DATA_SUBINFO");
		
		Bundle result = bundleSender.send(params);
		return result.getParcelable("com.ralrebex.extra.RESULT");
	}

	@Override
	public SubscriptionInfoExt getDefaultVoiceSubInfo() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_DEFAULT_VOICE_SUBINFO");
		
		Bundle result = bundleSender.send(params);
		return result.getParcelable("com.ralrebex.extra.RESULT");
	}

	@Override
	public void setDefaultVoiceSubId(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_DEFAULT_VOICE_SUBID");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		bundleSender.send(params);
	}

	@Override
	public void setDefaultSmsSubId(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_DEFAULT_SMS_SUBID");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		bundleSender.send(params);
	}

	@Override
	public void setDefaultDataSubId(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_DEFAULT_DATA_SUBID");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		bundleSender.send(params);
	}

	@Override
	public int getSimStateForSubscriber(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_SIMSTATE_FOR_SUBSCRIBER");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		Bundle result = bundleSender.send(params);
		return result.getInt("com.ralrebex.extra.RESULT");
	}

	@Override
	public boolean isNetworkRoaming(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.IS_NETWORK_ROAMING");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		Bundle result = bundleSender.send(params);
		// False when the reply lacks the result key.
		return result.getBoolean("com.ralrebex.extra.RESULT");
	}

	@Override
	public int setDataRoaming(int roaming,int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_DATA_ROAMING");
		// The roaming setting and the subId travel as separate int extras, and the int result is
		// read back with 0 as the default.
		params.putInt("com.ralrebex.extra.ROAMING", roaming);
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		Bundle result = bundleSender.send(params);
		return result.getInt("com.ralrebex.extra.RESULT");
	}

	@Override
	public String getPhoneNumber(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_PHONE_NUMBER");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		Bundle result = bundleSender.send(params);
		return result.getString("com.ralrebex.extra.RESULT");
	}
	
	@Override
	public List<SubscriptionInfoExt> getCallsSubInfos() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_CALL_SUBINFOS");
		
		Bundle result = bundleSender.send(params);
		return result.getParcelableArrayList("com.ralrebex.extra.RESULT");
	}

	@Override
	public void setDefaultCallSubId(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_DEFAULT_CALL_SUBID");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		bundleSender.send(params);		
	}

	@Override
	public SubscriptionInfoExt getDefaultCallSubInfo() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_DEFAULT_CALL_SUBINFO");
		
		Bundle result = bundleSender.send(params);
		return result.getParcelable("com.ralrebex.extra.RESULT");
	}

	@Override
	public String getNetworkOperatorName(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_NETWORK_OPERATOR_NAME");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		Bundle result = bundleSender.send(params);
		return result.getString("com.ralrebex.extra.RESULT");
	}

	@Override
	public int getNetworkType(int subId) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_NETWORK_TYPE");
		params.putInt("telephony.service.extra.SUB_ID", subId);
		
		Bundle result = bundleSender.send(params);
		// The explicit 0 matches getInt's own default, so a reply without a result reads as 0.
		return result.getInt("com.ralrebex.extra.RESULT", 0);
	}
}
