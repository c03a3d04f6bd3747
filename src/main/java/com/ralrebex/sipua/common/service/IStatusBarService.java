/*
 * Declares a binder-style contract for placing RemoteViews on the status bar (add, remove, update)
 * and for requesting no status bar for a window. Each operation has an action name, and extra keys
 * name the view, its id and the window LayoutParams. RemoteViews and WindowManager.LayoutParams
 * are both Parcelable, so they can travel as extras.
 */
package com.ralrebex.sipua.common.service;

import android.os.IInterface;
import android.view.WindowManager;
import android.widget.RemoteViews;

/**
 * ISystemInterface declares an ACTION_ADD_REMOTEVIEW with a different string value, so the two
 * interfaces' constants are not interchangeable.
 */
public interface IStatusBarService extends IInterface {

	public static final String EXTRA_REMOTEVIEW = "com.ralrebex.extra.REMOTEVIEW";
	
	public static final String EXTRA_REMOTEVIEW_ID = "com.ralrebex.extra.REMOTEVIEW_ID";
	
	public static final String EXTRA_LAYOUTPARAMS = "com.ralrebex.extra.LAYOUTPARAMS";
	
	/**
	 * <p>Add a remote view to the status bar.</p>
	 */
	public static final String ACTION_ADD_REMOTEVIEW = "com.ralrebex.action.ADD_REMOTEVIEW";
	
	public static final String ACTION_REMOVE_REMOTEVIEW = "com.ralrebex.action.REMOVE_REMOTEVIEW";
	
	public static final String ACTION_UPDATE_REMOTEVIEW = "com.ralrebex.action.UPDATE_REMOTEVIEW";
	
	public static final String ACTION_REQUEST_NO_STATUSBAR = "com.ralrebex.action.REQUEST_NO_STATUSBAR";
	
	void add(RemoteViews remoteViews);
	void remove(RemoteViews remoteViews);
	void update(RemoteViews remoteViews);
	void requestNoStatusbar(WindowManager.LayoutParams layoutParams);
}
