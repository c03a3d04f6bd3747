/*
 * Shared lock-screen status codes and broadcast action names, kept as interface constants, which
 * are implicitly public, static and final.
 */
package com.ralrebex.sipua.common.itransact;

/**
 * All four codes are above sBeginCode (10000). UNLOCK_SCREEN is 10003 and LOCK_SCREEN is 10004, so
 * the values do not follow declaration order.
 */
public interface LockScreenState {

    /** 状态码起始值 */
    public static final int sBeginCode = 10000;
    /** 锁定屏幕 */
    public static final int LOCKSCREEN_LOCKED = 10001;
    /** 解锁屏幕 */
    public static final int LOCKSCREEN_UNLOCK = 10002;
    /** 锁屏，open接口上报到LauncherActivity的状态 */
    public static final int LOCK_SCREEN = 10004;
    /** 已经解屏，open接口上报到LauncherActivity的状态 */
    public static final int UNLOCK_SCREEN = 10003;
    
    public static final String ACTION_LOCKSCREEN_STATE = 
            "com.ralrebex.action.LOCKSCREEN_STATE";
    
    public static final String ACTION_LAUNCHER_REMOTEMESSAGER =
            "com.ralrebex.action.LAUNCHER_REMOTEMESSAGER";
    
    public static final String ACTION_GQTTOLAUNCHER_REMOTEMESSAGER =
            "com.ralrebex.action.GQT_TO_LAUNCHER_REMOTEMESSAGER";
}
