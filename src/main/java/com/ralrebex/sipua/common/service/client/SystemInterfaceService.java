/*
 * Client-side proxy that turns device-control requests into bundles and hands them to a remote
 * sender. asSystemInterface stores the sender in the single shared instance and must run before
 * any other method, or each call fails on a null sender. Every method clears one reusable bundle,
 * writes an "action" string plus any extras, and passes it to send. The query methods then read
 * "com.ralrebex.extra.RESULT" from the bundle that send returns. Because the same bundle is
 * reused, its contents last only until the next request through this instance.
 */
package com.ralrebex.sipua.common.service.client;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.widget.RemoteViews;

import com.ralrebex.sipua.common.core.IBundleSender;
import com.ralrebex.sipua.common.service.ISystemInterface;

import java.util.Locale;

public class SystemInterfaceService implements ISystemInterface {
	/**
	 * The one instance handed out by asSystemInterface; the private constructor keeps callers from
	 * making others.
	 */
	static final SystemInterfaceService sInstance = new SystemInterfaceService();
	/**
	 * Request bundle shared by every method through getPool; no method keeps a reference to it
	 * after send returns.
	 */
	private Bundle mPool = new Bundle();

	/**
	 * Set only by asSystemInterface, and each call there replaces the sender for every holder of
	 * the shared instance.
	 */
	private IBundleSender mSystemInterfaceRemoteService;
	
	private SystemInterfaceService() {
	}
	
	public static ISystemInterface asSystemInterface(IInterface innerBinder) {
		// The cast throws ClassCastException if the interface is not an IBundleSender; the
		// previous sender is replaced, not kept.
		sInstance.mSystemInterfaceRemoteService = (IBundleSender) innerBinder;
		return sInstance;
	}

	private Bundle getPool() {
		// Clearing drops extras left by the previous request, so a package name from
		// forceStopPackage, for example, does not ride along with a later wakeUpScreen.
		mPool.clear();
		return mPool;
	}

	@Override
	public IBinder asBinder() {
		// Relies on the stored sender object also being an IBinder, otherwise the cast fails.
		return (IBinder) mSystemInterfaceRemoteService;
	}

