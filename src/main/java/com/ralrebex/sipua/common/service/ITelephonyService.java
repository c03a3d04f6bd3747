/*
 * Declares a binder-style contract (implementers also supply asBinder from IInterface) for
 * per-subscription telephony queries and settings. Most calls take or return an int subId or a
 * SubscriptionInfoExt record. registerListener pairs a subId and an int events value with a
 * callback that later receives SignalStrength updates, and unregisterListener removes it by subId
 * alone. Each of the twenty methods has a like-named ACTION_ constant, and the EXTRA_ keys sit
 * beside them.
 */
package com.ralrebex.sipua.common.service;

import android.os.IInterface;
import android.telephony.SignalStrength;

import java.util.List;

public interface ITelephonyService extends IInterface {

	/**
	 * getDefaultVoiceSubInfo and setDefaultVoiceSubId are marked deprecated below. This constant
	 * and its SET counterpart are not.
	 */
	public static final String ACTION_GET_DEFAULT_VOICE_SUBINFO = "com.ralrebex.action.GET_DEFAULT_VOICE_SUBINFO";

	public static final String ACTION_SET_DEFAULT_VOICE_SUBID = "com.ralrebex.action.SET_DEFAULT_VOICE_SUBID";

	public static final String ACTION_GET_DEFAULT_SMS_SUBINFO = "com.ralrebex.action.GET_DEFAULT_SMS_SUBINFO";

	public static final String ACTION_SET_DEFAULT_SMS_SUBID = "com.ralrebex.action.SET_DEFAULT_SMS_SUBID";

	public static final String ACTION_GET_DEFAULT_DATA_SUBINFO = "com.ralrebex.action.GET_DEFAULT_DATA_SUBINFO";

	public static final String ACTION_SET_DEFAULT_DATA_SUBID = "com.ralrebex.action.SET_DEFAULT_DATA_SUBID";

	public static final String ACTION_GET_DEFAULT_CALL_SUBINFO = "com.ralrebex.action.GET_DEFAULT_CALL_SUBINFO";

	public static final String ACTION_SET_DEFAULT_CALL_SUBID = "com.ralrebex.action.SET_DEFAULT_CALL_SUBID";

	public static final String ACTION_GET_ALL_SUBSCRIPTION_INFO_LIST = "com.ralrebex.action.GET_ALL_SUBSCRIPTION_INFO_LIST";

	public static final String ACTION_GET_SELECTABLE_SUBINFOS = "com.ralrebex.action.GET_SELECTABLE_SUBINFOS";

	public static final String ACTION_GET_CALL_SUBINFOS = "com.ralrebex.action.GET_CALL_SUBINFOS";

	public static final String ACTION_GET_SIMCARD_COUNT = "com.ralrebex.action.GET_SIMCARD_COUNT";

	/**
	 * Registration and removal are asymmetric. Registering needs subId, events and a listener,
	 * while unregisterListener identifies the registration by subId only.
	 */
	public static final String ACTION_REGISTER_LISTENER = "com.ralrebex.action.REGISTER_LISTENER";

	public static final String ACTION_UNREGISTER_LISTENER = "com.ralrebex.action.UNREGISTER_LISTENER";

	public static final String ACTION_IS_NETWORK_ROAMING = "com.ralrebex.action.IS_NETWORK_ROAMING";

	public static final String ACTION_SET_DATA_ROAMING = "com.ralrebex.action.SET_DATA_ROAMING";

	public static final String ACTION_GET_NETWORK_OPERATOR_NAME = "com.ralrebex.action.GET_NETWORK_OPERATOR_NAME";

	public static final String ACTION_GET_PHONE_NUMBER = "com.ralrebex.action.GET_PHONE_NUMBER";

	public static final String ACTION_GET_SIMSTATE_FOR_SUBSCRIBER = "com.ralrebex.action.GET_SIMSTATE_FOR_SUBSCRIBER";

	public static final String ACTION_GET_NETWORK_TYPE = "com.ralrebex.action.GET_NETWORK_TYPE";

	/**
	 * This action and the next two keys use a telephony.service. prefix, unlike the other names
	 * here. Matching code must use these exact values.
	 */
	public static final String ACTIOIN_LISTEN_SIGNAL_STRENGHTS_CHANGED = "telephony.service.action.LISTEN_SIGNAL_STRENGHTS_CHANGED";

