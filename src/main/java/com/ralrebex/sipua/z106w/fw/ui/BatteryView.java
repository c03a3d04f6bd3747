/*
 * Draws a battery image with a left-to-right row of bar drawables on top. The first mCurrentIndex
 * bars show the charge level; while charging, an animated run of extra bars goes from mMax up to
 * mIncIndex. setCurrentBatterySize turns the percentage into a bar count on a 13-bar scale, picks
 * the frame and bar drawables by status and level, then starts the animation. The runnable
 * advances mIncIndex every 40 ms until it reaches 13, then restarts from its base after a 900 ms
 * pause. An mIncIndex of -1 turns off the animated bars, and the runnable then only redraws once.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralrebex.sipua.z106w.launcher.R;

/**
 * 电池View
 */
public class BatteryView extends ImageView {
	Drawable mVerLine;
	int mVerLineWidth;
	int mVerLineHeight;
	
	private Handler mHandler = new Handler();
	/**
	 * Bar count for a full battery; also the index at which the charging animation wraps.
	 */
	private double mFullBatterySize = 13;
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			
			// A negative index means not charging or stopped: the view redraws once and nothing is
			// reposted.
			if (mIncIndex >= 0) {
				mIncIndex ++;
				if(mIncIndex >= mFullBatterySize){
					// 动画循环
					if (mCurrentBatterySize > 80) {
						mIncIndex = mMax - 1;
					} else {
						mIncIndex = mMax;
					}
					// Removes any queued run before posting the pause, so only one runner stays
					// scheduled.
					mHandler.removeCallbacks(mRunnable);
					mHandler.postDelayed(mRunnable, 900);
				}else{
					// 动画中上身
					invalidate();	
					mHandler.postDelayed(mRunnable, 40);
				}
			} else {
				invalidate();
			}

		}
	};
	
	/**
	 * -1 disables the animated bars. Otherwise the number of extra bars drawn is mIncIndex minus
	 * mMax.
	 */
	private int mIncIndex = 0;
	/**
	 * Number of static bars, set to mMax + 1 by setCurrentBatterySize.
	 */
	private int mCurrentIndex = 0;
	private int mMax;
	private boolean mAnimatioinStart = false;
	
	// 当前电池的电量
	private int mCurrentBatterySize = 0;
	
	
	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mPaint.setColor(Color.RED);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.STROKE);
		
		
		// The view must have a source drawable in XML; its intrinsic height sets the bar height.
		Drawable d = getDrawable();
		int h = d.getIntrinsicHeight();
		Zed3Log.debug("basicTrace", "height = "+h);
		
		mVerLine = getResources().getDrawable(R.drawable.battery_normal_verline);
		mVerLineWidth = mVerLine.getIntrinsicWidth();
		mVerLineHeight = mVerLine.getIntrinsicHeight();
		Zed3Log.debug("basicTrace", "pre verline height = "+mVerLineHeight);
		// Adding (h - bar height) makes the value equal h, and 3 is then subtracted: a 20 px frame
		// gives 17 px bars.
		mVerLineHeight +=(h-mVerLineHeight);
		mVerLineHeight-=3;
		
		Zed3Log.debug("basicTrace", "after verline height = "+mVerLineHeight);
	}	
	

	public void setVerLine(Drawable drawable){
		mVerLine = drawable;
	}
	
	Paint mPaint = new Paint();
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = getDrawable().getBounds();
		Rect copyRect = new Rect(rect);
		final int delta = 2;
		final int deltaHeight = 1;
		if(mVerLine!=null){
			int left = 0 ;
			// copyRect collapses to zero width at each bar's right edge, so the next bar starts
			// where the last ended. Each bar is offset 2 px right and down inside the frame.
			for(int i=0;i<mCurrentIndex;i++){
				int l = copyRect.left;
				int r = l + mVerLineWidth;
				left += (l+delta);
				mVerLine.setBounds(l+delta, copyRect.top+delta, r+delta,
						copyRect.top+mVerLineHeight+deltaHeight);
				mVerLine.draw(canvas);
				
				copyRect.set(r, copyRect.top, r, copyRect.top+mVerLineHeight);
			}
			
			// Animated bars continue from where the static bars stopped, because copyRect keeps
			// its last position.
			for (int i = mMax; i < mIncIndex; i++) {
				int l = copyRect.left;
				int r = l + mVerLineWidth;
				mVerLine.setBounds(l+delta, copyRect.top+delta, r+delta,
						copyRect.top+mVerLineHeight+deltaHeight);
				mVerLine.draw(canvas);
				
				copyRect.set(r, copyRect.top, r, copyRect.top+mVerLineHeight);
			}
		}
	}
	
	/**
	 * The first call posts at once. Later calls cancel the queued run and restart after 1200 ms.
	 * stopAnimation leaves the started flag set, so restarts always take the delayed path.
	 */
	public void startAnimation(){
		if(mAnimatioinStart){
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, 1200);
		}else{
			mAnimatioinStart = true;
			mHandler.post(mRunnable);
		}
	}
	
	public void stopAnimation(){
		mIncIndex = -1;
		mHandler.removeCallbacks(mRunnable);
	}
	
	/**
	 * 设置当前电池百份比的大小
	 * @param size 电池百份比大小
	 * @param status 电池当前状态
	 */
	public void setCurrentBatterySize(int size, int status) {
		
		mCurrentIndex = 0;
		Zed3Log.debug("batteryTrace", "battery view set size = "+size+" , status = "+status);
		mCurrentBatterySize = size;
		// Math.round(100/13) = Math.round(7.69) = 8 percent per bar. Size 50 gives 6.25, so mMax
		// is 6 and 7 bars are shown; size 100 gives 12.5, so mMax is 12 and 13 bars are shown.
		double average = Math.round(100.0000d / mFullBatterySize);
		double v = size / average;
		mMax = (int) Math.floor(v);
		mCurrentIndex = mMax + 1;
		
		// Animation is off by default; only charging below 95% turns it on.
		mIncIndex = -1;
		
		if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			// Charging at 95% or more shows static bars with the charging bar drawable and no
			// animation.
			if(size>=95){
				setImageResource(R.drawable.battery_frame);
				setVerLine(getResources().getDrawable(R.drawable.battery_one_frame));
			}else{
				// Uses the same above-80 base as the runnable's wrap rule, so the first cycle
				// matches later ones.
				if(size > 80 ){
					mIncIndex = mMax - 1;
				}else{
					mIncIndex = mMax;
				}
				setImageResource(R.drawable.battery_frame);
				setVerLine(getResources().getDrawable(R.drawable.battery_one_frame));
				
			}
		}else if(status == BatteryManager.BATTERY_STATUS_FULL){
			setImageResource(R.drawable.battery_frame);
			setVerLine(getResources().getDrawable(R.drawable.battery_normal_verline));
			
		} 
		else {
			if(size >=95){
				setImageResource(R.drawable.battery_frame);
				setVerLine(getResources().getDrawable(R.drawable.battery_normal_verline));
			}else if(size <= 10){
				setImageResource(R.drawable.battery_low);
				setVerLine(getResources().getDrawable(R.drawable.battery_low_10));
			}else{
				setImageResource(R.drawable.battery_frame);
				setVerLine(getResources().getDrawable(R.drawable.battery_normal_verline));
			}
		}
		
		// Always called. With mIncIndex at -1, the runnable only invalidates once.
		startAnimation();
		
	}
}
