package com.ralrebex.sipua.common.service;

import android.app.ActivityManager;
import android.os.IInterface;
import android.widget.RemoteViews;

import java.util.Locale;

/**
 * System-level controls, each method paired with an ACTION_ string. The Chinese comments name the
 * Android permission the implementing side needs for each action.
 */
public interface ISystemInterface extends IInterface {

	public static final String ACTION_GET_CURRENT_INPUT_METHOD = "com.ralrebex.action.GET_CURRENT_INPUT_METHOD";

	public static final String ACTION_SET_INPUT_SUBTYPE = "com.ralrebex.action.SET_INPUT_SUBTYPE";

	/**
	 * The value spells CHANG, and so does the next one; senders must use these strings exactly.
	 */
	public static final String ACTION_CHANG_INPUT_METHOD = "com.ralrebex.action.CHANG_INPUT_METHOD";

	/**
	 * The constant name says CHANGE but its value says CHANG_INPUT_SUBTYPE.
	 */
	public static final String ACTION_CHANGE_INPUT_SUBTYPE = "com.ralrebex.action.CHANG_INPUT_SUBTYPE";
	
	public static final String EXTRA_INPUT_METHOD_ID = "com.ralrebex.extra.INPUT_METHOD_ID";
	
	public static final String EXTRA_LOCALE = "com.ralrebex.extra.LOCALE";

	public static final String EXTRA_SUBTYPE_ID = "com.ralrebex.extra.SUBTYPE_ID";

	/**
	 * 设置系统语言。
	 * <p>
	 * 需要权限：android.permission.CHANGE_CONFIGURATION
	 */
	public static final String ACTION_SET_LOCALE = "com.ralrebex.action.SET_LOCALE";

	/**
	 * 设置系统时间。
	 * <p>
	 * 需要权限: android.permission.SET_TIME
	 */
	public static final String ACTION_SET_SYSTEM_TIME = "com.ralrebex.action.SET_SYSTEM_TIME";

	/**
	 * 系统当前时间在1970 00:00:00 UTC to now.
	 */
	public static final String EXTRA_SYSTEM_TIME = "com.ralrebex.extra.SYSTEM_TIME";

	/**
	 * <p>
	 * 开启GPS
	 * <p>
	 * 需要权限：android.permission.WRITE_SECURE_SETTINGS.<br>
	 */
	public static final String ACTION_GPS_OPEN = "com.ralrebex.action.GPS_OPEN";
	/**
	 * <p>
	 * 关闭GPS。
	 * <p>
	 * 需要权限：android.permission.WRITE_SECURE_SETTINGS.<br>
	 */
	public static final String ACTION_GPS_CLOSE = "com.ralrebex.action.GPS_CLOSE";
	/** 返回结果。 */
	public static final String EXTRA_RESULT = "com.ralrebex.extra.RESULT";

	/**
	 * <p>
	 * 开启GPRS
	 * <p>
	 * 需要权限：android.permission.WRITE_SECURE_SETTINGS.<br>
	 */
	public static final String ACTION_GPRS_OPEN = "com.ralrebex.action.GPRS_OPEN";
	/**
	 * <p>
	 * 关闭GPRS
	 * <p>
	 * 需要权限：android.permission.WRITE_SECURE_SETTINGS.<br>
	 */
	public static final String ACTION_GPRS_CLOSE = "com.ralrebex.action.GPRS_CLOSE";
	/**
	 * <p>
	 * 设置/关闭飞行模式
	 * <p>
	 * 需要权限：android.permission.WRITE_SECURE_SETTINGS.<br>
	 */
	public static final String ACTION_AIR_PLANE_OPEN = "com.ralrebex.action.AIR_PLANE_OPEN";
	/**
	 * Counterpart of ACTION_AIR_PLANE_OPEN; the comment above covers both.
	 */
	public static final String ACTION_AIR_PLANE_CLOSE = "com.ralrebex.action.AIR_PLANE_CLOSE";
	/**
	 * <p>
	 * 获取当前飞行模式。
	 * <p>
	 * 数据类型：{@link Boolean}.
	 */
	public static final String ACTION_GET_AIR_PLANE_MODE = "com.ralrebex.action.GET_AIR_PLANE_MODE";

	/**
	 * <p>
	 * 获取当前GPRS开、关状态。
	 * <p>
	 * 数据类型:{@link Boolean}.
	 */
	public static final String ACTION_GET_GPRS_MODE = "com.ralrebex.action.GET_GPRS_MODE";

	/**
	 * 获取当前GPS开、关状态。
	 * <p>
	 * 数据类型:{@link Boolean}.
	 */
	public static final String ACTION_GET_GPS_STSTUS = "com.ralrebex.action.GET_GPS_STSTUS";

	/**
	 * <p>
	 * 关闭/开启接近感应器。
	 * <p>
	 * 需要权限：android.permission.DEVICE_POWER
	 */
	public static final String ACTION_PROXIMITY_SENSOR_DISABLE = "com.ralrebex.action.PROXIMITY_SENSOR_DISABLE";
	/**
	 * ENBLE is spelled this way in both name and value.
	 */
	public static final String ACTION_PROXIMITY_SENSOR_ENBLE = "com.ralrebex.action.PROXIMITY_SENSOR_ENBLE";

	/**
	 * <p>
	 * 休眠，唤醒
	 * <p>
	 * 需要权限：android.permission.DEVICE_POWER.
	 */
	public static final String ACTION_GOTO_SLEEP = "com.ralrebex.action.GOTO_SLEEP";
	/**
	 * Covered by the DEVICE_POWER note on ACTION_GOTO_SLEEP.
	 */
	public static final String ACTION_WAKE_UP = "com.ralrebex.action.WAKE_UP";

