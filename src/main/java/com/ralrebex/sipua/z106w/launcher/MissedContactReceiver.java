/*
 * Relays missed-call and unread-message counts from two broadcast actions to every registered
 * OnReceiveMissedContactListener. The listener list is static, so registrations made through the
 * static add and remove methods are shared by every receiver instance. One ReentrantLock guards
 * both registration and dispatch. Listeners run on the broadcast thread while the lock is held, so
 * a slow listener holds up registrations from other threads until it returns.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MissedContactReceiver extends BroadcastReceiver {
	
private final String TAG = MissedContactReceiver.class.getSimpleName();
	
	/**
	 * An ArrayList keeps registration order and allows duplicates, so a listener added twice is
	 * called twice per broadcast.
	 */
	private static List<OnReceiveMissedContactListener> onReceiveMissedContactListeners;
	private static final Lock lock4Listeners = new ReentrantLock(); 

	static{
		onReceiveMissedContactListeners = new ArrayList<OnReceiveMissedContactListener>();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(TextUtils.equals(action, "com.ralrebex.sipua.z106w.missed_call")){//未接来电
			// A missing extra yields 0.
			int cont = intent.getIntExtra("com.ralrebex.sipua.z106w.missed_call_extra", 0);
			
			Log.i(TAG, cont+"------------------");
			this.onReceiveMissedCallCount(cont);
		}else if(TextUtils.equals(action, "com.ralrebex.sipua.z106w.missed_msg")){ //未读短信
			int cont = intent.getIntExtra("com.ralrebex.sipua.z106w.missed_msg_extra", 0);
			Log.i(TAG, "--------收到未读短信广播了----------数目是："+cont+"------------------");
			this.onReceiveMissedMsgCount(cont);
		}
		
	}
	
	private void onReceiveMissedCallCount(int cont){
		// An exception from any listener ends the loop, so later listeners miss this count. The
		// exception is printed and the lock is still released.
		try {
			lock4Listeners.lock();
			for(OnReceiveMissedContactListener onReceiveMissedContactListener : onReceiveMissedContactListeners){
				onReceiveMissedContactListener.onReceiveMissedCallCount(cont);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			lock4Listeners.unlock();
		}
	}
	private void onReceiveMissedMsgCount(int cont){
		try {
			lock4Listeners.lock();
			for(OnReceiveMissedContactListener onReceiveMissedContactListener : onReceiveMissedContactListeners){
				onReceiveMissedContactListener.onReceiveMissedMsgCount(cont);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			lock4Listeners.unlock();
		}
	}
	
	/**
	 * Returns the list's add result, or false if adding threw.
	 */
	public static boolean addOnReceiveMissedContactListener(OnReceiveMissedContactListener onReceiveMissedContactListener){
		boolean result = false;
		try {
			lock4Listeners.lock();
			result = onReceiveMissedContactListeners.add(onReceiveMissedContactListener);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			lock4Listeners.unlock();
		}
		return result;
	}
	
	/**
	 * Removes only the first matching entry, and returns false when the listener was not
	 * registered.
	 */
	public static boolean removeOnReceiveMissedContactListener(OnReceiveMissedContactListener onReceiveMissedContactListener){
		boolean result = false;
		try {
			lock4Listeners.lock();
			result = onReceiveMissedContactListeners.remove(onReceiveMissedContactListener);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			lock4Listeners.unlock();
		}
		return result;
	}

}
