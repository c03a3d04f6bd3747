/*
 * Shared string keys for the phone facade. They are the actions the proxy posts to its worker, the
 * intent actions the service sends, the extra keys that carry arguments, and the action under
 * which the remote messenger is received. As interface fields, they are implicitly public, static
 * and final.
 */
package com.ralrebex.sipua.commom.phone;

public interface PhoneIntent {
	
	/**
	 * PhoneFacadeService's constructor registers for this action to receive its RemoteMessenger.
	 */
	static String ACTION_PHONE_FACADE_SERVICE = "com.ralrebex.action.PHONE_FACADE_SERVICE";
	
	static String ACTION_KNOB_ON = "com.ralrebex.action.KNOB_ON";
	
	static String ACTION_KNOB_OFF = "com.ralrebex.action.KNOB_OFF";
	
	/**
	 * Each value is matched by exact string equality in the proxy's worker, so changing one
	 * affects every place that compares against it.
	 */
	static String ACTION_ENABLE_CALL_WAITING = "com.ralrebex.action.ENABLE_CALL_WAITING";
	
	static String ACTION_DISABLE_CALL_WAITING = "com.ralrebex.action.DISABLE_CALL_WAITING";

	static String ACTION_FORCE_STOP_PACKAGE = "com.ralrebex.action.FORCE_STOP_PACKAGE";
	
	/**
	 * Extra key carrying the package name for ACTION_FORCE_STOP_PACKAGE.
	 */
	static String EXTRA_APP_PACKAGE_NAME = "com.ralrebex.extra.APP_PACKAGE_NAME";
	
	static String ACTION_GOTO_SLEEP = "com.ralrebex.action.GOTO_SLEEP";
	
	static String ACTION_WAKE_UP = "com.ralrebex.action.WAKE_UP";
	
	static String ACTION_SEND_SYSTEM_BROADCAST = "com.ralrebex.actioin.SEND_SYSTEM_BROADCAST";
	
	/**
	 * Extra key carrying the system broadcast action to send for ACTION_SEND_SYSTEM_BROADCAST.
	 */
	static String EXTRA_SEND_SYSTEM_BROADCASTACTION = "com.ralrebex.extra.SEND_SYSTEM_BROADCASTACTION";
	
	static String ACTION_CHANG_INPUT_METHOD = "com.ralrebex.action.CHANG_INPUT_METHOD";
	
	/**
	 * Extra key carrying the input method id for ACTION_CHANG_INPUT_METHOD.
	 */
	static String EXTRA_INPUT_METHOD_ID = "com.ralrebex.extra.INPUT_METHOD_ID";
	
	static String ACTION_SHOW_INPUTMETHOD_UNCHECK = "com.ralrebex.sipua.SHOW_INPUTMETHOD_UNCHECK";
	
	static String ACTION_DATA_ROAMING_ENABLED = "com.ralrebex.action.DATA_ROAMING_ENABLED";
	
	static String ACTION_DATA_ROAMING_DISABLED = "com.ralrebex.action.DATA_ROAMING_DISABLED";
	
	static String ACTION_SHUT_DOWN_PHONE = "com.ralrebex.actioin.SHUT_DOWN_PHONE";
	
	static String ACTION_GPRS_OPEN = "com.ralrebex.action.GPRS_OPEN";
	
	static String ACTION_GPRS_CLOSE = "com.ralrebex.action.GPRS_CLOSE";
	
	static String ACTION_AIR_PLANE_OPEN = "com.ralrebex.action.AIR_PLANE_OPEN";
	
	static String ACTION_AIR_PLANE_CLOSE = "com.ralrebex.action.AIR_PLANE_CLOSE";
	
}
