/*
 * Declares a binder-style contract (through IInterface, implementers also supply asBinder) for key
 * dispatch, login, group name, missed counts, IME, speaker, GPS EXIF and lock-screen calls. The
 * methods sit beside string constants. Some of these constants equal a method's own name, and the
 * others are action, extra and bundle-key names.
 */
package com.ralrebex.sipua.common.service;

import android.os.Bundle;
import android.os.IInterface;
import android.view.KeyEvent;

public interface IGQTRemoteService extends IInterface{
    public boolean dispatchKeyEvent(KeyEvent event);
    public Bundle notifyGQTSendBroadcast();
    public boolean isLogin();
    public String getGroupName();
    public boolean notifyIMEChange(int type);
    public int getMissedCallCount();
    public int getMissedMsgCount();
    public String speakerChanged();
    public boolean writeGpsExif(String filename);
    
    /**
     * Java keeps field and method names apart, so these constants can share their method's name.
     * Each holds that same name as its value; for example, getGroupName holds "getGroupName".
     */
    public String getGroupName = "getGroupName";
    public String dispatchKeyEvent = "dispatchKeyEvent";
    public String notifyGQTSendBroadcast = "notifyGQTSendBroadcast";
    public String isLogin = "isLogin";
    public String notifyIMEChange = "notifyIMEChange";
    public String getMissedCallCount = "getMissedCallCount";
    public String getMissedMsgCount = "getMissedMsgCount";
    /**
     * KEY_KEYEVENT and KEY_LOCK_SCREEN_STATE match dispatchKeyEvent and updataLockScreenState by
     * name. ACTION's value "action" is also the value of ILockScreenService.ACTION.
     */
    public String KEY_KEYEVENT = "KeyEvent";
    public String ACTION = "action";
    public String IMETYPE = "IMEType";
    public String KEY_LOCK_SCREEN_STATE = "LockScreenState";
    public String ACTION_DISPATCHKEYEVENT = "com.ralrebex.action.dispatchKeyEvent";
    public String ACTION_WRITEGPSEXIF = "com.ralrebex.action.WRITEGPSEXIF";
    public String EXTRA_WRITEGPSEXIF = "com.ralrebex.extra.WRITEGPSEXIF";
    public String ACTION_UPDATE_LOCK_SCREEN_STATE = 
            "com.ralrebex.action.updataLockScreenState";
    public boolean updataLockScreenState(boolean state);
    public String speakerChanged = "speakerChanged";
}
