/*
 * Receives event-button broadcasts that carry a KeyEvent extra and turns them into actions. The
 * registered receiver only reacts to the star key, waking the screen when it is released.
 * onHandleIntent tracks one pressed key at a time in a static field. A down installs per-press
 * click and long-click listeners and posts a delayed long-press check on mHandler. onKeyUp then
 * picks click or long-up from mHasPerformedLongPress, and both the listener callbacks and the
 * check share that tracked event.
 */
package com.ralrebex.sipua.keyevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.ralrebex.sipua.z106w.fw.system.SystemService;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;

import java.util.ArrayList;
import java.util.List;

/***
 * {@link BroadcastReceiver} handler for the event button,
 * also contains long & short click for zed3 keyEventButton widget
 */
public class KeyEventBroadcastHandler {
    private final static String TAG = "KeyEventReceiver";

    /**
     * The broadcast must use this action and store its KeyEvent under this extra key.
     */
    private final static String ACTION_KEYEVENT_EVENT_BUTTON = "com.ralrebex.action.EVENT_BUTTON";
    private final static String KEYEVENT_BUTTON_EXTRA = "com.ralrebex.extra.KEY_EVENT";

    /**
     * Created lazily without locking, so first use should happen on a single thread.
     */
    private static KeyEventBroadcastHandler sKeyEventReceiver;
    /**
     * A key held this many milliseconds counts as a long press.
     */
    private static final long LONG_CLICK_TIME = 3000L;

    /**
     * Bound to the looper of the thread that builds this object, which must have one; the
     * long-press check runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Receive every short and long click; a listener added twice is called twice.
     */
    private List<KeyEventClickListener> listens;

    /**
     * Set on each tracked down and cleared after up; while null, performClick and the long-press
     * calls do nothing.
     */
    private OnKeyClickListener mCurrentOnKeyClickListener;
    private OnKeyLongClickListener mCurrentOnKeyLongClickListener;

    /**
     * Reused across presses so removeCallbacks cancels the same Runnable that was posted.
     */
    private CheckForLongPress mPendingCheckForLongPress;

    /**
     * Set by the delayed check once the hold time passes; onKeyUp reads it to choose long-up or
     * click.
     */
    private boolean mHasPerformedLongPress = false;

    /**
     * Static, so every instance shares it; null means no press is being tracked.
     */
    private static KeyEvent sCurrentHandleEventButton = null;//只允许同时处理一个keyevent


    static public KeyEventBroadcastHandler getDefault() {
        if (sKeyEventReceiver == null) {
            sKeyEventReceiver = new KeyEventBroadcastHandler();
        }
        return sKeyEventReceiver;
    }

