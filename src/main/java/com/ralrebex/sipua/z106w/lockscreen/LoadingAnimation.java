package com.ralrebex.sipua.z106w.lockscreen;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Shows that something is under way by appending one, two, ... up to the append count of dots to
 * a TextView's text in turn, starting again after the last, until stopped.
 */
public class LoadingAnimation {
	private static final long STEP_MS = 500;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mAppendCount = 3;
	private TextView mTextView;
	private CharSequence mText;
	private int mDots = 0;

	private final Runnable mStep = new Runnable() {
		@Override
		public void run() {
			// Cycles 1 to the append count; with 3 it goes 1, 2, 3, 1. An append count of 0 throws
			// ArithmeticException here.
			mDots = mDots % mAppendCount + 1;
			// The dots are built onto the saved text, not the view's current text, so they never
			// pile up.
			StringBuilder text = new StringBuilder(mText);
			for (int i = 0; i < mDots; i++) {
				text.append('.');
			}
			mTextView.setText(text);
			// Reposts itself until stopAnimation removes it.
			mHandler.postDelayed(this, STEP_MS);
		}
	};

	public LoadingAnimation setAppendCount(int appendCount) {
		mAppendCount = appendCount;
		return this;
	}

	/** Animates the text the view shows now. */
	public void startAnimation(TextView textView) {
		// The same Runnable is reused, so stopping first keeps a second start from running two
		// chains at once.
		stopAnimation();
		mTextView = textView;
		mText = textView.getText();
		mDots = 0;
		// The first dot appears only after one step.
		mHandler.postDelayed(mStep, STEP_MS);
	}

	public void stopAnimation() {
		// The view keeps the dots it shows last; the saved text is not restored.
		mHandler.removeCallbacks(mStep);
	}
}
