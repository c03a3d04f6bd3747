/*
 * Declares a binder-style contract for two on/off settings, call waiting and data roaming. Each
 * setting has a query, an enable and a disable method, and a matching action string, and
 * EXTRA_RESULT names the result key.
 */
package com.ralrebex.sipua.common.service;

import android.os.IInterface;

public interface IPhoneService extends IInterface {

	/** 是否开启呼叫等待。 */
	public static final String ACTION_GET_CALL_WAITING_MODE = "com.ralrebex.action.GET_CALL_WAITING_MODE";
	/**
	 * <p>
	 * 开启呼叫等待.
	 * 
	 */
	public static final String ACTION_ENABLE_CALL_WAITING = "com.ralrebex.action.ENABLE_CALL_WAITING";
	/**
	 * <p>
	 * 关闭呼叫等待.
	 * 
	 */
	public static final String ACTION_DISABLE_CALL_WAITING = "com.ralrebex.action.DISABLE_CALL_WAITING";

	/**
	 * The roaming action names say ENABLED/DISABLED where the call-waiting ones say
	 * ENABLE/DISABLE. Receivers must match the strings exactly.
	 */
	public static final String ACTION_GET_DATA_ROAMING_MODE = "com.ralrebex.action.GET_DATA_ROAMING_MODE";

	public static final String ACTION_DATA_ROAMING_ENABLED = "com.ralrebex.action.DATA_ROAMING_ENABLED";

	public static final String ACTION_DATA_ROAMING_DISABLED = "com.ralrebex.action.DATA_ROAMING_DISABLED";

	/** 呼叫等待状态。 */
	public static final String EXTRA_RESULT = "com.ralrebex.extra.RESULT";

	/**
	 * 获取呼叫等待状态.
	 */
	boolean isCallWaitingEnabled();

	/**
	 * 开启呼叫等待
	 */
	void enableCallWaiting();

	/**
	 * 关闭呼叫等待
	 */
	void disableCallWaiting();

	/**
	 * Takes no subscription id, unlike ITelephonyService.isNetworkRoaming and setDataRoaming,
	 * which take a subId.
	 */
	boolean isDataRoamingEnabled();

	void enableDataRoaming();

	void disableDataRoaming();
}