	/**
	 * <p>
	 * 关闭/开启自动调节屏幕亮度
	 * <p>
	 * 需要权限：android.permission.WRITE_SETTINGS
	 */
	public static final String ACTION_AUTOSCREEN_BRIGHTNESS_DISABLE = "com.ralrebex.action.AUTOSCREEN_BRIGHTNESS_DISABLE";
	/**
	 * Covered by the WRITE_SETTINGS note on the disable action above.
	 */
	public static final String ACTION_AUTOSCREEN_BRIGHTNESS_ENABLE = "com.ralrebex.action.AUTOSCREEN_BRIGHTNESS_ENABLE";

	/**
	 * <p>
	 * Get top activity.
	 * </p>
	 * Return Data:{@link ActivityManager.RunningTaskInfo}
	 * <p>
	 * 需要权限：android.permission.GET_TASKS
	 */
	public static final String ACTION_GET_TOP_ACTIVITY = "com.ralrebex.action.GET_TOP_ACTIVITY";

	/**
	 * <p>
	 * 出厂设置
	 * </p>
	 * 需要权限：android.permission.MASTER_CLEAR
	 */
	public static final String ACTION_RESTORE_FACTORY_SET = "com.ralrebex.action.RESTORE_FACTORY_SET";

	/**
	 * <p>
	 * 强制停止某应用。
	 * </p>
	 * 需要权限：android.permission.FORCE_STOP_PACKAGES
	 */
	public static final String ACTION_FORCE_STOP_PACKAGE = "com.ralrebex.action.FORCE_STOP_PACKAGE";
	/**
	 * Extra key named for the package argument of forceStopPackage.
	 */
	public static final String EXTRA_APP_PACKAGE_NAME = "com.ralrebex.extra.APP_PACKAGE_NAME";

	/**
	 * <p>
	 * 添加view
	 * </p>
	 * 权限:ALERT_WINDOW和EXPAND_STATUS_BAR
	 */
	public static final String ACTION_ADD_REMOTEVIEW = "com.ralrebex.action.ACTION_ADD_REMOTEVIEW";
	/**
	 * Unlike the IStatusBarService actions, these values repeat "ACTION_" inside the string.
	 */
	public static final String ACTION_REMOVE_REMOTEVIEW = "com.ralrebex.action.ACTION_REMOVE_REMOTEVIEW";
	public static final String EXTRA_ADD_REMOTEVIEW = "com.ralrebex.extra.ADD_REMOTEVIEW";
	public static final String EXTRA_ADD_REMOTEVIEW_ID = "com.ralrebex.extra.ADD_REMOTEVIEW_ID";
	/**
	 * Extra key named for the level argument of addView.
	 */
	public static final String EXTRA_ADD_REMOTEVIEW_LEVEL = "com.ralrebex.extra.ADD_REMOTEVIEW_LEVEL";

	/**
	 * Close all system dialogs
	 */
	public static final String ACTION_CLOSE_SYSTEM_DIALOGS = "com.ralrebex.action.CLOSE_SYSTEM_DIALOGS";

	/**
	 * <p>
	 * 强制关机
	 * </p>
	 */
	public static final String ACTION_SHUT_DOWN_PHONE = "com.ralrebex.action.SHUT_DOWN_PHONE";

	/**
	 * These getters report the same states the ACTION_GET_ strings ask for: GPS, GPRS and airplane
	 * mode.
	 */
	boolean isGpsEnabled();

	boolean isGprsEnabled();

	boolean isAirplaneModeOn();

	/**
	 * <p>
	 * 开启飞行模式
	 * </p>
	 */
	void enableAirPlane();

	/**
	 * <p>
	 * 关闭飞行模式
	 * </p>
	 */
	void disableAirPlane();

	void enableGprs();

	void disableGprs();

	void enableGps();

	void disableGps();

	void enableProximitySensor();

	void disableProximitySensor();

	/**
	 * 休眠
	 */
	public void gotoSleepScreen();

	/**
	 * 唤醒
	 */
	public void wakeUpScreen();

	// 关闭自动调节亮度
	public void disableAutoScreenBrightness();

	// 开启自动调节亮度
	public void enableAutoScreenBrightness();

	// 获取正在运行的activity
	public ActivityManager.RunningTaskInfo getTopActvivity();

	// 恢复出厂设置
	public void restoreFactorySet();

	/**
	 * 设置系统语言
	 * 
	 * @param locale
	 */
	public void setLocale(Locale locale);

	public boolean changeInputMethod(String imeId);

	public boolean setCurrentSubType(String subTypeId);

	public boolean changeInputMethodSubType(String subTypeId);

	/**
	 * Get current input method ID.
	 */
	public String getCurrentInputMethod();

	/**
	 * Set system time.
	 * 
	 * @param time
	 *            UTC to now
	 */
	public void setSystemTime(long time);

	/**
	 * Force stop package.
	 * 
	 * @param packageName
	 */
	public void forceStopPackage(String packageName);

	/**
	 * Add view by android subsystem
	 * 
	 * @param remoteView
	 * @param level
	 */
	void addView(RemoteViews remoteView, int level);

	/**
	 * Takes no level, unlike addView.
	 */
	void removeView(RemoteViews remoteView);

	/**
	 * Close all system dialogs
	 */
	public void closeSystemDialogs();

	/**
	 * Counterpart of ACTION_SHUT_DOWN_PHONE.
	 */
	void shutdown();

}
