package com.ralrebex.sipua.z106w.fw.event;

/**
 * A EventType indicates some event.
 * 
 *
 */
public enum EventType {
	
	/** 未知类型. */
	UNKNOW,
	
	/** wifi热点状态变化. */
	WIFI_AP_STATE_CHANGED,
	NOT_INTERCEPT_KEYEVENT_PRE_IME,
	
	/** 飞行模式变化. */
	AIR_STATE_CHANGED,
	
	/** 服务心跳. */
	MONITOR_EVENT,
	INTERCEPT_KEYEVENT_PRE_IME,
	BINDER_CLIENT_CALLBACK,
	
	/** 系统接听来电后,ZHWindowLayout已经加载完毕. */
	SYSTEM_CALL_WINDOW_LAYOUT_COMPLETED,
	
	/** GM状态下，没有按键超时事件. */
	PTT_TIMEOUT,
	DISPATCH_KEY_EVENT_PRE_IME,
	/** 开关飞行模式. */
	AIR_OPEN,
	AIR_CLOSE,
	
	/** 不相应的activity置于最前端,需要finish掉. */
	ILLEGAL_TOP_ACTIVITY,
	
	/** Content dataset. */
	CONTENT_DATASET_CHANGED_EVENT,
	
	/** GQT注册成功. */
	GQT_REGISTER_SUCCESS,
	/** SIP注册成功. */
	SIP_REGISTER_SUCCESS,
	/** GQT注册失败. */
	GQT_REGISTER_FAIL,
	/** 井号键按下. */
	POUND_DOWN_EVENT,
	/** 语音播报完成. */
	TTS_SPEAK_COMPLETED_EVENT,
	/** UA状态为空闲状态. */
	UA_STATE_IDLE,
	/** 输入法类型改变. */
	INPUT_METHOD_CHANGED,
	
	/** 当前状态发送改变 **/
	SINGLE_STATE_CHANGED_EVENT,
	/** 当前网络类型发生改变 **/
	NETWORK_STATE_CHANGED_EVENT,
	/** GPS 状态发生改变 **/
	GPS_STATE_CHANGED_EVENT,
	/** SIM 卡状态发生改变	**/
	SIM_STATE_CHANGED_EVENT,
	/** Wi-Fi 状态发生改变	 **/
	WIFI_STATE_CHANGED_EVENT,
	/** 耳机状态发生改变	 **/
	HEADSET_STATE_CHANGED_EVENT,
	/** 蓝牙状态发生改变	 **/
	BLUETOOTH_STATE_CHANGED_EVENT,
	/** 电池状态或电量发生改变	 **/
	BATTERY_CHANGED_EVENT,
	/** 刷新文件汇总结束 **/
	REGRESH_FILE_CATEGORY_COMPLETED,
	/** 登录事件 **/
	LOGIN_EVENT,
	/** 灭屏事件 **/
	SCREEN_OFF_EVENT,
	/** 亮屏事件 **/
	SCREEN_ON_EVENT,
	/** tab标题获取焦点事件 */
	ON_TAB_TITLE_FOCUSED_EVENT,
	TIME_CHANGED_EVENT,
	SYSTEM_CALL_STATE_CHANGED_EVEN,
	UNLOCKSCREEN_EVENT,
	LOCKSCREEN_EVENT,
	SERVICE_STATE_UNAVAILABLE_EVENT,
	SERVICE_STATE_IS_AVAILABLE_EVENT;
	
	/**
	 * Shared counter. getDatasetCode hands out 10001, 10002, and so on, in call order.
	 */
	private static int CONTENT_DATASET = 10000;
	
	/**
	 * Each enum constant exists once, so this object is shared by every user of the constant, and
	 * the last setObject wins.
	 */
	private Object mObject;
	
	private EventType(){}
	
	/**
	 * Returns this, so the call can be chained into Event.obtain.
	 */
	public EventType setObject(Object object){
		mObject = object;
		return this;
	}
	
	public Object getObject(){
		return mObject;
	}
	
	public static int getDatasetCode(){
		return ++CONTENT_DATASET;
	}
}
