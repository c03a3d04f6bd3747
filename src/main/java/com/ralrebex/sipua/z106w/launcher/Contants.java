/*
 * Holds the string names of intent actions and extras, plus a few integer codes, that the launcher
 * shares with other components. A broadcast reaches only a receiver whose filter or check uses the
 * identical action string, and an extra is found only under the identical key. Each sender and
 * reader must therefore use the same value, and changing one here breaks matching with any side
 * that still uses the old text.
 */
package com.ralrebex.sipua.z106w.launcher;

/**
 * 常量表
 *
 */
public class Contants {
    /** 栅格所占包名 */
    public static final String PACKAGE_NAME_GQT = "com.ralrebex.sipua";
    /**
     * This action is paired with EXTRA_STATE, EXTRA_TIP_INFO and EXTRA_PACKAGE_NAME, which
     * AppStateChangeReceiver reads from the broadcast.
     */
    public static final String ACTION_GQT_APP_STATE_CHANGED = "com.ralrebex.action.GQT_APP_STATE_CHANGED";
    public static final String EXTRA_STATE = "com.ralrebex.extra.STATE";
    /**
     * These are the two values carried in EXTRA_STATE; STATE_APP_UNUPDATA is also the fallback
     * when the extra is absent.
     */
    public static final int STATE_APP_UPDATING = 0;
    public static final int STATE_APP_UNUPDATA = 1;
    public static final String EXTRA_TIP_INFO = "com.ralrebex.extra.TIP_INFO";
    public static final String EXTRA_PACKAGE_NAME = "com.ralrebex.extra.PACKAGE_NAME";
    public static final String ACTION_GQT_MISSED_CALL_COUNT = "com.ralrebex.sipua.z106w.missed_call";
    public static final String EXTRE_GQT_MISSED_CALL_COUNT = "com.ralrebex.sipua.z106w.missed_call_extra";
    public static final String ACTION_GQT_MISSED_MSG_COUNT = "com.ralrebex.sipua.z106w.missed_msg";
    public static final String EXTRE_GQT_MISSED_MSG_COUNT = "com.ralrebex.sipua.z106w.missed_msg_extra";
    public static final String ACTION_GQT_OUT_CALL = "com.ralrebex.action.out_call";
    public static final String ACTION_GPRS_OPEN = "com.ralrebex.action.GPRS_OPEN";
    public static final String ACTION_GPRS_CLOSE = "com.ralrebex.action.GPRS_CLOSE";
    public static final String ACTION_INCOMING_CALL = "com.ralrebex.action.INCOMING_CALL";
    public static final String ACTION_CALL_COMPLETED = "com.ralrebex.action.CALL_COMPLETED";
    public static final String ACTION_GQT_SERVICE = "com.ralrebex.sipua.service";
    public static final String ACTION_GQT_MISSED_CONTACT_SERVICE = "com.ralrebex.sipua.missed_contact.service";
    public static final String ACTION_GQT_MISSED_CONTACT_BROADCAST = "com.ralrebex.sipua.missed_contact.receiver";
    public static final String ACTION_SCREEN_OFF = "com.ralrebex.action.SCREEN_OFF";
    public static final String ACTION_SCREEN_ON = "com.ralrebex.action.SCREEN_ON";
    public static final String ACTION_LOCATION_CHANGE = "com.ralrebex.action.LOCATION_CHANGE";
    public static final String ACTION_PTT_UNLOCK = "com.ralrebex.action.PTT_UNLOCK";

    public static final String ACTION_CHANGE_CALL_STATE = "com.ralrebex.sipua.ui.CallActivity.CALL_STATE_LAUNCHER";
    public static final String ACTION_CALL_END = "com.ralrebex.sipua.ui_callscreen_finish_launcher";
    public static final String ACTION_PTT_GROUP_STATUS_LAUNCHER = "com.ralrebex.sipua.ui_groupcall.group_status_tolauncher";
    public static final String EXTRA_PTT_GROUP_NAME = "com.ralrebex.sipua.ui_groupcall.group_name_tolauncher";
    public static final String EXTRA_PTT_GROUP_STATE = "com.ralrebex.sipua.ui_groupcall.group_state_tolauncher";
    public static final String EXTRA_PTT_GROUP_USERNAME = "com.ralrebex.sipua.ui_groupcall.group_username_tolauncher";
    public static final String EXTRA_PTT_GROUP_CURRENT_SPEAKER = "com.ralrebex.sipua.ui_groupcall.group_current_speaker_tolauncher";

    public static final String ACTION_TEMP_GRP_CLOSING = "com.ralrebex.sipua.tmpgrp.closing";
    public static final String ACTION_GQT_CALL_END = "com.ralrebex.sipua.ui_callscreen_finish";
    public static final String ACTION_GQT_INCOMING_CALL = "com.ralrebex.sipua.incoming_call";

    public static final String ACTION_KEY_HANDLE = "com.ralrebex.sipua.action_key_handle";
    public static final String EXTRE_KEY_NUM = "com.ralrebex.sipua.extra_key_handle";

    //组呼呼入
    public static final String ACTION_GRPCALL = "com.ralrebex.action.groupcall";
    //组呼通知取消
    public static final String ACTION_GRPCALLNOTIFY_CANCLE = "com.ralrebex.action.grpcallnotify_cancle";
    //临组呼呼入
    public static final String ACTION_TEMP_GRPCALL = "com.ralrebex.action.temp_groupcall";

    public static final String ACTION_GONE_STATUSBAR_VIEW="com.ralrebex.action.GONE_STATUSBAR_VIEW";
    public static final String ACTION_VISIBLE_STATUSBAR_VIEW="com.ralrebex.action.VISIBLE_STATUSBAR_VIEW";
    
    public static final String CACHE_FILE_NAME="zed3";
    
    public static final String EXTRA_PTT_MEMBER_NAME ="com.ralrebex.sipua.ui_groupcall.member_name";
    public static final String ACTION_PTT_MEMBER_CHANGED="com.ralrebex.sipua.ui_groupcall.member_changed";
    
    public static final String ALLOW_INVOKE = "allow_invoke";

}
