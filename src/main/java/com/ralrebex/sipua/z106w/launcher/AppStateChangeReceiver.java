/*
 * Relays app-state broadcasts to listeners registered in the same process. onReceive accepts only
 * ACTION_GQT_APP_STATE_CHANGED, reads the state, tip text and package name extras, and passes them
 * to each listener in a static list shared by all receiver instances. A listener therefore sees a
 * broadcast only if it was added through the static methods before the broadcast arrived. One lock
 * serializes delivery with adding and removing listeners.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * zed3 app 状态改变 通知
 *
 */
public class AppStateChangeReceiver extends BroadcastReceiver {
    private final String TAG = getClass().getSimpleName();

    private static final Lock lock4Listeners = new ReentrantLock();

    private static List<OnGQTAppStateChangeListener> onAppUpdateListeners = new CopyOnWriteArrayList<OnGQTAppStateChangeListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Contants.ACTION_GQT_APP_STATE_CHANGED)) {
            // A broadcast without the state extra is treated as STATE_APP_UNUPDATA (1).
            int state = intent.getIntExtra(Contants.EXTRA_STATE, Contants.STATE_APP_UNUPDATA);
            String tipInfo = intent.getStringExtra(Contants.EXTRA_TIP_INFO);
            String packageName = intent.getStringExtra(Contants.EXTRA_PACKAGE_NAME);
            onAppUpdate(state, packageName, tipInfo);
            Log.i(TAG, "--------状态更新"+packageName);
        }
    }

    private void onAppUpdate(int state, String packageName, String tipInfo) {
        try {
            lock4Listeners.lock();
            // An exception from a listener is caught outside the loop, so listeners after it miss
            // that event.
            for (OnGQTAppStateChangeListener listener : onAppUpdateListeners) {
                listener.onAppUpdate(state, packageName, tipInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }

    }

    /**
     * 
     * @Description: 添加监听
     * @param listener
     * @return boolean
     */
    public static boolean addOnAppUpdateListener(OnGQTAppStateChangeListener listener) {
        try {
            lock4Listeners.lock();
            // The list allows duplicates, so adding one listener twice delivers each event to it
            // twice, and one remove call drops only one occurrence.
            return onAppUpdateListeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }
        return false;
    }

    /**
     * 
     * @Description: 移除监听
     * @param listener
     * @return boolean
     */
    public static boolean removeOnAppUpdateListener(OnGQTAppStateChangeListener listener) {
        try {
            lock4Listeners.lock();
            return onAppUpdateListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }
        return false;
    }

}
