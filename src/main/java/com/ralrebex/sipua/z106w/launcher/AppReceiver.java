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
 * 
 * @ClassName: AppReceiver
 * @Description: 栅格监听 应用 卸载/安装/替换
 *
 */
public class AppReceiver extends BroadcastReceiver {
    /**
     * Broadcasts package install, replace and remove events to registered listeners.
     */
    private final String TAG = getClass().getSimpleName();

    private static final Lock lock4Listeners = new ReentrantLock();

    private static List<OnPackageStateChangeListener> onPackageStateChangeListeners = new CopyOnWriteArrayList<OnPackageStateChangeListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the intent has no data URI, listeners receive an empty package name, never null.
        String packageName = "";
        if (intent.getData() != null) {
            packageName = intent.getData().getSchemeSpecificPart();
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
            // State codes passed to listeners: 0 added, 1 replaced, 2 removed.
            OnPackageStateChange(packageName, 0);
            Log.i(TAG, "---AppReceiver-----安装成功" + packageName);
        } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
            OnPackageStateChange(packageName, 1);
            Log.i(TAG, "---AppReceiver-----替换成功" + packageName);
        } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
            OnPackageStateChange(packageName, 2);
            Log.i(TAG, "---AppReceiver-----卸载成功" + packageName);
        }
    }

    /**
     * Listeners run on the receiver thread while the lock is held, so a listener that adds or
     * removes a listener from another thread will wait; one that does so on this same thread
     * changes a copy of the list, and the rest still get the event.
     */
    private void OnPackageStateChange(String packageName, int state) {
        try {
            lock4Listeners.lock();
            // An exception from one listener stops delivery to every listener after it.
            for (OnPackageStateChangeListener listener : onPackageStateChangeListeners) {
                listener.onPackageStateChange(packageName, state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }

    }

    /**
     * 
     * @Description: 添加应用状态改变 监听
     * @param listener
     * @return boolean
     */
    public static boolean addOnPackageStateChangeListener(OnPackageStateChangeListener listener) {
        try {
            lock4Listeners.lock();
            // Duplicates are allowed; a listener added twice is notified twice per event.
            return onPackageStateChangeListeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }
        return false;
    }

    /**
     * 
     * @Description: 移除 应用状态改变监听
     * @param listener
     * @return boolean
     */
    public static boolean removeOnPackageStateChangeListener(OnPackageStateChangeListener listener) {
        try {
            lock4Listeners.lock();
            // Removes only one occurrence of a listener added more than once.
            return onPackageStateChangeListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }
        return false;
    }

}
