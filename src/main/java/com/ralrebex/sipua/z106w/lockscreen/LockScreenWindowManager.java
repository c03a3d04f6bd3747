/*
 * Adds a full-screen view as a system window and removes it, using static state shared by every
 * caller. addView records that the lock view is shown and that the last unlock was not normal;
 * addView2 adds without touching either flag. removeView calls the window manager only while
 * isShown is set, whereas removeView2 always does, and both use the WindowManager fetched by the
 * latest add, so an add must come first.
 */
package com.ralrebex.sipua.z106w.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/** 
 * 锁屏功能类
 */
public class LockScreenWindowManager {

	/**
	 * Reused by both add methods, which overwrite each field they need on every call.
	 */
	private static WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
	private static WindowManager mWM;
	public static boolean isShown = false;
	/**
	 * Becomes false on addView and true again only through normalUnlock; for example, addView then
	 * removeView still leaves isNormal() false.
	 */
	private static boolean sNormal = true;
	
	public static void normalUnlock(){
		sNormal = true;
	}
	
	public static boolean isNormal(){
		return sNormal;
	}
	
	public static void addView(Context context, View addedView) {
		mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mParams.setTitle("com.ralrebex.sipua.z106w.launcher.LOCK_SCRREN_VIEW");
		mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;// 保持屏幕常亮
		mParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;// 不显示notification bar
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		// Only the last assignment takes effect, so the window type ends up as TYPE_SYSTEM_ERROR.
		mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		mParams.x = 0;
		mParams.y = 0;
		mWM.addView(addedView, mParams);
		// marked shown only once the window manager took the view
		sNormal = false;
		isShown = true;
	}
	
	public static void addView2(Context context, View addedView) {
		mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		mParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;// 保持屏幕常亮
		mParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;// 不显示notification bar
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		mParams.x = 0;
		mParams.y = 0;
		mWM.addView(addedView, mParams);
	}
	
	public static void removeView(View removedView) {
		if (isShown){
			mWM.removeView(removedView);
		}
		// Cleared even when nothing was removed, so a repeated call does not reach the window
		// manager again.
		isShown = false;
	}
	
	public static void removeView2(View removedView) {
		mWM.removeView(removedView);
		isShown = false;
	}

}
