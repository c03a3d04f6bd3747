package com.ralrebex.sipua.common.service;

import android.os.Bundle;
import android.os.IInterface;

import com.ralrebex.sipua.common.core.RemoteCallback;

public interface ILockScreenService extends IInterface{
    
    /**
     * Name strings for the methods below. NOTIFYMISSEDCALL keeps the lowercase "call" of
     * notifyMissedcall.
     */
    public String LOCK = "lock";
    
    public String UNLOCK = "unlock";
    
    public String NOTIFYMISSEDCALL = "notifyMissedcall";
    
    public String NOTIFYMISSEDMSG = "notifyMissedMsg";
    
    public String NOTIFYGROUPSTATECHANGED = "notifyGroupStateChanged";
                                                                  
    public String LOCKSTATUS = "lockstatus";
    
    /**
     * 
     * LockScreenService will call the lockScreen method
     * when we want to lock our screen.
     */
    public void lockScreen();
    
    /**
     * 
     * LockScreenService will call the unLockScreen method
     * when we want to unlock our screen.
     */
    public void unLockScreen();
    
    public void setCallback(RemoteCallback callback);
    
    public void notifyMissedcall(int missedcalcount);
    
    public void notifyMissedMsg(int missedsmscount);
    
    /**
     * Bundle in, Bundle out, so fields can be added without changing this interface.
     */
    public Bundle notifyGroupStateChanged(Bundle bundle);
    
    public String ACTION = "action";
    
    public String RESULT = "result";
}