    public KeyEventBroadcastHandler() {
        listens = new ArrayList<KeyEventClickListener>();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the KeyEvent extra to be present; intents without extras would throw here.
            KeyEvent ketEvent = (KeyEvent) intent.getExtras().get(KEYEVENT_BUTTON_EXTRA);
            // Other key codes are ignored.
            if (ketEvent.getKeyCode() == KeyEvent.KEYCODE_STAR) {
            	handlekeyStartEvent(ketEvent);
            }
        }
    };

    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_KEYEVENT_EVENT_BUTTON);
        // Registered on the application context, so unregister must use the same context;
        // unregistering without a prior register throws.
        LauncherApp.getAppContext().registerReceiver(mReceiver, filter);
    }

    protected void handlekeyStartEvent(KeyEvent keyEvent) {
        // Actions other than down and up are ignored.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            keyStartEventDown(keyEvent);
        } else if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
        	keyStartEventUp(keyEvent);
        }
    }
    
    private void keyStartEventUp(KeyEvent keyEvent) {
    	// Only the release acts, turning the screen on when it is off.
    	if(!SystemService.isScreenOn()) {
    		SystemService.setScreenOn();
    	}
    }

    private void keyStartEventDown(KeyEvent keyEvent) {
    }

    public void unregister() {
        LauncherApp.getAppContext().unregisterReceiver(mReceiver);
    }


    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onHandleIntent action = " + action);
        if (ACTION_KEYEVENT_EVENT_BUTTON.equals(action)) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(KEYEVENT_BUTTON_EXTRA);
            Log.i(TAG, "onHandleIntent&&" + "ACTION_KEYEVENT_EVENT_BUTTON" + " event = " + event + " ,\n" + " sCurrentHandleEventButton = " + sCurrentHandleEventButton);
            // While a press is tracked, further downs are ignored, and so are ups of any other
            // key.
            if (sCurrentHandleEventButton == null) {
                // An up arriving with nothing tracked is dropped.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    sCurrentHandleEventButton = event;
                    //zed3 long click short click 为两个动作
                    setCurrentOnKeyClickListener(mOnKeyEventButtonClickListener);
                    setCurrentOnKeyLongClickListener(mOnKeyEventButtonLongClickListener);
                    // Listeners are set before the check is posted so the check finds them in
                    // place.
                    onKeyDown();
                }
            } else if (event.getKeyCode() == sCurrentHandleEventButton.getKeyCode() && event.getAction() == KeyEvent.ACTION_UP) {
                onKeyUp();
            }
        }

    }

    public void addListener(KeyEventClickListener listenr) {
        if (listens != null) {
            listens.add(listenr);
        }
    }
    public void removeListener(KeyEventClickListener listener) {
        if (listens != null) {
            listens.remove(listener);
        }
    }

    private OnKeyClickListener mOnKeyEventButtonClickListener = new OnKeyClickListener() {
        @Override
        public void onKeyClick() {
            Log.i(TAG, "mOnKeyEventButtonClickListener onKeyClick() ");
            // Listeners receive the tracked event before it is cleared, which frees the handler
            // for the next press.
            for (KeyEventClickListener listener : listens) {
                listener.onClick(sCurrentHandleEventButton);
            }
            sCurrentHandleEventButton = null;
        }
    };
    private OnKeyLongClickListener mOnKeyEventButtonLongClickListener = new OnKeyLongClickListener() {

        @Override
        public void onKeyLongUp() {
            Log.i(TAG, "mOnKeyEventButtonLongClickListener onKeyLongUp() ");
            // Only clears tracking; listeners hear nothing on a long-press release.
            sCurrentHandleEventButton = null;
        }

        @Override
        public void onKeyLongDown() {
            Log.i(TAG, "mOnKeyEventButtonLongClickListener onKeyLongDown() ");
            // Runs on mHandler's thread once the hold time passes; clearing the event afterward
            // returns to idle while the key may still be held, so onHandleIntent then drops the
            // matching up as untracked.
            for (KeyEventClickListener listener : listens) {
                listener.onLongClick(sCurrentHandleEventButton);
            }
            sCurrentHandleEventButton = null;
        }
    };

    /**
     * onClick reports a press released before LONG_CLICK_TIME, and onLongClick reports one held
     * that long.
     */
    public interface KeyEventClickListener {
        void onClick(KeyEvent event);

        void onLongClick(KeyEvent event);
    }

    /****************************
     *
     * keyevent button
     *
     ***************************
     */
    public interface OnKeyClickListener {
        void onKeyClick();
    }
    public interface OnKeyLongClickListener {
        void onKeyLongDown();
        void onKeyLongUp();
    }
    private void setCurrentOnKeyClickListener(OnKeyClickListener lis) {
        mCurrentOnKeyClickListener = lis;
    }

    private void setCurrentOnKeyLongClickListener(OnKeyLongClickListener lis) {
        mCurrentOnKeyLongClickListener = lis;
    }
    private void performClick() {
        if (mCurrentOnKeyClickListener != null) {
            mCurrentOnKeyClickListener.onKeyClick();
        }
    }
    /**
     * Always returns true, so the long-press check always sets mHasPerformedLongPress.
     */
    private boolean performKeyLongDown() {
        if (mCurrentOnKeyLongClickListener != null) {
        	mCurrentOnKeyLongClickListener.onKeyLongDown();
        }
        return true;
    }
    private boolean performKeyLongUp() {
        if (mCurrentOnKeyLongClickListener != null) {
        	mCurrentOnKeyLongClickListener.onKeyLongUp();
        }
        return true;
    }
    private void removeLongClickCallback() {
        mHandler.removeCallbacks(mPendingCheckForLongPress);
    }

    /**
     * A down at time t fires the check at about t+3000 ms unless removeLongClickCallback runs
     * first.
     */
    private void checkForLongClick(long longClickTimeCheck) {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        mHandler.postDelayed(mPendingCheckForLongPress, longClickTimeCheck);
    }
    private void onKeyDown(long longClickTimeCheck) {
        mHasPerformedLongPress = false;
        // Zero selects the default, so 0 gives 3000 ms and 500 gives 500 ms.
        checkForLongClick(longClickTimeCheck == 0 ? LONG_CLICK_TIME : longClickTimeCheck);
    }
    private void onKeyDown() {
        Log.i(TAG, "KeyEventBroadcastHandler&onKeyDown() ");
        mHasPerformedLongPress = false;
        checkForLongClick(LONG_CLICK_TIME);
    }
    private void onKeyUp() {
        Log.i(TAG, "KeyEventBroadcastHandler&onKeyUp() ");
        if (mHasPerformedLongPress) {
            performKeyLongUp();
        } else {
            // The pending check is removed before the click so it cannot fire later and also
            // report a long press.
            removeLongClickCallback();
            performClick();
        }
        // Clearing afterward makes the next press install its own listeners.
        removeCurrentListeners();
    }
    private void removeCurrentListeners() {
        Log.i(TAG, "KeyEventBroadcastHandler&removeCurrentListeners() ");
        setCurrentOnKeyClickListener(null);
        setCurrentOnKeyLongClickListener(null);
    }
    class CheckForLongPress implements Runnable {
        @Override
        public void run() {
            Log.i(TAG, "CheckForLongPress run() ");
            if (performKeyLongDown()) {
                mHasPerformedLongPress = true;
            }
        }
    }
}
