/*
 * Relays key click and long-click broadcasts to listeners in the process through one shared
 * manager. bindKeyEventManager registers an internal receiver for the two actions. Each
 * broadcast's KeyEvent is read from the INTENT_EXTRAS extra and passed to every listener's
 * onKeyClick or onKeyLongClick. unbindKeyEventManager unregisters the receiver and also drops all
 * listeners, so they must be added again after a rebind.
 */
package com.ralrebex.sipua.common.keyevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyEventManager {
    private static final String TAG = "KeyEventManager";
    
    public static final String ACTION_CLICK = "com.ralrebex.sipua.common.CLICK";
    public static final String ACTION_LONG_CLICK = 
            "com.ralrebex.sipua.common.LONG_CLICK";
    public static final String INTENT_EXTRAS = 
            "com.ralrebex.sipua.common.KEYEVENT_EXTRAS";
    
    public static final int KEYCODE_EMR = 267;
    public static final int KEYCODE_SPK = 268;
    public static final int KEYCODE_CHANNELDOWN = 270;
    public static final int KEYCODE_CHANNELUP = 271;
     
    private static KeyEventManager sManager = new KeyEventManager();
    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners during dispatch without a
     * ConcurrentModificationException. The loop keeps the snapshot it started with. Duplicates are
     * kept: a listener added twice fires twice, and remove drops one copy.
     */
    private List<OnKeyEventListener> mListeners = new CopyOnWriteArrayList<OnKeyEventListener>();
    /**
     * Kept in a field so the same receiver object can be passed to unregisterReceiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            notifyListeners(intent);
        }
    };
    private Context mContext;
    
    public static KeyEventManager getDefault() {
        if (sManager == null)
            sManager = new KeyEventManager();
        return sManager;
    }
    
    public void bindKeyEventManager(Context context) {
        Log.i(TAG, "bindKeyEventManager");
        // mContext doubles as the bound flag. A second bind is ignored even with a different
        // Context, so the receiver is registered once and is unregistered with the Context it was
        // registered with.
        if (mContext == null) {
            Log.i(TAG, "sContext == null ");
            mContext = context;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CLICK);
            intentFilter.addAction(ACTION_LONG_CLICK);
            mContext.registerReceiver(mReceiver, intentFilter);                
        }
    }
    
    public void unbindKeyEventManager() {
        Log.i(TAG, "unbindKeyEventManager");
        if (mContext != null) {
            Log.i(TAG, "sContext!=null");
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
        // Listeners are cleared even when the manager was not bound.
        mListeners.clear();
    }
    
    private void notifyListeners(Intent intent) {
        String action = intent.getAction();
        // If the extras lack the INTENT_EXTRAS key, get returns null and the listeners receive a
        // null event.
        KeyEvent event = (KeyEvent) intent.getExtras().get(INTENT_EXTRAS);
        Log.i(TAG, "notifyListeners action " + action + " , KeyEvent = " + event);
        if (ACTION_CLICK.equals(action)) {
            for (OnKeyEventListener lis : mListeners) {
                // setKeyEventListener accepts null, so null entries are skipped here.
                if (lis != null)
                    lis.onKeyClick(event);
            }
        } else if (ACTION_LONG_CLICK.equals(action)) {
            for (OnKeyEventListener lis : mListeners) {
                if (lis != null)
                    lis.onKeyLongClick(event);
            }
        }
    }
    
    public void setKeyEventListener(OnKeyEventListener lis) {
        mListeners.add(lis);
    }
    
    public void removeKeyEventListener(OnKeyEventListener lis) {
        mListeners.remove(lis);
    }

    /** 
     * Callback invoked when a key click or long-click broadcast is received.
     */
    public interface OnKeyEventListener {
        public void onKeyClick(KeyEvent event);

        public void onKeyLongClick(KeyEvent event);
    }
}
