package com.ralrebex.sipua.service;

import android.view.KeyEvent;

/**
 * Service of the GQT app that the launcher binds with the action com.ralrebex.sipua.service.
 */
interface ICalledByLauncherService {
    boolean isLogin();
    String getGroupName();
    void notifyGQTSendBroadcast();
    void updataLockScreenState(boolean lockScreenState);
    int getMissedCallCount();
    int getMissedMsgCount();
    boolean dispatchKeyEvent(in KeyEvent keyEvent);
}