	public static final String EXTRA_SIGNAL_STRENGTH = "telephony.service.extra.SIGNAL_STRENGTH";

	public static final String EXTRA_SUB_ID = "telephony.service.extra.SUB_ID";

	/**
	 * setDataRoaming, the roaming setter, takes its enable value as an int rather than a boolean.
	 */
	public static final String EXTRA_ROAMING = "com.ralrebex.extra.ROAMING";

	/**
	 * IPhoneService.EXTRA_RESULT and ISystemInterface.EXTRA_RESULT hold this same string. The key
	 * alone does not show which interface produced a result.
	 */
	public static final String EXTRA_RESULT = "com.ralrebex.extra.RESULT";

	/**
	 * Named for the events argument of registerListener.
	 */
	public static final String EXTRA_EVENTS = "com.ralrebex.extra.EVENTS";

	/**
	 * 返回默认通话语音卡。
	 */
	@Deprecated
	public SubscriptionInfoExt getDefaultVoiceSubInfo();

	/**
	 * 设置默认通话语音卡。
	 * <p>
	 * 需要权限: android.permission.MODIFY_PHONE_STATE or
	 * android.Manifest.permission.MODIFY_PHONE_STATE
	 */
	@Deprecated
	public void setDefaultVoiceSubId(int subId);

	/**
	 * 返回默认发送短信卡。
	 * 
	 */
	public SubscriptionInfoExt getDefaultSmsSubInfo();

	/**
	 * 设置默认短信发送卡。
	 */
	public void setDefaultSmsSubId(int subId);

	/**
	 * 返回默认数据通话网卡。
	 * 
	 */
	public SubscriptionInfoExt getDefaultDataSubInfo();

	/**
	 * 设置默认数据通话卡
	 * <p>
	 * 需要权限：android.permission.MODIFY_PHONE_STATE or
	 * android.Manifest.permission.MODIFY_PHONE_STATE
	 */
	public void setDefaultDataSubId(int subId);

	/**
	 * 返回用于发起或者接收电话的网卡。
	 */
	public SubscriptionInfoExt getDefaultCallSubInfo();

	/**
	 * 设置默认的通话卡
	 * <p>
	 * 需要权限:android.permission.MODIFY_PHONE_STATE or
	 * android.Manifest.permission.MODIFY_PHONE_STATE
	 */
	public void setDefaultCallSubId(int subId);

	/** On a multi SIM board,返回所有的 SIM 卡信息。 */
	public List<SubscriptionInfoExt> getAllSubscriptionInfoList();

	/** 返回所有的可用网卡信息。 */
	public List<SubscriptionInfoExt> getSelectableSubInfos();

	/** 返回可用于发起或接收通话的所有网卡信息。 */
	public List<SubscriptionInfoExt> getCallsSubInfos();

	/** 返回当前设备中 SIM 卡数目。 */
	public int getSimcardCount();

	/**
	 * 注册信号监听器
	 * 
	 * @param subId
	 * @param events
	 * @param listener
	 */
	public void registerListener(int subId, int events,
			OnSignalStrengthsChangedListener listener);

	/**
	 * 取消信号监听器
	 * 
	 * @param subId
	 */
	public void unregisterListener(int subId);

	/**
	 * @return true if the device is considered roaming on the current network
	 *         for a given subscription.
	 * <p>
	 * Availability: Only when user registered to a network.
	 */
	public boolean isNetworkRoaming(int subId);

	/**
	 * Both the enable argument and the result are ints. Their meanings are set by the implementing
	 * side.
	 */
	public int setDataRoaming(int subId, int enable);

	/**
	 * Like the getters after it, this works on one subscription chosen by subId.
	 */
	public String getNetworkOperatorName(int subId);

	/**
	 * 返回指定卡的电话号码。
	 */
	public String getPhoneNumber(int subId);

	/**
	 * 返回指定卡的 SIM 卡状态。
	 */
	public int getSimStateForSubscriber(int subId);

	/**
	 * 返回指定卡的网络类型。
	 */
	public int getNetworkType(int subId);

	/**
	 * The callback type that registerListener takes.
	 */
	public interface OnSignalStrengthsChangedListener {
		/**
		 * Receives the subscription id, an int error code and the platform SignalStrength together
		 * in one call.
		 */
		public void onSignalStrengthsChanged(int subId, int error,
				SignalStrength signalStrength);
	}
}
