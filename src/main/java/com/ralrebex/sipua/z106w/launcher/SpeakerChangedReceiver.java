/*
 * Relays group-call speaker changes from a broadcast to in-process listeners. onReceive accepts
 * only the member-changed action, reads the member-name extra and hands it to each registered
 * listener in turn. The listeners sit in one static list shared by every receiver instance. A
 * static lock guards that list, and the two registration methods take the same lock.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SpeakerChangedReceiver extends BroadcastReceiver {
    private static final Lock lock4Listeners = new ReentrantLock();
    private static List<OnSpeakerChangedListener> onSpeakerChangedListeners = new CopyOnWriteArrayList<OnSpeakerChangedListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. If the name extra is absent, getStringExtra returns null and
        // the listeners receive null.
        if (TextUtils.equals(intent.getAction(), "com.ralrebex.sipua.ui_groupcall.member_changed")) {
            String speaker = intent.getStringExtra("com.ralrebex.sipua.ui_groupcall.member_name");
            onSpeakerChanged(speaker);
            System.out.println(speaker);
        }
    }

    /**
     * Listeners run while the lock is held; one that adds or removes a listener here changes a
     * copy of the list, and the rest still get the speaker.
     */
    private void onSpeakerChanged(String speaker) {
        try {
            lock4Listeners.lock();
            // An exception from one listener is caught outside the loop, so the listeners after it
            // are skipped for this speaker.
            for (OnSpeakerChangedListener onSpeakerChangedListener : onSpeakerChangedListeners) {
                onSpeakerChangedListener.onSpeakerChanged(speaker);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }
    }

    /**
     * The list accepts duplicates, so adding the same listener twice makes it run twice per
     * change. The returned flag comes straight from the list's add.
     */
    public static boolean addonSpeakerChangedListener(OnSpeakerChangedListener listener) {
        boolean flag = false;
        try {
            lock4Listeners.lock();
            flag = onSpeakerChangedListeners.add(listener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }
        return flag;
    }

    /**
     * Removes only the first matching entry, and returns false if the listener was not registered.
     */
    public static boolean removeOnSpeakerChangedListener(OnSpeakerChangedListener listener) {
        boolean flag = false;
        try {
            lock4Listeners.lock();
            flag = onSpeakerChangedListeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock4Listeners.unlock();
        }
        return flag;
    }
}