	@Override
	public void forceStopPackage(String packageName) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.FORCE_STOP_PACKAGE");
		// The package name is the only extra; the action string tells the remote side which extras
		// belong to the request.
		params.putString("com.ralrebex.extra.APP_PACKAGE_NAME", packageName);
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void wakeUpScreen() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.WAKE_UP");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void gotoSleepScreen() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GOTO_SLEEP");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void enableGprs() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GPRS_OPEN");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void disableGprs() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GPRS_CLOSE");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public boolean isGprsEnabled() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_GPRS_MODE");
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		// getBoolean yields false when the reply lacks the result key, so a missing answer reads
		// as disabled.
		return result.getBoolean("com.ralrebex.extra.RESULT");
	}

	@Override
	public void enableGps() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GPS_OPEN");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void disableGps() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GPS_CLOSE");
		
		mSystemInterfaceRemoteService.send(params);
	}
	
	@Override
	public boolean isGpsEnabled() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_GPS_STSTUS");
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		return result.getBoolean("com.ralrebex.extra.RESULT");
	}

	@Override
	public boolean isAirplaneModeOn() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_AIR_PLANE_MODE");
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		return result.getBoolean("com.ralrebex.extra.RESULT");
	}

	@Override
	public void enableAirPlane() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.AIR_PLANE_OPEN");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void disableAirPlane() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.AIR_PLANE_CLOSE");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public boolean changeInputMethod(String id) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.CHANG_INPUT_METHOD");
		params.putString("com.ralrebex.extra.INPUT_METHOD_ID", id);
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		// Same false-on-missing rule applies: a reply with no result key reports the change as not
		// made.
		return result.getBoolean("com.ralrebex.extra.RESULT");
	}

	@Override
	public String getCurrentInputMethod() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_CURRENT_INPUT_METHOD");
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		// getString returns null when the reply has no result key.
		return result.getString("com.ralrebex.extra.RESULT");
	}

	@Override
	public void shutdown() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SHUT_DOWN_PHONE");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void closeSystemDialogs() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.CLOSE_SYSTEM_DIALOGS");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void setSystemTime(long millis) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_SYSTEM_TIME");
		// The time goes across unchanged as a long, so the remote side receives the same
		// millisecond value the caller passed.
		params.putLong("com.ralrebex.extra.SYSTEM_TIME", millis);
		
		mSystemInterfaceRemoteService.send(params);	
	}

	@Override
	public boolean changeInputMethodSubType(String id) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.CHANG_INPUT_SUBTYPE");
		params.putString("com.ralrebex.extra.INPUT_METHOD_ID", id);
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		return  result.getBoolean("com.ralrebex.extra.RESULT");
	}

	@Override
	public boolean setCurrentSubType(String id) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_INPUT_SUBTYPE");
		params.putString("com.ralrebex.extra.SUBTYPE_ID", id);
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		return  result.getBoolean("com.ralrebex.extra.RESULT");
	}

	@Override
	public void enableProximitySensor() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.PROXIMITY_SENSOR_ENBLE");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void disableProximitySensor() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.PROXIMITY_SENSOR_DISABLE");
		
		mSystemInterfaceRemoteService.send(params);
		
	}

	@Override
	public void restoreFactorySet() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.RESTORE_FACTORY_SET");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void enableAutoScreenBrightness() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.AUTOSCREEN_BRIGHTNESS_ENABLE");
		
		mSystemInterfaceRemoteService.send(params);
		
	}

	@Override
	public void disableAutoScreenBrightness() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.AUTOSCREEN_BRIGHTNESS_DISABLE");
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public ActivityManager.RunningTaskInfo getTopActvivity() {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.GET_TOP_ACTIVITY");
		
		Bundle result = mSystemInterfaceRemoteService.send(params);
		// Returns null when the reply carries no result under this key.
		return  result.getParcelable("com.ralrebex.extra.RESULT");
	}

	@Override
	public void setLocale(Locale locale) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.SET_LOCALE");
		// Locale is Serializable, so it travels in the bundle without conversion.
		params.putSerializable("com.ralrebex.extra.LOCALE", locale);
		
		mSystemInterfaceRemoteService.send(params);
	}	
	
	@Override
	public void addView(RemoteViews remoteView,int viewlevel) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.ACTION_ADD_REMOTEVIEW");
		// With a null view only the action is sent, with no view, ID or level extras.
		if (remoteView != null){
			params.putParcelable("com.ralrebex.extra.ADD_REMOTEVIEW", remoteView);
			// The view's string form serves as its ID, and removeView derives the ID the same way,
			// so passing the same object there yields the same ID.
			params.putString("com.ralrebex.extra.ADD_REMOTEVIEW_ID", remoteView.toString());
			// The level goes across as given, and only when a view is present.
			params.putInt("com.ralrebex.extra.ADD_REMOTEVIEW_LEVEL", viewlevel);
		}
		
		mSystemInterfaceRemoteService.send(params);
	}

	@Override
	public void removeView(RemoteViews remoteView) {
		Bundle params = getPool();
		params.putString("action", "com.ralrebex.action.ACTION_REMOVE_REMOTEVIEW");
		if (remoteView != null){
			// Removal reuses the ADD_REMOTEVIEW keys and leaves out the level, so the ID sent here
			// equals the one addView sent for the same object.
			params.putParcelable("com.ralrebex.extra.ADD_REMOTEVIEW", remoteView);
			params.putString("com.ralrebex.extra.ADD_REMOTEVIEW_ID", remoteView.toString());
		}
		
		mSystemInterfaceRemoteService.send(params);		
	}
}
