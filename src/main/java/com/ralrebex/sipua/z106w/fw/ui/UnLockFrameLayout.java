/*
 * Drag-to-unlock surface: a touch that starts in the start area shows a lock image, the image
 * follows the finger, and reaching the stop area reports success. isMove marks a drag in progress,
 * and isTouchEvent decides whether this layout claims the gesture. Set the start and stop
 * positions and the UnLockClickListener before touches arrive: the area checks use those
 * positions, and the listener is called directly on start, success and fail.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrebex.sipua.z106w.launcher.R;

public class UnLockFrameLayout extends FrameLayout {
	public static String TAG = "UnLockFrameLayout";
	private int startX = 0;
	private int startY = 0;
	private int stopX = 0;
	private int stopY = 0;
	private int startwidth = 0;
	private int startHight = 0;

	private int stopwidth = 0;
	private int stopHight = 0;
	private boolean isMove = false;
	private UnLockClickListener munLockClickListener;
	int mcurrentX = 0;
	int mcurrentY = 0;
	boolean isTouchEvent = false;
	private ImageView unLockview;

	public UnLockFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStartPosition(int startX, int startY, int width, int HIght) {
		this.startX = startX;
		this.startY = startY;
		this.startwidth = width;
		this.startHight = HIght;
		Log.d(TAG, "startX= " + this.startX + ",startY= " + this.startY);
	}

	public void setStopPosition(int stopX, int stopY, int width, int HIght) {
		this.stopX = stopX;
		this.stopY = stopY;
		this.stopwidth = width;
		this.stopHight = HIght;
		Log.d(TAG, "stopX= " + this.stopX + ",stopY= " + this.stopY);
	}

	public void setUnLockClickListener(UnLockClickListener unLockClickListener) {
		this.munLockClickListener = unLockClickListener;
	}

	/**
	 * Returning isTouchEvent claims the rest of the gesture only when the down event landed in the
	 * start area.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isMove) {
				mcurrentX = (int) ev.getRawX();
				mcurrentY = (int) ev.getRawY();
				if (isStartArea(mcurrentX, mcurrentY)) {
					isTouchEvent = true;
					startMove();
				} else {
					isTouchEvent = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:

			if (isMove) {
				int x = (int) ev.getRawX();
				int y = (int) ev.getRawY();
				// Releasing inside the stop area succeeds and anywhere else fails; in both cases
				// the image is hidden and the drag ends.
				if (isStopArea(x, y)) {
					munLockClickListener.onUnLockSuccess();
				} else {
					munLockClickListener.onUnLockFail();
				}
				unLockview.setVisibility(View.GONE);
				isMove = false;

			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isMove) {
				munLockClickListener.onUnLockFail();
				unLockview.setVisibility(View.GONE);
				isMove = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isMove) {
				// Moves the image by how far the finger moved in raw screen coordinates since the
				// last event, then keeps it inside this layout; e.g. a left edge of -5 becomes 0,
				// and the right edge becomes the image width.
				int xx = (int) ev.getRawX() - mcurrentX;
				int yy = (int) ev.getRawY() - mcurrentY;

				int l = unLockview.getLeft() + xx;
				int t = unLockview.getTop() + yy;
				int r = unLockview.getRight() + xx;
				int b = unLockview.getBottom() + yy;
				// 下面判断移动是否超出屏幕
				if (l < 0) {
					l = 0;
					r = l + unLockview.getWidth();
				}
				if (r > getWidth()) {
					r = getWidth();
					l = r - unLockview.getWidth();
				}
				if (t < 0) {
					t = 0;
					b = t + unLockview.getHeight();
				}
				if (b > getHeight()) {
					b = getHeight();
					t = b - unLockview.getHeight();
				}

				unLockview.layout(l, t, r, b);
				mcurrentX = (int) ev.getRawX();
				mcurrentY = (int) ev.getRawY();
				// Success can fire mid-drag, as soon as the finger enters the stop area, without
				// waiting for release.
				if (isStopArea(mcurrentX, mcurrentY)) {
					munLockClickListener.onUnLockSuccess();
					unLockview.setVisibility(View.GONE);
					isMove = false;
				}
			}
			break;
		}

		return isTouchEvent;
	}

	private boolean isStartArea(int x, int y) {
		// Each area spans 1.5 times the given size, with integer halving and exclusive bounds,
		// tested against raw screen coordinates; e.g. startX 100 and width 40 accept x from 101 to
		// 159.
		return x > startX && x < (startX + startwidth / 2 * 3) && y > startY && y < (startY + startHight / 2 * 3);
	}

	private boolean isStopArea(int x, int y) {
		return x > stopX && x < (stopX + stopwidth / 2 * 3) && y > stopY && y < (stopY + stopHight / 2 * 3);
	}

	private void startMove() {
		// The image is created once, placed at the start position through margins, and reused for
		// later drags.
		if (unLockview == null) {
			unLockview = new ImageView(getContext());
			unLockview.setImageResource(R.drawable.movelock);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = startX;
			layoutParams.topMargin = startY;
			addView(unLockview, layoutParams);
		}
		unLockview.setVisibility(View.VISIBLE);
		munLockClickListener.onUnLockStartMove();
		isMove = true;
	}

	public interface UnLockClickListener {
		void onUnLockSuccess();

		void onUnLockFail();

		void onUnLockStartMove();
	}
}
