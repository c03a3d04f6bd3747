/*
 * Runs a key-driven lock screen: it catches keys before the input method sees them, unlocks after
 * a star-then-pound sequence, times a long press on the end-call key, and passes keys on to a
 * remote service. dispatchKeyEventPreIme feeds each first (non-repeat) event to interceptKeyEvent.
 * interceptKeyEvent reads or clears the shared mIsStarUp flag, calls the per-key hooks, then hands
 * the event to iCalledByLauncherService when one is set. dispatchKeyEvent separately broadcasts
 * finished key-up events. setUnLockTipTextView and setUnlockHandler must run before star or pound
 * is pressed, because onStarUp writes to that text view and the unlock step sends to that handler.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrebex.sipua.service.ICalledByLauncherService;
import com.ralrebex.sipua.z106w.fw.settings.LauncherSettings;
import com.ralrebex.sipua.z106w.fw.system.SystemService;
import com.ralrebex.sipua.z106w.fw.util.KNOBUtil;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.R;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenWindowManager;

import java.util.HashMap;

public class LockScreenLayout extends RelativeLayout {
	private final String TAG = "keyEventTrace";
	private TextView textView;
	private static final int TONE_LENGTH_MS = 150;
	private final int MAX_TIME = 3100;
	LockScreenLayout mLockScreenLayout;
	final Handler mHandler = new Handler();
	/**
	 * One intent is reused for every broadcast: its action is set once in init, and its event
	 * extra is overwritten on each key-up.
	 */
	final Intent mRepairUpEventIntent = new Intent();

	boolean mIsStarUp = false;
	Handler unlockHandler;
	/**
	 * Posted 3000 ms after star is released, so pound can unlock only inside that window; onStarUp
	 * removes any earlier copy first, so each star press restarts the window.
	 */
	final Runnable mStarDownTimeout = new Runnable() {
		@Override
		public void run() {
			mIsStarUp = false;
		}
	};
	private TimeCount countTimer;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	
	public LockScreenLayout(Context context) {
		super(context);
		init(context);
	}

	public LockScreenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LockScreenLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mRepairUpEventIntent.setAction("com.ralrebex.action.REPAIR_UP_KEY_EVENT");
	}
	
	/**
	 * Must run before key handling: the tone generator comes from the text view's tag, and the '#'
	 * and '*' entries of the static tone map are filled only here.
	 */
	public void setUnLockTipTextView(TextView textView){
		this.textView = textView;
		mToneGenerator = (ToneGenerator) textView.getTag();
		mToneMap.put('#', ToneGenerator.TONE_DTMF_P);
		mToneMap.put('*', ToneGenerator.TONE_DTMF_S);
	}
	private ToneGenerator mToneGenerator;
    private static final HashMap<Character, Integer> mToneMap =
            new HashMap<Character, Integer>();
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Auto-repeats and canceled presses are not broadcast.
		if(event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()){
			Log.e("keyEventTrace", "LockScreen dispatchKeyEvent event = "+event);
			mRepairUpEventIntent.putExtra("com.ralrebex.extra.REPAIR_UP_KEY_EVENT", event);
			getContext().sendBroadcast(mRepairUpEventIntent);
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Auto-repeats are skipped, so holding a key reaches interceptKeyEvent, and the remote
		// service, once per press.
		int repeatCount = event.getRepeatCount();
		if(repeatCount == 0){
			Log.i("keyEventTrace", "LockScreen PreIme event  = "+event
					+ " , event iscanceled = " + event.isCanceled());
			interceptKeyEvent(event);
		}
		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * Down events update the unlock flag and fire the matching hook, and up events fire the star,
	 * end-call and d-pad-up hooks. Every event passed in is then forwarded to the remote service;
	 * its result is only logged.
	 */
	protected void interceptKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0 
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Any other key ends the unlock window, so star, another key, then pound does not
			// unlock.
			if (KeyEvent.KEYCODE_STAR != keyCode && KeyEvent.KEYCODE_POUND != keyCode) {
				mIsStarUp = false;
			}
			// Star down does nothing; the star step acts on release in onStarUp.
			if (KeyEvent.KEYCODE_STAR != keyCode) {
				if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
					onConfrimDown();
				} else if (KeyEvent.KEYCODE_MENU == keyCode) {
					onMenuDown();
				} else if (KeyEvent.KEYCODE_BACK == keyCode) {
					onBackDown();
				} else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
					onLeftDown();
				} else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
					onRightDown();
				} else if (KeyEvent.KEYCODE_POUND == keyCode) {
					onPoundDown();
				} else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
					onDpadDown();
				} else if (KeyEvent.KEYCODE_DEL == keyCode) {
					onDelDown();
				} else if (213 == keyCode) {
				}  else if (KeyEvent.KEYCODE_ENDCALL == keyCode) {
					onEndCallDown();
				}
			}
		} else if (event.getRepeatCount() == 0 
				&& event.getAction() == KeyEvent.ACTION_UP) {
			if (KeyEvent.KEYCODE_STAR == keyCode) {
				onStarUp();
			} else if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode){
			} else if (KeyEvent.KEYCODE_ENDCALL == keyCode) {
				onEndCallUp();
			} else if (KeyEvent.KEYCODE_MENU == keyCode
					|| KeyEvent.KEYCODE_BACK == keyCode
					|| KeyEvent.KEYCODE_DPAD_LEFT == keyCode
					|| KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
					|| KeyEvent.KEYCODE_POUND == keyCode) {
			} else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
				onDpadUp();
			}
		}		
		Log.i("keyEventTrace", "LockScreenLayout.interceptKeyEvent(" + event.getKeyCode() + ")"
				+ " iCalledByLauncherService is " +iCalledByLauncherService);
		// A RemoteException is logged and swallowed, so the local key handling above still stands.
		if (iCalledByLauncherService != null) {
			try {
				boolean result = iCalledByLauncherService.dispatchKeyEvent(event);
				Log.i("keyEventTrace", "LockScreenLayout.interceptKeyEvent(" + event.getKeyCode() + ")"
						+ " dispatchKeyEvent result is " + result);
			} catch (RemoteException e) {
				Log.i("keyEventTrace", "LockScreenLayout.interceptKeyEvent(" + event.getKeyCode() + ")"
						+ " exception is " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * End-call long-press behaviour: once the hold time passes, it wakes the system through
	 * SystemService when KNOB is off; the release callback is empty.
	 */
	private OnKeyLongClickListener mCurrentOnKeyLongClickListener = new OnKeyLongClickListener() {
		@Override
		public void onKeyLongUp() {
		}
		
		@Override
		public void onKeyLongDown() {
			if(!KNOBUtil.isOpenKNOB()){
				Log.i("onEndCallDown", "onEndCallDown knob off goto sleep");
				SystemService.wakeUp();
			}
		}
	};
	private static final long LONG_CLICK_TIME = 3000;
	private void onEndCallDown() {
		setCurrentOnKeyLongClickListener(mCurrentOnKeyLongClickListener);
		// Starts a 3000 ms long-press timer; releasing earlier, in onEndCallUp, cancels it and
		// performs a normal click instead.
		onKeyDown(LONG_CLICK_TIME);
	}
	private void onEndCallUp() {
		onKeyUp();
	}
		
	protected void onConfrimDown() {
		
	}

	protected void onRightDown() {

	}

	protected void onLeftDown() {

	}

	protected void onMenuDown() {

	}

	protected void onBackDown() {

	}

	protected void onDelDown() {

	}

	protected void onDpadDown() {

	}

	protected void onDpadUp() {

	}
		private ICalledByLauncherService iCalledByLauncherService;

	public ICalledByLauncherService getiCalledByLauncherService() {
		return iCalledByLauncherService;
	}

	public void setiCalledByLauncherService(
			ICalledByLauncherService iCalledByLauncherService) {
		this.iCalledByLauncherService = iCalledByLauncherService;
	}

	/**
	 * Counts down the unlock window in the tip text and restores the lock description at the end;
	 * textView must already be set.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			textView.setText(LauncherApp.getAppContext().getString(R.string.lock_desc));
		}

		public void onTick(long millisUntilFinished) {
			Log.i("CountDownTimer", "CountDownTimer"+millisUntilFinished);
			// Integer division gives whole seconds left, e.g. 2100 ms remaining shows "(2)".
			textView.setText(LauncherApp.getAppContext().getString(R.string.lock_pound)+"("+millisUntilFinished / 1000+")");
		}
	}

	/**
	 * Shows "(3)" at once, then restarts the 3100 ms countdown and the 3000 ms flag timeout,
	 * cancelling earlier ones so repeated star presses do not stack timers.
	 */
	protected void onStarUp() {
		Zed3Log.debug("basicTrace", "BasicActivity#onStarUp() enter");
		textView.setText(LauncherApp.getAppContext().getString(R.string.lock_pound)+"("+3+")");
		mIsStarUp = true;
		if (countTimer != null) {
			countTimer.cancel();
		}
		countTimer = new TimeCount(3100, 1000);
		countTimer.start();
		mHandler.removeCallbacks(mStarDownTimeout);
		mHandler.postDelayed(mStarDownTimeout, 3000);
	}

	/**
	 * The pound tone plays on every press, but the unlock happens only while mIsStarUp is set.
	 */
	protected void onPoundDown() {
		Zed3Log.debug("basicTrace", "BasicActivity#onPoundDown() enter");
		playTone('#');
		if (!mIsStarUp) {
			Zed3Log.debug("basicTrace", "请先按*键");
		} else {
			 // Posted instead of run inline, so the unlock runs after the current key dispatch
			 // returns; it then sends message 1 to the handler given by setUnlockHandler.
			 mHandler.postDelayed(new Runnable() {

	                @Override
	                public void run() {
	                	Log.i("onPoundDown", "onPoundDown");
	                	LockScreenWindowManager.normalUnlock();
	    				unlockHandler.sendEmptyMessage(1);
	                }
	            }, 0 );				
		}
	}
	/**
	 * Returns silently if tip tones are off, the ringer is silent or on vibrate, or no tone
	 * generator was taken from the text view.
	 */
	public void playTone(Character tone) {
		if (!LauncherSettings.isTipTone) {
			return;
		}
		AudioManager audioManager =
				(AudioManager) LauncherApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
				|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			return;
		}
        if (mToneGenerator == null) {
            Log.w("tagdd", "playTone: mToneGenerator == null, tone: " + tone);
            return;
        }
        // Start the new tone (will stop any playing tone)
        try{
            // A character not in mToneMap gives null, which throws on unboxing; the catch swallows
            // that and any generator error, so nothing plays.
            mToneGenerator.startTone(mToneMap.get(tone), TONE_LENGTH_MS);
        }catch(Exception e){
            
        }
	}

	private void setCurrentOnKeyLongClickListener(OnKeyLongClickListener lis){
		mCurrentOnKeyLongClickListener = lis;
	}
	public static interface OnKeyLongClickListener{
		public void onKeyLongDown();
		public void onKeyLongUp();
	}
	
	private CheckForLongPress mPendingCheckForLongPress;
	private boolean mHasPerformedLongPress;
	
    /**
     * Runs on mHandler after the hold time and marks the press as long, so the later key-up calls
     * onKeyLongUp instead of performClick.
     */
    class CheckForLongPress implements Runnable {
		@Override
		public void run() {
			if(performKeyLongDown()) mHasPerformedLongPress = true; ;
			}
    	
    }
    /**
     * The runnable is created once and reused, so postDelayed here and removeCallbacks in
     * removeLongClickCallback act on the same object.
     */
    private void checkForLongClick(long longClickTimeCheck) {
		mHasPerformedLongPress = false;
		if (mPendingCheckForLongPress == null) {
			mPendingCheckForLongPress = new CheckForLongPress();
		}
		mHandler.postDelayed(mPendingCheckForLongPress, longClickTimeCheck);
	}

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
	public Handler getUnlockHandler() {
		return unlockHandler;
	}

	public void setUnlockHandler(Handler unlockHandler) {
		this.unlockHandler = unlockHandler;
	}
	private void removeLongClickCallback() {
		mHandler.removeCallbacks(mPendingCheckForLongPress);
	}
	private void onKeyDown(long longClickTimeCheck) {
		mHasPerformedLongPress = false;
		// A hold time of 0 falls back to LONG_CLICK_TIME.
		checkForLongClick(longClickTimeCheck == 0 ? LONG_CLICK_TIME : longClickTimeCheck);

	}
	private void onKeyUp(){
		if (mHasPerformedLongPress) {
			performKeyLongUp();
		} else {
			removeLongClickCallback();
			performClick();
		}
	}
}
