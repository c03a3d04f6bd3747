/*
 * Sets up the launcher process when the application is created. onCreate stores the application as
 * a static context first, because the static helpers here read it. It then picks the app type from
 * whether Google Play services is installed, forces one of five supported locales, and starts
 * system services. It also runs a remote-messenger handshake that keeps the status-bar and GQT
 * messengers in static fields for later sends. The APN-init broadcast goes out at once if the SIM
 * is ready, or otherwise from a one-shot SIM state receiver.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.ralrebex.sipua.common.bindertemplate.RemoteMessenger;
import com.ralrebex.sipua.common.dataprovider.DataProvider;
import com.ralrebex.sipua.keyevent.KeyEventBroadcastHandler;
import com.ralrebex.sipua.z106w.exception.MyUncaughtExceptionHandler;
import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.MonitorService;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.system.SystemService;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;

import java.util.Locale;

public class LauncherApp extends Application {

	/**
	 * Package name checked in initializeTimeZone to tell the two device types apart.
	 */
	public static String GOOGLE_PLAY_SERVICE_PACKAGE = "com.google.android.gms";
	
	public final static int APPTYPE_Z106w =0;  
	public final static int APPTYPE_VT26=1;
	/**
	 * Overwritten and persisted on every start by initializeTimeZone, so this initial value holds
	 * only until onCreate runs.
	 */
	public static int APPTYPE =APPTYPE_Z106w;
	 /**
     * 存储各地区语言名称
     */
    public static final Locale[] locales =new Locale[]{
    	Locale.CHINA,Locale.TAIWAN,Locale.CANADA,
    	new Locale("in","ID"),
    	new Locale("ms", "MY")};
	
	private PackageManager mPackageManager;
	/**
	 * Set in onCreate; getDefaultLocale, setLanguage and the send helpers dereference it, so
	 * calling them before onCreate throws a NullPointerException.
	 */
	private static Context mContext;

	/**
	 * Both stay null until the matching peer hands over its messenger through
	 * onReceiveRemoteMessenger; the send helpers log and drop messages while they are null.
	 */
	private static RemoteMessenger mStatusBarRM;
	private static RemoteMessenger gqtRemoteMessenger; 
	
	@Override
	public void onCreate() {
		// Assigned before anything else so the later steps, which go through the static context,
		// see this instance.
		mPackageManager = getPackageManager();
		mContext = this;

		super.onCreate();

	        SystemService.getDefault().registerScreenOnOffReceiver(mContext);

		initializeTimeZone();
		
		setLocale();
		
		Thread.setDefaultUncaughtExceptionHandler(MyUncaughtExceptionHandler
				.getInstance(getApplicationContext()));
		
		// Clears any previous SystemService state before initialising it with this application.
		SystemService.getDefault().recycle();
		SystemService.getDefault().init(this);
		MonitorService.appReady(this);
		// Resets the GQT-started flag on each launch, so a value from an earlier run is never
		// carried over.
		DataProvider.getDateProvider("PROVIDER_STATE").putBoolean("STATE_GQT_STARTED", false).commit();
		
		onRegisterRemoteMessageReceiver();
		
		registerAppReceiver();
		initApn();
		
		SharedPreferencesUtil.commitStatusbarVisibile(false);
		
		Log.i("launcherAppTrace", "launcher app created");
		
		KeyEventBroadcastHandler.getDefault().register();

	}

	/**
	 * getLaunchIntentForPackage returns null for a package with no launchable activity or one that
	 * is not installed, and nothing is started then.
	 */
	private void startApp(String packName) {
		Intent intent = mPackageManager.getLaunchIntentForPackage(packName);
		if (intent != null) {
			startActivity(intent);
		}
	}
	
	/**
	 * Runs only on first load. Auto-reject is on only for the VT26 type, and 30000 ms gives a
	 * 30-second screen timeout.
	 */
	private void saveSettings() {
		
		//保存是否可进行来电通话风格
		SharedPreferencesUtil.setGSMAutoReject(SharedPreferencesUtil.getAppType()==APPTYPE_VT26);
		//保存默认的休眠时间
		setScreenOffTime(30000);
		
	}

	/**
	 * With GMS present, APPTYPE becomes 1 (VT26) and the time zone is left alone; without it,
	 * APPTYPE becomes 0 and, on first load only, the zone is forced. The first-load flag is
	 * cleared before saveSettings runs.
	 */
	private void initializeTimeZone() {
		// 根据是否存在GMS，设置时区
		boolean existsGms = SystemService.isAppExits(GOOGLE_PLAY_SERVICE_PACKAGE);
		if(existsGms){
			APPTYPE =APPTYPE_VT26;
			SharedPreferencesUtil.setAppType(APPTYPE);
			
		}else{
			APPTYPE = APPTYPE_Z106w;
			SharedPreferencesUtil.setAppType(APPTYPE);
		}
		
		// 只执行一次
		if(SharedPreferencesUtil.getFirstLoad()){
			if (!existsGms) {
				AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				alarm.setTimeZone("Asia/Shanghai");
			}
			SharedPreferencesUtil.setFirstLoad(false);
			saveSettings();
		}
		
	}
	
	/**
	 * Settings.System.putInt throws a SecurityException without permission to write system
	 * settings; it is caught and printed, and the timeout stays unchanged.
	 */
	private void setScreenOffTime(int t){
		Log.e("ssss", t+"");
		try {
			Settings.System.putInt(getContentResolver(), 
					Settings.System.SCREEN_OFF_TIMEOUT, t);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	public static Context getAppContext() {
		return mContext;
	}

	/**
	 * The cast holds because mContext is always this Application instance once onCreate has run.
	 */
	public static LauncherApp getInstance() {
		return (LauncherApp) mContext;
	}
	
	/**
	 * An exact match on language and country is needed. For example, zh_CN matches locales[0] and
	 * yields setLanguage("zh","CN"), while fr_FR matches none and falls back to locales[2], giving
	 * en_CA.
	 */
	private void setLocale()
	{
		Locale location = getDefaultLocale();
		if(locales[0].equals(location))
		{
			Log.i("locale", "set locale china");
			setLanguage(locales[0].getLanguage(),locales[0].getCountry());
		}
		else if(locales[1].equals(location))
		{
			Log.i("locale", "set locale tw");
			setLanguage(locales[1].getLanguage(),locales[1].getCountry());
		}
		else if(locales[2].equals(location))
		{
			Log.i("locale", "set locale ca");
			setLanguage(locales[2].getLanguage(),locales[2].getCountry());
		}
		else if(locales[3].equals(location))
		{
			Log.i("locale", "set locale id");
			setLanguage(locales[3].getLanguage(),locales[3].getCountry());
		}
		else if(locales[4].equals(location))
		{
			Log.i("locale", "set locale ms");
			setLanguage(locales[4].getLanguage(),locales[4].getCountry());
		}
		else
		{
			Log.i("locale", "set locale en");
			setLanguage(locales[2].getLanguage(),locales[2].getCountry());
		}
	}
	
	public static Locale getDefaultLocale()
	{

		return mContext.getResources().getConfiguration().locale;
		
	}
	
	/**
	 * Replaces the locale in the application Resources configuration, so strings loaded afterwards
	 * use the new language.
	 */
	public static void setLanguage(String language,String country){
		Log.i("locale", "#setLanguage enter language = "+ language + " , country = " + country);
			
	     Locale myLocale = new Locale(language, country);
	     Resources res = mContext.getResources();
	     Configuration conf = res.getConfiguration();   //获得设置对象
	     conf.locale = myLocale;  //修改当前语言地区值
	     DisplayMetrics dm = res.getDisplayMetrics();  //获得屏幕参数.
	     res.updateConfiguration(conf, dm);
	}
	
	/**
	 * Sends a broadcast that carries only an action and no extras, through the static context.
	 */
	public static void sendBroadcast(String action){
		Intent intent = new Intent();
		intent.setAction(action);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Creates this app's messenger under the launcher action and broadcasts it; peers answer with
	 * their own messengers, which land in onReceiveRemoteMessenger.
	 */
	private void onRegisterRemoteMessageReceiver(){
		final RemoteMessenger messenger = new RemoteMessenger(mContext);
		messenger.setAction("com.ralrebex.action.LAUNCHER_REMOTEMESSAGER");
		messenger.addRemoteMessageReceiver(new RemoteMessenger.RemoteMessageReceiver(){

			@Override
			public void onReceive(final String action, final Message msg) {
			
				Log.i("LauncherRemoteMessenger", " [A-APP]1receive RemoteMessenger action " + action);
				Log.i("LauncherRemoteMessenger", " [A-APP]receive what = "+ msg.what);
				// 10003 dispatches an unlock-screen event and 10004 a lock-screen event; other
				// codes are ignored.
				switch (msg.what) {
				case 10003:
					EventDispatcher.getDefault().dispatch(Event.obtain(EventType.UNLOCKSCREEN_EVENT));
					break;
				case 10004:
					EventDispatcher.getDefault().dispatch(Event.obtain(EventType.LOCKSCREEN_EVENT));
					break;
				default:
					break;
				}
				
			}

			@Override
			public void onReceiveRemoteMessenger(final String action,
					final RemoteMessenger remoteMessenger) {
				
				Log.i("LauncherRemoteMessenger", " receive RemoteMessenger action "+action);
				Log.i("LauncherRemoteMessenger", " receive RemoteMessenger id " + remoteMessenger.getId());
				
				if( null != remoteMessenger){
					
					// Peers are told apart by action, and a later handover for the same action
					// replaces the stored messenger.
					if("com.ralrebex.action.LOCKSCREEN_STATE".equals(action)){
						LauncherApp.mStatusBarRM = remoteMessenger;
					}
					else if("com.ralrebex.action.GQT_TO_LAUNCHER_REMOTEMESSAGER".equals(action)){
						Log.i("LauncherRemoteMessenger", " onReceiveRemoteMessenger gqtRemoteMessenger = remoteMessenger " +
								"gqtRemoteMessenger.sendRemoteMessenger");
						LauncherApp.gqtRemoteMessenger = remoteMessenger;
						// Sends the launcher's own messenger back so GQT can also send messages
						// into this process.
						LauncherApp.gqtRemoteMessenger.sendRemoteMessenger(messenger);
					}
				
				}
				
			}
			
		});
		messenger.broadcastSelf();
		
		
	}
	
	private void registerAppReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		AppReceiver appReceiver= new AppReceiver();
		registerReceiver(appReceiver , intentFilter);
	}
	
	/**
	 * Sends a message that holds only the what code; with no status-bar messenger stored yet, the
	 * message is dropped and nothing is queued.
	 */
	public static void sendMssageToStatusBar(int what){
		if(null == mStatusBarRM){
			Log.i("LauncherRemoteMessenger", "LauncherRemoteMessenger mStatusBarRM is null");
		}else{
			Log.i("LauncherRemoteMessenger", " LauncherRemoteMessenger id "+ mStatusBarRM.getId());
			Log.i("LauncherRemoteMessenger", " LauncherRemoteMessenger what("+what+") message ");
			Message msg = Message.obtain();
			msg.what = what;
			mStatusBarRM.sendMessage(msg);
		}

	}
	
	public static void sendMessageToGQT(Message msg) {
		if (null == gqtRemoteMessenger) {
			Log.i("LauncherRemoteMessenger", "LauncherRemoteMessenger gqtRemoteMessenger is null");
		} else {
			Log.i("LauncherRemoteMessenger", " LauncherRemoteMessenger id " + gqtRemoteMessenger.getId()
							+ "Message(" + msg + ") message ");
			gqtRemoteMessenger.sendMessage(msg);
		}
	}
	
	
	private void initApn(){
		TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = tm.getSimState();//获取SIM卡状态
		// Only a ready SIM triggers the APN-init broadcast now; any other state defers it to
		// SimStateReceiver.
		if(TelephonyManager.SIM_STATE_READY == simState){
			Intent intent = new Intent("com.ralrebex.sysiprovider.action.INIT_APN");
			sendBroadcast(intent);
		}else{
			registerSimStateReceiver();
		}
	}
	
	
	private void registerSimStateReceiver(){
		IntentFilter filter = new IntentFilter();    
		filter.addAction(SimStateReceiver.ACTION_SIM_STATE_CHANGED);
		SimStateReceiver simStateReceiver = new SimStateReceiver();
		mContext.registerReceiver(simStateReceiver,filter);
	}
	
	/**
	 * Inner class, so its sendBroadcast and unregisterReceiver calls go to the enclosing
	 * LauncherApp, the same context it was registered with.
	 */
	public class SimStateReceiver extends BroadcastReceiver{
		
		public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"; 
		private static final int SIM_INVALID = 0;
		private static final int SIM_VALID   = 1;
		
		/**
		 * Holds the last result as SIM_VALID (1) only for READY, and SIM_INVALID (0) for every
		 * other state.
		 */
		private int simState 			= SIM_INVALID;
		/**
		 * Guards the APN-init broadcast so it is sent at most once.
		 */
		private boolean isRegisted 		= false; 
		
		public int getSimState() {
			return simState;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_SIM_STATE_CHANGED)){
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
				// Reads the current state from TelephonyManager instead of the intent extras.
				int simState = tm.getSimState();//获取SIM卡状态
				
				switch(simState){
		            case TelephonyManager.SIM_STATE_ABSENT:
		                Log.i("LauncherApp SimStateReceiver", "SIM_STATE_ABSENT");
		                this.simState = SIM_INVALID;
		                
		                break;
		            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
		            	Log.i("LauncherApp SimStateReceiver", "SIM_STATE_PIN_REQUIRED");
		            	this.simState = SIM_INVALID;

		            	break;
		            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
		            	Log.i("LauncherApp SimStateReceiver", "SIM_STATE_PUK_REQUIRED");
		            	this.simState = SIM_INVALID;

		                break;
		            case TelephonyManager.SIM_STATE_READY:
		            	this.simState = SIM_VALID;
		            	// On the first READY the receiver broadcasts APN init, sets the flag and
		            	// unregisters itself, so later SIM changes no longer reach it.
		            	if(!this.isRegisted){
		            		Intent intentToGqt = new Intent("com.ralrebex.sysiprovider.action.INIT_APN");
		            		sendBroadcast(intentToGqt);
		            		this.isRegisted = true;
		            		unregisterReceiver(this);
		            	}
		            	
		            	Log.i("LauncherApp SimStateReceiver", "SIM_STATE_READY");

		                break;
		            case TelephonyManager.SIM_STATE_UNKNOWN:
		            	Log.i("LauncherApp SimStateReceiver", "SIM_STATE_UNKNOWN");
		            	this.simState = SIM_INVALID;

		                break;
		            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
		            	Log.i("LauncherApp SimStateReceiver", "SIM_STATE_NETWORK_LOCKED");
		            	this.simState = SIM_INVALID;
		            	break;
		            default:
		            	// Any state not listed, such as not-ready, counts as invalid.
		            	this.simState = SIM_INVALID;
		            	break;
		        }
			}
		}
	}
	
	
}
