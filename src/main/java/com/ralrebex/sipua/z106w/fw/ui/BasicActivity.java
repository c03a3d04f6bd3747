/*
 * Serves as the abstract base Activity for the launcher's screens. It builds a full-screen frame
 * with a title, optional status bar items and a child content area, and routes key presses to
 * overridable hooks. It also owns a lock-screen overlay that is inflated once per activity and
 * shown or hidden through messages to unLockViewHandler. Broadcasts, EventDispatcher events and
 * the receivers' listener callbacks all feed that handler or the other main-thread handlers, so
 * view changes stay on one thread. While the overlay is shown, the activity may bind to the
 * com.ralrebex.sipua service to read login state, group name and missed counts.
 */
package com.ralrebex.sipua.z106w.fw.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.sipua.common.dataprovider.DataProvider;
import com.ralrebex.sipua.common.service.client.GlobalService;
import com.ralrebex.sipua.common.util.AlarmService;
import com.ralrebex.sipua.service.ICalledByLauncherService;
import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventListener;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.settings.LauncherSettings;
import com.ralrebex.sipua.z106w.fw.system.SystemService;
import com.ralrebex.sipua.z106w.fw.system.SystemService.SignalStatus;
import com.ralrebex.sipua.z106w.fw.system.SystemService.SystemServiceCode;
import com.ralrebex.sipua.z106w.fw.system.SystemService.WifiSignalStatus;
import com.ralrebex.sipua.z106w.fw.system.WlanManager;
import com.ralrebex.sipua.z106w.fw.util.FwUtil;
import com.ralrebex.sipua.z106w.fw.util.KNOBUtil;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;
import com.ralrebex.sipua.z106w.launcher.GroupStateChangedReceiver;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.MissedContactReceiver;
import com.ralrebex.sipua.z106w.launcher.OnGroupStateChangedListener;
import com.ralrebex.sipua.z106w.launcher.OnReceiveMissedContactListener;
import com.ralrebex.sipua.z106w.launcher.OnSpeakerChangedListener;
import com.ralrebex.sipua.z106w.launcher.R;
import com.ralrebex.sipua.z106w.launcher.SpeakerChangedReceiver;
import com.ralrebex.sipua.z106w.lockscreen.LoadingAnimation;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenWindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 的基类，提供标题、状态栏以及锁屏界面的处理。
 */
@SuppressWarnings("deprecation")
public abstract class BasicActivity extends Activity implements EventListener,
		View.OnFocusChangeListener,
		OnGroupStateChangedListener,
		OnSpeakerChangedListener,
		OnReceiveMissedContactListener {

	private static final String TAG = "BasicActivity";
	/**
	 * Stays -1 until a subclass calls the overridden setContentView, which stores the child layout
	 * it inflated into content_parent.
	 */
	private int mChildLayoutResId = -1;
	private View contentlayout;
	protected LinearLayout mBasicParent;
	private RelativeLayout mTitleParent;
	protected TextView mTitle;
	final Handler mHandler = new Handler();
	public static final String EXTRA_TITLE = "com.ralrebex.extra.BASIC_TITLE";
	private boolean mExistEditText = false;
	/**
	 * Counts pre-draw passes of the lock layout since it was last shown; reset to 0 when the lock
	 * view is hidden. The screen-on path reads it to decide whether the overlay has already drawn.
	 */
	private int sLayoutTimes = 0;
	/**
	 * Set when a screen-on broadcast arrives before the lock layout has drawn, so that the
	 * pre-draw listener can turn the screen on later; cleared once the screen is switched on.
	 */
	private boolean mNeedWakeUp = false;
	
	private LoadingAnimation mLoadingAnimation;
	/**
	 * 判断GQT是否安装
	 */
	private static boolean isGQTExits;
	/**
	 * Broadcast action that, once registered by setBroadcastReceiver, triggers a bind to the
	 * com.ralrebex.sipua service.
	 */
	public static final String ACTION_GQT_APPLICATION_START = "com.ralrebex.action.GQT_APPLICATION_START";
	/**
	 * Action sent by shutDownPhone; the sender and whatever receives it must use this exact
	 * string.
	 */
	public static final String ACTION_SHUT_DOWN_PHONE ="com.ralrebex.actioin.SHUT_DOWN_PHONE";

	// GQT界面
	private TextView mGroupName, mGroupSpeaker,
			mGroupStatus;
	private ImageView mGroupStatusImageView;
	private ImageView z106w_img_lock;
	private ImageView z106w_img_unlock;
	/**
	 * Missed message and call totals read from the bound service by setMissMsgandCall; the badges
	 * are drawn from handler messages, not from these fields.
	 */
	private int missedMsgCount = 0;
	private int missedCallCount = 0;
	private TextView tv_msg_point;
	private TextView tv_call_point;
	private TextView mUnLockTip;
	private TextView mTime;
	private TextView mDate;
	private TextView mDay;
	private TextView mTimePart;
	private TextView emergency_call_textview;
	private RelativeLayout datetimeday;
	private RelativeLayout mLockScreenLayout;
	private TextView login_status_textview;
	private RelativeLayout rl_unlogin_layout;
	private RelativeLayout z106w_main_pttstatus_layout_id;
	private FrameLayout mCallFrameLayout, mMsgFrameLayout;
	/**
	 * Action of the login broadcast whose boolean extra "loginstatus" drives loadStatusVIew.
	 */
	private final String LOGINSUCCESSACTION="com.ralrebex.sipua.login";

	private final String SETTINGSPACKAGESNAME="com.android.settings";
	
	/**
	 * Sets up window flags, the base layout, title, listeners and receivers, then builds the lock
	 * overlay. Subclasses get onActivityCreate after the base layout exists, so their
	 * setContentView calls can find content_parent.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before any content view is set, which is why it comes
		// before setActivityContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Goes through Activity's own setContentView, because this class overrides setContentView
		// to inflate into the base layout instead.
		setActivityContentView(R.layout.z106w_basic_activity);
		mBasicParent = (LinearLayout) findViewById(R.id.basic_activity_layout);
		mTitleParent = (RelativeLayout) findViewById(R.id.z106w_basic_title_layout);
		// A missing EXTRA_TITLE gives a null string, and TextView shows that as an empty title.
		setBasicTitle(getIntent().getStringExtra(BasicActivity.EXTRA_TITLE));

		// The subclass hook runs before the title visibility is decided, so a subclass override of
		// isSupportTitle is in effect by then.
		onActivityCreate(savedInstanceState);
		// When the title is shown, the input-method tip inside it is hidden; when the title is
		// unsupported the whole title bar is hidden instead.
		if(!isSupportTitle()){
			goneTitle();
		}else{
			goneInputMethodTip();
		}
		addUnlockViewEventListeners();
		addSystemEventListeners();		
		isSupportStatusBar();
		
		onRegistScreenContralReceiver();
		// Every receiver registered here and in initLockLayout is unregistered in onDestroy;
		// adding a receiver means adding its unregister call there too.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GQT_APPLICATION_START);
		intentFilter.addAction("com.ralrebex.action.KNOB_OFF");
		intentFilter.addAction("com.ralrebex.action.KNOB_ON");
		intentFilter.addAction("com.ralrebex.action.RESTORE_WLAN");
		intentFilter.addAction("com.ralrebex.action.CLOSE_WLAN");
		registerReceiver(broadcastReceiver, intentFilter);
		registGroupStatusChangeReceiver();
		// Inflates the lock overlay and finds its views; unLockViewHandler, the receivers and the
		// listeners all dereference those views, so this must run before any of them can fire.
		initLockLayout();
		// Service-availability changes from the phone monitor are turned into SERVICE_STATE
		// events, which show or hide the emergency call text.
		initSignalMonitor();
	}
	
	/**
	 * Listens for the launcher's own SCREEN_OFF and SCREEN_ON broadcasts; screenContralReceiver
	 * handles both.
	 */
	private void onRegistScreenContralReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralrebex.action.SCREEN_OFF");
		intentFilter.addAction("com.ralrebex.action.SCREEN_ON");
		registerReceiver(screenContralReceiver, intentFilter);
		
	}
	
	/**
	 * Turns the screen off at once, but may delay screen-on until the lock overlay has drawn, so
	 * the user is not shown a frame without the lock layout.
	 */
	BroadcastReceiver screenContralReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.i(TAG, "screenContralReceiver.onReceive() action " + action);
			if (action.equals("com.ralrebex.action.SCREEN_OFF")) {
				SystemService.setScreenOff();

			} else if (action.equals("com.ralrebex.action.SCREEN_ON")) {
				boolean needLockScreen = SharedPreferencesUtil.getLockScreen();
				Log.i(TAG, "screenContralReceiver.onReceive() " + "ACTION_SCREEN_ON " + " sLayoutTimes = " + sLayoutTimes + ",needLockScreen is " + needLockScreen);
				mNeedWakeUp = true;
				// The screen comes on immediately if the overlay has passed more than one pre-draw
				// (for example sLayoutTimes 2), if lock screen is disabled, or if no lock view is
				// shown. Otherwise mNeedWakeUp stays true and the pre-draw listener in
				// SHOW_LOCKVIEW does the wake-up.
				if(sLayoutTimes > 1 || !needLockScreen || !LockScreenWindowManager.isShown) {
					SystemService.setScreenOn();
					mNeedWakeUp = false;
				}
				
			}

		}
	};
	
	/**
	 *	将布局资源Id换成View
	 */
	private void inflateView() {
		// Inflated with no parent; the overlay is later attached by
		// LockScreenWindowManager.addView, not to this activity's view tree.
		mLockScreenLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.z106w_activity_lock, null);
	}

	/**
	 * Exposes the single overlay instance created in onCreate; it is null only before
	 * initLockLayout runs.
	 */
	public RelativeLayout getLockScreenLayout() {
		return mLockScreenLayout;
	}
	
	/**
	 * Static so that callers without an activity can use it; it sends through the application
	 * context.
	 */
	public static void shutDownPhone() {
		Intent intent = new Intent();
		intent.setAction(ACTION_SHUT_DOWN_PHONE);
		LauncherApp.getAppContext().sendBroadcast(intent);
	}
	
	/**
	 * One instance per activity, registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver mGroupStateChangedReceiver = new GroupStateChangedReceiver();

	private void registGroupStatusChangeReceiver(){
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction("com.ralrebex.sipua.ui_groupcall.group_status_tolauncher");
		registerReceiver(mGroupStateChangedReceiver, intentFilter2);
	}

	/**
	 * Hides the input-method label that sits inside the title bar.
	 */
	private void goneInputMethodTip() {
		mBasicParent.findViewById(R.id.z106w_basic_inputmethod).setVisibility(View.GONE);
	}

	/**
	 * Subscribes this activity to INPUT_METHOD_CHANGED; removeInputMethdoChangedEvent undoes it
	 * and runs in onDestroy either way.
	 */
	private void addInputMethodChangedEvent() {
		EventDispatcher.getDefault().addEventListener(EventType.INPUT_METHOD_CHANGED, this);
	}

	public void removeInputMethdoChangedEvent() {
		EventDispatcher.getDefault().deleteEventListener(EventType.INPUT_METHOD_CHANGED, this);
	}

	/**
	 * Writes the input-method name into the title bar label.
	 */
	private void setInputMethod(String str) {
		TextView inputMethodText = (TextView) mBasicParent.findViewById(R.id.z106w_basic_inputmethod);
		inputMethodText.setText(str);

		Log.i("basicTrace", "title input method = " + inputMethodText.getText().toString());
	}

	/**
	 * Hides the whole status bar row of the base layout.
	 */
	private void goneStatusBar() {
		findViewById(R.id.z106w_basic_statusbar_id).setVisibility(View.GONE);
	}

	/**
	 * Looks up the title view on every call and keeps it in mTitle for subclasses.
	 */
	protected void setBasicTitle(String title) {
		mTitle = (TextView) findViewById(R.id.z106w_basic_title);
		mTitle.setText(title);
	}

	private void goneTitle() {
		mTitleParent.setVisibility(View.GONE);
	}

	/**
	 * Undoes onCreate and initLockLayout: status bar data, event listeners, the four broadcast
	 * receivers, the overlay, any service binding, the login receivers, the tone generator and the
	 * receiver listeners, then calls the subclass hook last.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();		
		
		// isSupportStatusBar returns false in this class, so only subclasses that override it
		// recycle SystemService here.
		if(isSupportStatusBar()){		    
		    SystemService.getDefault().recycle();
		}

		removeInputMethdoChangedEvent();
		removeUnlockViewEventListeners();
		removeSystemEventListeners();
		unregisterReceiver(receiver_callstate);		
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(screenContralReceiver);
		unregisterReceiver(mGroupStateChangedReceiver);
		EventDispatcher.getDefault().deleteEventListener(EventType.TIME_CHANGED_EVENT, this);
		// The overlay lives in a separate window, so it has to be removed explicitly if the
		// activity goes away while it is visible.
		if(mLockScreenLayout.getVisibility() == View.VISIBLE) {
			//如果在执行Activity onDestroy方法前是锁屏界面，则需要将锁屏界面remove
			LockScreenWindowManager.removeView(mLockScreenLayout);
		}
		// mBindCalled is true after a successful bindService or onServiceConnected and false after
		// a disconnect or a hide, so the unbind only happens while a bind is held.
		if(mBindCalled) {
			unbindService(conn);
		}
		unregisterLoginReceiver();
		releaseToneGenerator();
		// Unregisters the three static listener registrations made in addListeners, so that the
		// receivers stop calling into a destroyed activity.
		GroupStateChangedReceiver.removeOnGroupStateChangedListener(this);
		SpeakerChangedReceiver.removeOnSpeakerChangedListener(this);
		MissedContactReceiver.removeOnReceiveMissedContactListener(this);
		onActivityDestory();
	}

	/**
	 * Each lifecycle override calls super first and then the matching abstract hook, so subclasses
	 * do not override these methods themselves.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		onActivityPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		onActivityResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		onActivityStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		onActivityStop();
	}

	/**
	 * Key hooks called from interceptKeyEvent; they are empty by default and subclasses override
	 * the ones they need.
	 */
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
	
	/**
	 * Counts non-repeated key events; interceptKeyEvent acts on every second one and resets it to
	 * 0.
	 */
	int mClickCount = 0;
	/**
	 * A single press gives an ACTION_DOWN and an ACTION_UP, both with repeat count 0, so the
	 * counter goes 1 then 2 and the hook runs once per press, on the up event. Auto-repeat events
	 * during a long press have a repeat count above 0 and are not counted.
	 */
	protected void interceptKeyEvent(KeyEvent keyEvent){//android系统捕获到左右键，以及back键，需要等一下，如果是单击就不要Handle
	
		Zed3Log.debug("basicTrace", "BasicActivity#interceptKeyEvent() enter keycode = " + keyEvent.getKeyCode());

		// Only events with repeat count 0 count; with this rule, for example, a held key produces
		// one hook call when it is released.
		if(keyEvent.getRepeatCount() == 0){
			mClickCount ++;
			if(mClickCount == 2){
				mClickCount = 0;
				
				int keyCode = keyEvent.getKeyCode();

				if(KeyEvent.KEYCODE_STAR == keyCode){
					onStarDown();
				}else if(KeyEvent.KEYCODE_DPAD_CENTER == keyCode){
					onConfrimDown();
				}else if(KeyEvent.KEYCODE_MENU == keyCode){
					onMenuDown();
				}else if(KeyEvent.KEYCODE_BACK == keyCode){
					onBackDown();
				}else if(KeyEvent.KEYCODE_DPAD_LEFT == keyCode){
					onLeftDown();
				}else if(KeyEvent.KEYCODE_DPAD_RIGHT == keyCode){
					onRightDown();
				}else if(KeyEvent.KEYCODE_POUND == keyCode){
					onPoundDown();
				}else if(KeyEvent.KEYCODE_DPAD_UP == keyCode){
					onDpadUp();
				}else if(KeyEvent.KEYCODE_DPAD_DOWN == keyCode){
					onDpadDown();
				}else if(KeyEvent.KEYCODE_DEL == keyCode){
					onDelDown();
				}
				
				// Checked separately from the chain above, so digit keys 0 to 9 go to
				// handeKeycode09 with the raw key code.
				if(KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9){
					handeKeycode09(keyCode);
				}
			}
		}
	}
	
	protected void onDelDown() {
		
	}

	protected void onPoundDown() {

	}

	protected void onDpadDown() {
		
	}

	protected void onDpadUp() {
		
	}
	
	/**
	 * 处理0-9问题
	 * @param keyCode
	 */ 
	protected void handeKeycode09(int keyCode){
		
	}

	/**
	 * Interception only calls the hooks; the event is still dispatched normally afterwards and the
	 * normal result is returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		
		interceptKeyEvent(keyEvent);
		
		boolean isUseDispath = super.dispatchKeyEvent(keyEvent);
		
		return isUseDispath;
	}

	/**
	 * Lets subclasses dispatch an event without running interceptKeyEvent, for example when they
	 * resend a key.
	 */
	protected boolean dispatchKeyEvent2(KeyEvent keyEvent) {
		return super.dispatchKeyEvent(keyEvent);
	}

	/**
	 * Shows the overlay only when the lock-screen preference is on; the work is posted to
	 * unLockViewHandler.
	 */
	private void lockScreen() {
		if(SharedPreferencesUtil.getLockScreen()) {			
			unLockViewHandler.sendEmptyMessage(SHOW_LOCKVIEW);
		}
	}

	/**
	 * Hiding is always posted, and HIDE_LOCKVIEW itself checks whether the overlay is visible.
	 */
	private void unLockScreen() {
		unLockViewHandler.sendEmptyMessage(HIDE_LOCKVIEW);
	}
	
	/**
	 * Message codes for unLockViewHandler; they must stay distinct because handleMessage switches
	 * on them.
	 */
	private final int SHOW_LOCKVIEW = 0;
	private final int HIDE_LOCKVIEW = 1;
	private final int RESET_GROUP_STATE = 2;
	private final int SHOW_EMERGENCY_CALL = 3;
	private final int HIDE_EMERGENCY_CALL = 4;
	
	/**
	 * Created on the main thread with the activity, so all overlay changes run there no matter
	 * which thread sends the message.
	 */
	Handler unLockViewHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
        	// Read once, before the switch; HIDE_LOCKVIEW uses it to turn the screen on if it was
        	// off.
        	boolean isScreenOn = SystemService.isScreenOn();
        	switch(msg.what) {
        	case SHOW_LOCKVIEW:
        		// Guards against adding the overlay twice when LockScreenWindowManager already
        		// reports a shown lock view.
        		if(!LockScreenWindowManager.isShown) {
    				// 判断GQT是否安装
    				isGQTExits = isAppExits("com.ralrebex.sipua");
    				/**
    				 * 锁屏界面直接调用GQT里的
    				 */
    				initToneGenerator();
    				// When the package is installed, the login receiver is registered first; then
    				// the code binds now if the process is running, or waits for
    				// ACTION_GQT_APPLICATION_START and binds then.
    				if (isGQTExits) {
    					registerLoginReceiver();
    					// 判断GQT进程是否存在
    					if (SystemService.isGQTRunning()) {
    						bindAidlService();
    					} else {
    						setBroadcastReceiver();
    					}
    				}
        			Log.i("unLockViewHandler", "unLockViewHandler VISIBLE");
        			long t1 = System.currentTimeMillis();
        			// The visible flag is stored before the overlay is added; the log also records
        			// how long the commit took.
        			SharedPreferencesUtil.commitStatusbarVisibile(true);
        			Log.i("commitStatusbarvb", "commitStatusbarvb VISIBLE = " + SharedPreferencesUtil.getStatusbarVisibile() + " , " + (System.currentTimeMillis() - t1));
        			
        			// Message 10001 is sent only when the top package is not the GQT one, and
        			// isStatusbarVisibleSend records that so HIDE_LOCKVIEW sends the matching
        			// 10002 only in that case.
        			if(!SystemService.isTopPackageNameGQT()) {
        				isStatusbarVisibleSend = true;
        				LauncherApp.sendMssageToStatusBar(10001);
        			}
        			
        			// Clears any wake-up requested before this show; screenContralReceiver may set
        			// it again while the overlay is still drawing.
        			mNeedWakeUp = false;
        			// Cancels the overlay's draws until it has passed at least one pre-draw. On
        			// the second pass the listener removes itself and, if a wake-up is pending and
        			// KNOBUtil.isOpenKNOB() is true, turns the screen on.
        			mLockScreenLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
						
						@Override
						public boolean onPreDraw() {
							Log.d(TAG, "sLayoutTimes " + sLayoutTimes + " mNeedWakeUp" + mNeedWakeUp);
							// Trace: first pass, sLayoutTimes 0 becomes 1 and the draw is
							// cancelled; second pass, the listener is removed and sLayoutTimes
							// becomes 2, which lets screenContralReceiver turn the screen on
							// directly from then on.
							if(sLayoutTimes >= 1) {
								mLockScreenLayout.getViewTreeObserver().removeOnPreDrawListener(this);
								if(mNeedWakeUp && KNOBUtil.isOpenKNOB()) {
									SystemService.setScreenOn();
									mNeedWakeUp = false;
								}
							}
							sLayoutTimes += 1;
							// Returning false cancels the current drawing pass, including the one
							// in which the listener removes itself.
							return false;
						}
					});
        			
        			// Restarts the 30000 ms timer that kills the process of the
        			// SETTINGSPACKAGESNAME package while the lock screen stays up; HIDE_LOCKVIEW
        			// cancels it.
        			unLockViewHandler.removeCallbacks(runnable);
        			unLockViewHandler.postDelayed(runnable, 30000);
        			// Tells the bound service that the lock screen is on; updataLockScreenState
        			// does nothing while iCalledByLauncherService is null.
        			updataLockScreenState(true);
        			LockScreenWindowManager.addView(LauncherApp.getAppContext(), mLockScreenLayout);
        			
        			// Refreshes the tip-tone flag from preferences each time the overlay is shown;
        			// a setting of 1 means true.
        			LauncherSettings.isTipTone =  SharedPreferencesUtil.getTipToneSetting() == 1 ? true : false; 
        			
        			initDateTimeday();
        		}
        		break;
        	// Acts only while the overlay is VISIBLE, so repeated hide requests, such as those
        	// from a click plus the delayed startMsgCallHandler message, do nothing after the
        	// first.
        	case HIDE_LOCKVIEW:
        		if(mLockScreenLayout.getVisibility() == View.VISIBLE) {
    				/**
    				 * 锁屏界面直接调用GQT里的
    				 */
        			if(isGQTExits && mBindCalled){
        				unbindService(conn);
        				lockScreenLayout.setiCalledByLauncherService(null);
        			}
        			unregisterLoginReceiver();
        			mBindCalled = false;
        			
        			// Turns the screen on if it was off, so that unlocking always leaves the
        			// screen on.
        			if (!isScreenOn) {
    					SystemService.setScreenOn();
    				}
        			
    				// Resets the draw counter so that the next show goes through the pre-draw
    				// wake-up logic again.
    				sLayoutTimes = 0;
    				
        			long t1 = System.currentTimeMillis();
        			SharedPreferencesUtil.commitStatusbarVisibile(false);
        			Log.i("commitStatusbarvb", "commitStatusbarvb VISIBLE = " + SharedPreferencesUtil.getStatusbarVisibile() + " , " + (System.currentTimeMillis() - t1));
        			
        			// Sends 10002 only if this activity sent 10001 when showing, keeping the two
        			// messages paired.
        			if(isStatusbarVisibleSend) {
        				isStatusbarVisibleSend = false;
        				Log.i("unLockViewHandler", "unLockViewHandler GONE");
        				LauncherApp.sendMssageToStatusBar(10002);
        			}
        			
        			// Cancels the pending settings kill, reports unlocked state to the service,
        			// then detaches the overlay window.
        			unLockViewHandler.removeCallbacks(runnable);
        			updataLockScreenState(false);
        			LockScreenWindowManager.removeView(mLockScreenLayout);
        		}
        		break;
        	// Puts the group panel back to its default not-logged-in state; the KNOB_OFF broadcast
        	// posts this.
        	case RESET_GROUP_STATE:
        	  initView();
        	  break;
        	case SHOW_EMERGENCY_CALL:
        		setEmergencyTextVisibility(true);
        		break;
        	case HIDE_EMERGENCY_CALL:
        		setEmergencyTextVisibility(false);
        		break;
        	}
        }
    };
	
    /**
     * Nothing changes until findViews has set emergency_call_textview. Showing the text sets the
     * clock block margins to top 0 and bottom 5dp; hiding it sets top 40dp and bottom 25dp,
     * converted by GlobalService.dipTopx.
     */
    private void setEmergencyTextVisibility(boolean visibile) {
		//时钟上移动40dp
		if(emergency_call_textview != null){
			RelativeLayout.LayoutParams dateTimeDayParamsLayoutParams = (RelativeLayout.LayoutParams) datetimeday.getLayoutParams();
			if(visibile){
				emergency_call_textview.setVisibility(View.VISIBLE);
				dateTimeDayParamsLayoutParams.setMargins(0, 0, 0, GlobalService.dipTopx(getApplicationContext(), 5.0f));
				datetimeday.setLayoutParams(dateTimeDayParamsLayoutParams);
			}else{
				emergency_call_textview.setVisibility(View.GONE);
				dateTimeDayParamsLayoutParams.setMargins(0, GlobalService.dipTopx(getApplicationContext(), 40.0f), 0, GlobalService.dipTopx(getApplicationContext(), 25.0f));
				datetimeday.setLayoutParams(dateTimeDayParamsLayoutParams);
			}
		}
	}
    
	/**
	 * Both emergency methods post to unLockViewHandler, so they can be called from event callbacks
	 * on any thread.
	 */
	protected void showEmergencyText() {
		unLockViewHandler.sendEmptyMessage(SHOW_EMERGENCY_CALL);
	}
	
	protected void hideEmergencyText() {
		unLockViewHandler.sendEmptyMessage(HIDE_EMERGENCY_CALL);
	}

    /**
     * Posted 30 s after the lock view shows, and also run directly on KNOB_OFF; it kills the
     * process of the SETTINGSPACKAGESNAME package.
     */
    Runnable runnable = new Runnable() {  
        @Override  
        public void run() {  
        	SystemService.killProcess(SETTINGSPACKAGESNAME);
        }
    };  
	/**
	 * Default star-key hook; it only logs.
	 */
	protected void onStarDown(){
		Zed3Log.debug("basicTrace", "BasicActivity#onStarDown() enter");
	}

	/**
	 * Forwards the lock state to the bound service. A RemoteException is logged and swallowed, so
	 * a dead service never stops the show or hide flow.
	 */
	protected void updataLockScreenState(boolean lockScreenState) {
		Log.i("lockscreentrace", "BasicActivity.updataLockScreenState(" + lockScreenState + ") iCalledByLauncherService is " + iCalledByLauncherService);
		if(iCalledByLauncherService != null) {
			try {
				iCalledByLauncherService.updataLockScreenState(lockScreenState);
				Log.i("lockscreentrace", "BasicActivity.updataLockScreenState(" + lockScreenState + ") finished");
			} catch (RemoteException e) {
				Log.i("lockscreentrace", "BasicActivity.updataLockScreenState(" + lockScreenState + ") exception is " + e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * 初始化状态条
	 */
	private void initStatusBars() {
		// Fills the status bar from StatusBar's stored items first, then adds the current state of
		// each system indicator.
		final View barLayout = findViewById(R.id.z106w_basic_statusbar_id);
		barLayout.setBackgroundColor(Color.rgb(0x34, 0x49, 0x5e));
		
		// Re-adds the items stored in StatusBar; addStatusBarItem skips re-registering items that
		// StatusBar already contains.
		for(StatusBar statusBar : StatusBar.getStatusBars()){
			addStatusBarItem(statusBar.mText, statusBar.mIcon, statusBar.mEvent);
		}
		
		//开机wifi 信号强弱
		final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		// With connection info, the RSSI-based code from SystemService is passed as the Wi-Fi
		// event code; without it, -1 is passed.
		if(info != null) {
		    initWifiStatusBar(SystemService.getConnectWifiRssi());
		} else {
		    initWifiStatusBar(-1);
		}
		// Indicators are added in a fixed order: SIM, GPS, Bluetooth, battery, then time; for new
		// items that order is the left-to-right order in basic_status_bar_layout.
		initSimStatusBarItem();
		initGpsStatusBarItem(SystemServiceCode.GPS_ENABLED);
		initBluetoothStatusBarItem();
		initBatteryBarItem();
		initTimeBarItem();
	}
	
	/**
	 * The SIM icon shows only for SIM_ENABLED; SIM_DISABLED hides it in setImageByEvent.
	 */
	private void initSimStatusBarItem() {
	    addStatusBarItem(null, null, Event.obtain(SystemService.existSim() ? SystemServiceCode.SIM_ENABLED : SystemServiceCode.SIM_DISABLED, EventType.SIM_STATE_CHANGED_EVENT));
	}
	
	/**
	 * Starts with empty text, which addStatusBarItem turns into a battery level of 0 until a
	 * BATTERY_CHANGED event carries a value.
	 */
	private void initBatteryBarItem() {	    	    
	    final Event event = Event.obtain(EventType.BATTERY_CHANGED_EVENT);
	    if(!StatusBar.contains(event)) {
	        addStatusBarItem("", null, event);
	    }
	}
	
	/**
	 * Uses the time part of FwUtil's formatted date and time; on the main activity
	 * addStatusBarItem hides the time view instead.
	 */
	private void initTimeBarItem() {
		FwUtil.DatetimeDay format = FwUtil.getDatetimeDay();
		String timeString = format.mTime;
		addStatusBarItem(timeString, null, Event.obtain(EventType.TIME_CHANGED_EVENT));		
	}
	
	/**
	 * A connected headset shows the headset icon; any other state hides it.
	 */
	protected void initHeadsetStatusBar(boolean isEnable){
		if(isEnable){
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.HEADSET_CONNECTED, EventType.HEADSET_STATE_CHANGED_EVENT));
		}
		else{
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.HEADSET_DISCONNECTED, EventType.HEADSET_STATE_CHANGED_EVENT));
		}
	}
	
	/**
	 * Static and public, so its value is shared by every activity; when GPS is enabled and the
	 * flag is set, the location-change icon is used even for plain GPS_ENABLED codes.
	 */
	public static boolean LOCATION_CHANGE = false;
	/**
	 * Checks the real GPS provider state rather than trusting the code; for example, a
	 * GPS_LOCATION_CHANGE code while GPS is off still shows GPS_DISABLED and clears
	 * LOCATION_CHANGE.
	 */
	private void initGpsStatusBarItem(int code){
		final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(isGpsEnable){
			if(code == SystemServiceCode.GPS_LOCATION_CHANGE){
				addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_LOCATION_CHANGE, EventType.GPS_STATE_CHANGED_EVENT));
			}else if (LOCATION_CHANGE) {
				addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_LOCATION_CHANGE, EventType.GPS_STATE_CHANGED_EVENT));
			} else {
				addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_ENABLED, EventType.GPS_STATE_CHANGED_EVENT));
			}
		}else{
			LOCATION_CHANGE = false;
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.GPS_DISABLED, EventType.GPS_STATE_CHANGED_EVENT));
		}
	}
	
	/**
	 * The event code is passed through unchanged; the enabled state is read only for logging.
	 */
	private void initWifiStatusBar(int code){
	    final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	    final boolean isWifiEnable = wifiManager.isWifiEnabled();
	    Zed3Log.debug("basicTrace", "BasicActivity#initWifiStatusBar() enter wifi enable = " + isWifiEnable);
	    addStatusBarItem(null, null, Event.obtain(code, EventType.WIFI_STATE_CHANGED_EVENT));
	}
	
	/**
	 * A null adapter (no Bluetooth on the device) counts as disabled.
	 */
	private void initBluetoothStatusBarItem(){
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		final boolean isEnable = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
		if(isEnable){
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.BLUETOOTH_ENABLED, EventType.BLUETOOTH_STATE_CHANGED_EVENT));
		}
		else{
			addStatusBarItem(null, null, Event.obtain(SystemServiceCode.BLUETOOTH_DISABLED, EventType.BLUETOOTH_STATE_CHANGED_EVENT));
		}
	}
	
	/**
	 * Overload used by the event listener; it passes the event's code through unchanged.
	 */
	private void initBluetoothStatusBarItem(int code){
		addStatusBarItem(null, null, Event.obtain(code, EventType.BLUETOOTH_STATE_CHANGED_EVENT));
	}
	
	/**
	 * Registers the item in StatusBar once per event, then updates the view. Time and battery use
	 * fixed views, signal uses its own image, and other types reuse the bar item tagged with the
	 * same event type or inflate a new one.
	 */
	private void addStatusBarItem(String text, Drawable icon, Event event){	        
		// StatusBar.contains decides whether the item is new; when an equal event is already
		// stored, the view is still updated below.
		if(!StatusBar.contains(event)){
			final StatusBar bar = new StatusBar();
			bar.mText = text;
			bar.mIcon = icon;
			bar.mEvent = event;
			Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem add to list");
			StatusBar.addStatusBar(bar);
		}
				
		// On the main activity the time is not shown; the battery view is pinned to the right
		// edge, vertically centred, with a 3px right margin, and the method returns before any
		// time text is set.
		if(event.getEventType() == EventType.TIME_CHANGED_EVENT && isMainActivity()){ //主界面不在状态栏显示时间
			findViewById(R.id.bar_time).setVisibility(View.GONE);//隐藏Time
			View  batteryView = findViewById(R.id.bar_battery);
			RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.rightMargin = 3;
			batteryView.setLayoutParams(layoutParams);
			Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem gone time");
			return;
		}
		
	    LinearLayout layout = (LinearLayout) findViewById(R.id.basic_status_bar_layout);
	    Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem enter event type = " + event.getEventType());
	    
	    // The text is the battery level: empty becomes 0, anything else must be a decimal integer
	    // for Integer.parseInt. The event code is passed through as the battery status.
	    if (event.getEventType() == EventType.BATTERY_CHANGED_EVENT) {
	    	
	    	BatteryView batteryView = (BatteryView) findViewById(R.id.bar_battery);
	    	batteryView.setVisibility(View.VISIBLE);
	    	Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem battery text = " + text);
			int batteryStatus = event.getCode();
	    	// For example, text "57" with code c draws level 57 with status c.
	    	batteryView.setCurrentBatterySize(TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text), batteryStatus);
	    	StatusBar.updateStatusBar(event);
	    	return;
	    }
	    
	    if (event.getEventType() == EventType.TIME_CHANGED_EVENT) {
			TextView timeView = (TextView) findViewById(R.id.bar_time);	
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(text);
			StatusBar.updateStatusBar(event);
			return;
		}
	    
	    // Signal events update the fixed signal image only and are not passed to
	    // StatusBar.updateStatusBar.
	    if(event.getEventType() == EventType.SINGLE_STATE_CHANGED_EVENT) {
            ImageView imageView = (ImageView) findViewById(R.id.single);
            setSignleView(imageView, event.getCode());
            return;
	    }
	    
	    // Every child of the status layout must carry an Event tag, because each tag is cast and
	    // compared by event type to find an existing item.
	    final int childCount = layout.getChildCount();
	    
	    for(int i = 0; i < childCount; ++i){
	        final View view = layout.getChildAt(i);
	        final Event eventTag = (Event) view.getTag();
	        if(eventTag.getEventType() == event.getEventType()){
	        	
	        	ImageView imageView = (ImageView) view.findViewById(R.id.basic_bar_item);
	        	StatusBar.updateStatusBar(event);
	        	setImageByEvent(imageView, event);
	        	
	        	Zed3Log.debug("basicTrace", "BasicActivity#addStatusBarItem bar exist set text return event type = " + event.getEventType());
	            return;
	        }
	    }

	    // No item has this event type yet, so a new one is inflated, tagged with the event for
	    // later matching, and appended at the end of the row.
	    final View item = getLayoutInflater().inflate(R.layout.z106w_basic_activity_bar_item, null);
	    item.setTag(event);
	    
	    ImageView imageView = (ImageView) item.findViewById(R.id.basic_bar_item);
	    layout.addView(item);
	    
    	setImageByEvent(imageView, event);
	}

	/**
	 * Makes the icon visible first, so a state that hides it does not stick; some branches then
	 * hide it again. Codes not handled in a branch leave the previous image in place.
	 */
	private void setImageByEvent(ImageView imageView, Event event) {
		EventType eventType = event.getEventType();
		int code = event.getCode();
		
		if(imageView.getVisibility() == View.GONE){
			imageView.setVisibility(View.VISIBLE);
		}
		
		// For example, WIFI_SIGNAL_STRENGTH_GOOD shows wifi_mid, WIFI_DISABLED hides the icon, and
		// -1 from initStatusBars matches none of these and keeps the previous image.
		if(eventType == EventType.WIFI_STATE_CHANGED_EVENT){
			if(code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_GREAT){
				imageView.setImageResource(R.drawable.wifi_high);
			}else if(code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_GOOD){
				imageView.setImageResource(R.drawable.wifi_mid);
			}else if(code == WifiSignalStatus.WIFI_SIGNAL_STRENGTH_MODERATE){
				imageView.setImageResource(R.drawable.wifi_low);
			}else if(code == SystemServiceCode.WIFI_DISABLED){
				imageView.setVisibility(View.GONE);
			}
		}
		else if(eventType == EventType.GPS_STATE_CHANGED_EVENT){
			if(code == SystemServiceCode.GPS_ENABLED){
				imageView.setImageResource(R.drawable.gps_enable);
			}
			else if(code == SystemServiceCode.GPS_LOCATION_CHANGE){
				// The location-change drawable is set as the background rather than the image
				// source, unlike the other branches.
				imageView.setBackgroundResource(R.drawable.gps_location_change);
			}
			else{
				imageView.setVisibility(View.GONE);
			}
		}
		else if(eventType == EventType.HEADSET_STATE_CHANGED_EVENT){
			if(code == SystemServiceCode.HEADSET_CONNECTED){
				imageView.setImageResource(R.drawable.headset);
			}else{
				imageView.setVisibility(View.GONE);
			}
		}
		else if(eventType == EventType.BLUETOOTH_STATE_CHANGED_EVENT){
			if(code == SystemServiceCode.BLUETOOTH_ENABLED){
				imageView.setImageResource(R.drawable.bluetooth_enable);
			}else if(code == SystemServiceCode.BLUETOOTH_CONNECTED){
				imageView.setImageResource(R.drawable.bluetooth_connected);
			}else{
				imageView.setVisibility(View.GONE);
			}
		}
		else if (eventType == EventType.SIM_STATE_CHANGED_EVENT){
			if(code == SystemServiceCode.SIM_ENABLED){
				imageView.setImageResource(R.drawable.unknow_simcard);
			}else{
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Maps the signal level to one of four images; POOR and NONE_OR_UNKNOWN share signal_low, and
	 * unknown codes leave the image unchanged.
	 */
	private void setSignleView(ImageView imageView, int code) {
		if (code == SignalStatus.SIGNAL_STRENGTH_GREAT) {
			imageView.setImageResource(R.drawable.signal_high);
		} else if (code == SignalStatus.SIGNAL_STRENGTH_GOOD) {
			imageView.setImageResource(R.drawable.signal_mid1);
		} else if (code == SignalStatus.SIGNAL_STRENGTH_MODERATE) {
			imageView.setImageResource(R.drawable.signal_mid2);
		} else if (code == SignalStatus.SIGNAL_STRENGTH_POOR) {
			imageView.setImageResource(R.drawable.signal_low);
		} else if (code == SignalStatus.SIGNAL_STRENGTH_NONE_OR_UNKNOWN) {
			imageView.setImageResource(R.drawable.signal_low);
		}
	}

	/**
	 * This activity's own handle receives the lock and unlock events;
	 * removeUnlockViewEventListeners in onDestroy must cover the same two types.
	 */
	private void addUnlockViewEventListeners() {
		EventDispatcher.getDefault().addEventListener(EventType.UNLOCKSCREEN_EVENT, this);
		EventDispatcher.getDefault().addEventListener(EventType.LOCKSCREEN_EVENT, this);
	}

	private void removeUnlockViewEventListeners() {
		EventDispatcher.getDefault().deleteEventListener(EventType.UNLOCKSCREEN_EVENT, this);
		EventDispatcher.getDefault().deleteEventListener(EventType.LOCKSCREEN_EVENT, this);
	}
	
	/**
	 * The system listener is subscribed to five event types; removeSystemEventListeners removes
	 * the same five.
	 */
	private void addSystemEventListeners(){	    		
	    EventDispatcher.getDefault().addEventListener(EventType.SCREEN_OFF_EVENT, mAndroidSystemEventListener);
	    EventDispatcher.getDefault().addEventListener(EventType.SCREEN_ON_EVENT, mAndroidSystemEventListener);	    
	    EventDispatcher.getDefault().addEventListener(EventType.TIME_CHANGED_EVENT, mAndroidSystemEventListener);
	    EventDispatcher.getDefault().addEventListener(EventType.SERVICE_STATE_UNAVAILABLE_EVENT, mAndroidSystemEventListener);
		EventDispatcher.getDefault().addEventListener(EventType.SERVICE_STATE_IS_AVAILABLE_EVENT, mAndroidSystemEventListener);
	}

	private void removeSystemEventListeners() {
	    EventDispatcher.getDefault().deleteEventListener(EventType.TIME_CHANGED_EVENT, mAndroidSystemEventListener);
	    EventDispatcher.getDefault().deleteEventListener(EventType.SCREEN_OFF_EVENT, mAndroidSystemEventListener);
	    EventDispatcher.getDefault().deleteEventListener(EventType.SCREEN_ON_EVENT, mAndroidSystemEventListener);
	    EventDispatcher.getDefault().deleteEventListener(EventType.SERVICE_STATE_UNAVAILABLE_EVENT, mAndroidSystemEventListener);
		EventDispatcher.getDefault().deleteEventListener(EventType.SERVICE_STATE_IS_AVAILABLE_EVENT, mAndroidSystemEventListener);
	}
	
	/**
	 * Static, so the 3 s throttle on signal updates is shared by all BasicActivity instances.
	 */
	private static long updatePhoneSingleTime = 0;
	/**
	 * Turns dispatched system events into status bar, lock and emergency text updates. It always
	 * returns false and ignores null events or events with no type.
	 */
	final EventListener mAndroidSystemEventListener = new EventListener() {

		@Override
		public boolean handle(Event event) {
		    Zed3Log.debug("basicTrace", "BasicActivity#handle event = " + event);
			if(event != null){
				final EventType eventType = event.getEventType();
				final int code = event.getCode();
				if(eventType != null){
				    switch(eventType){
				        // Applies at most one signal update every 3000 ms; for example, events at
				        // 0, 1000 and 3500 ms after a refresh update the view only at 3500.
				        case SINGLE_STATE_CHANGED_EVENT:
							// 信号强度变化；合并不了的，只能3秒处理一次
				            if(System.currentTimeMillis() - updatePhoneSingleTime >= 3000){
								Log.i("singleTrace", "launcher single changed update ui");
				                addStatusBarItem(null, null, event);
				                updatePhoneSingleTime = System.currentTimeMillis();				                
				            }				            
				            break;
						// GPS, Wi-Fi, headset and Bluetooth events rebuild their indicator from
						// the event code through the init methods above.
						case GPS_STATE_CHANGED_EVENT:
							// GPS开关变化
						    initGpsStatusBarItem(code);
						    break;
						case WIFI_STATE_CHANGED_EVENT:
							// WIFI开关变化
						    initWifiStatusBar(event.getCode());
							break;
						case HEADSET_STATE_CHANGED_EVENT:
							// 有线耳机变化
						    initHeadsetStatusBar(code == SystemServiceCode.HEADSET_CONNECTED);
							break;
						case BLUETOOTH_STATE_CHANGED_EVENT:
							//蓝牙开关变化
							initBluetoothStatusBarItem(event.getCode());
							break;	
						// The event data's string form becomes the battery text, which
						// addStatusBarItem parses as an integer.
						case BATTERY_CHANGED_EVENT:
							//电量变化
							String next = event.getData().toString(); 
							addStatusBarItem(next, null, event);
							break;
						// Locks only if the screen really is off when the event is handled; the
						// lock preference is checked inside lockScreen.
						case SCREEN_OFF_EVENT:
							//锁屏
							if(!SystemService.isScreenOn()) {
								lockScreen();
							}
							break;
						case TIME_CHANGED_EVENT:
							//时间变化
							initDateTimeday();
							break;
						case SERVICE_STATE_UNAVAILABLE_EVENT:
							//信号不可用，显示紧急呼叫
							showEmergencyText();
							break;
						case SERVICE_STATE_IS_AVAILABLE_EVENT:
							//信号可用，隐藏紧急呼叫
							hideEmergencyText();
							break;
						default:
						    break;
				    }
				}				
			}
			// Returning false does not claim the event.
			return false;				
		}	    
	};
	
	/**
	 * Boolean extra set to true on the intent that startEmergencyCallActivity sends.
	 */
	private final String IS_EMERGENCY_CALL_EXTRA = "IS_EMERGENCY_CALL_EXTRA";
	/**
	 * Tracks whether a bind to the service is held; unbindService is called only while it is true.
	 */
	private boolean mBindCalled = false;
	/**
	 * Created by initToneGenerator and released by releaseToneGenerator; null if creation failed.
	 */
	ToneGenerator mToneGenerator;

	/**
	 * Handles knob on and off plus Wi-Fi restore and close. KNOB_ON sends RESTORE_WLAN, which this
	 * same receiver also accepts, so WlanManager.restoreWlan runs when that broadcast arrives.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// ACTION_GQT_APPLICATION_START is accepted but takes no action here; binding on that
			// action is handled by GQTstartbroadcastReceiver.
			if (ACTION_GQT_APPLICATION_START.equals(action)) {

			} else if ("com.ralrebex.action.KNOB_OFF".equals(action)) {
				Log.i(TAG,"com.ralrebex.action.KNOB_OFF");
				// Stores STATE_GQT_STARTED as false in the PROVIDER_STATE data provider.
				DataProvider.getDateProvider("PROVIDER_STATE").putBoolean("STATE_GQT_STARTED", false).commit();
				
				// When the shut-down preference is set, the screen is turned on first and the
				// shut-down broadcast follows 300 ms later.
				if (SharedPreferencesUtil.getPhoneShutDown()) {
					SystemService.setScreenOn();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							shutDownPhone();// 对讲-关闭旋钮转到底时关机
						}
					}, 300);
				}

				// Clears the location-change flag and dispatches GPS_ENABLED so that the GPS
				// indicator falls back to the plain enabled icon.
				LOCATION_CHANGE = false;
				EventDispatcher.getDefault().dispatch(Event.obtain(SystemServiceCode.GPS_ENABLED, EventType.GPS_STATE_CHANGED_EVENT));
				// Schedules the GPRS_CLOSE and CLOSE_WLAN actions through AlarmService using
				// RENEW_TIME.
				AlarmService.alarm(getApplicationContext(), RENEW_TIME,
						"com.ralrebex.action.GPRS_CLOSE");
				AlarmService.alarm(getApplicationContext(), RENEW_TIME,
						"com.ralrebex.action.CLOSE_WLAN");

				//关闭旋钮后，将闪光灯状态设为0
				SharedPreferencesUtil.commitFlashLightSetting(0);
				
				// Kills the settings process now and resets the lock panel's group display through
				// RESET_GROUP_STATE.
				SystemService.killProcess(SETTINGSPACKAGESNAME);
				unLockViewHandler.sendEmptyMessage(RESET_GROUP_STATE);
			} else if ("com.ralrebex.action.KNOB_ON".equals(action)) {
				Log.i(TAG,"com.ralrebex.action.KNOB_ON");
				// The same two alarm actions are passed -1 instead of RENEW_TIME, and data and
				// Wi-Fi open and restore broadcasts are sent at once.
				AlarmService.alarm(getApplicationContext(), -1,
						"com.ralrebex.action.GPRS_CLOSE");
				AlarmService.alarm(getApplicationContext(), -1,
						"com.ralrebex.action.CLOSE_WLAN");
				sendBroadcast(new Intent("com.ralrebex.action.GPRS_OPEN"));
				sendBroadcast(new Intent("com.ralrebex.action.RESTORE_WLAN"));
			}else if("com.ralrebex.action.RESTORE_WLAN".equals(action)) {
				Log.i(TAG,"com.ralrebex.action.RESTORE_WLAN");
				WlanManager.getInstance().restoreWlan();
			}else if("com.ralrebex.action.CLOSE_WLAN".equals(action)) {
				Log.i(TAG,"com.ralrebex.action.CLOSE_WLAN");
				WlanManager.getInstance().closeWlan();
			}
		}

	};

	private static final int RENEW_TIME = 3 * 60; // 3分钟后关闭数据和Wifi
	Handler handler = new Handler();
	/**
	 * True only between a SHOW_LOCKVIEW that sent 10001 and the HIDE_LOCKVIEW that sends 10002.
	 */
	private boolean isStatusbarVisibleSend = false;

	/**
	 * Returns false here; subclasses return true to have SystemService recycled in onDestroy.
	 */
	public boolean isSupportStatusBar(){
		return false;
	}
	
	/**
	 * Subclasses return false to hide the whole title bar.
	 */
	public boolean isSupportTitle(){
		return true;
	}
	
	/**
	 * Subclasses return true to drop the time from the status bar and pin the battery view to the
	 * right edge.
	 */
	public boolean isMainActivity(){
	    return false;
	}
	
	/**
	 * Declared for subclasses to give their layout id; the base class itself never reads it.
	 */
	public abstract int getContentViewId();

	/**
	 * Inflates the subclass layout into content_parent of the base layout and sets its background;
	 * it depends on onCreate having already installed z106w_basic_activity.
	 */
	@Override
	public void setContentView(int layoutResID) {
		mChildLayoutResId = layoutResID;
		final LinearLayout layout = (LinearLayout) findViewById(R.id.content_parent);
		layout.setBackgroundColor(Color.rgb(0x2a, 0x3e, 0x50));
		getLayoutInflater().inflate(mChildLayoutResId, layout);
	}
	
	/**
	 * The only route to Activity.setContentView, used by onCreate for the base layout.
	 */
	public void setActivityContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * Called from onCreate after the base layout and title are set, and before listeners,
	 * receivers and the lock overlay are set up.
	 */
	public abstract void onActivityCreate(Bundle savedInstanceState);

	public abstract void onActivityStart();

	public abstract void onActivityDestory();

	// 进入后台
	public abstract void onActivityPause();

	// 重新进入前台
	public abstract void onActivityResume();

	public abstract void onActivityStop();

	/**
	 * Handles the lock and unlock events from EventDispatcher; other event types, such as
	 * TIME_CHANGED, fall through. It always returns false.
	 */
	@Override
	public boolean handle(Event event) {
		EventType eventType = event.getEventType();
		switch (eventType) {
		case UNLOCKSCREEN_EVENT:
			unLockScreen();
			break;
		case LOCKSCREEN_EVENT:
			showLockLayout();
            break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Required by View.OnFocusChangeListener; it does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	protected void showInputMethodSelectDialog(){
		
	}
	
	/**
	 * Shows the lock view only when LockScreenWindowManager.isNormal() is false; lockScreen then
	 * also requires the lock preference.
	 */
	protected void showLockLayout() {
		if(!LockScreenWindowManager.isNormal()){
			lockScreen();
		}
	}
	
	/**
	 * Order matters: the overlay is inflated first, then the tone generator is created before
	 * findViews stores it as the tip view's tag. Views are set to defaults before receivers and
	 * listeners can update them.
	 */
	private void initLockLayout() {
		inflateView();
		initToneGenerator();
		findViews();
		initView();
		registCallStateReceiver();
		initDateTimeday();
		addListeners();
	}
	
	/**
	 * Any incoming, outgoing, group or temporary group call, and any PTT unlock action, hides the
	 * lock view.
	 */
	private void registCallStateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ralrebex.sipua.incoming_call");
		intentFilter.addAction("com.ralrebex.action.INCOMING_CALL");
		intentFilter.addAction("com.ralrebex.action.out_call");
		intentFilter.addAction("com.ralrebex.action.groupcall");
		intentFilter.addAction("com.ralrebex.action.temp_groupcall");
		intentFilter.addAction("com.ralrebex.action.PTT_UNLOCK");
		registerReceiver(receiver_callstate, intentFilter);
	}

	/**
	 * Ignores the intent contents; every action in its filter simply requests HIDE_LOCKVIEW.
	 */
	private BroadcastReceiver receiver_callstate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("MyReceiver", "接受到来电广播了 Action = " + intent.getAction());
			unLockScreen();
		}

	};

	private ICalledByLauncherService iCalledByLauncherService;
	private LockScreenLayout lockScreenLayout;
	/**
	 * On connect, stores the service, gives it to the lock layout and loads the login state from
	 * it; on disconnect, clears the service and the bind flag.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBindCalled = true;
			iCalledByLauncherService = ICalledByLauncherService.Stub.asInterface(service);
			lockScreenLayout.setiCalledByLauncherService(iCalledByLauncherService);
			Log.i(TAG, "lockScreenLayout.setiCalledByLauncherService iCalledByLauncherService");
			try {
				// A RemoteException while reading the login state is logged, and the panel keeps
				// its previous content.
				loadStatusVIew(iCalledByLauncherService.isLogin());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.i(TAG, "ICalledByLauncherService onServiceDisconnected!");
			iCalledByLauncherService = null;
			mBindCalled = false;
		}
	};
	/**
	 * Login receiver created by registerLoginReceiver; it is nulled after unregistering, so
	 * unregisterLoginReceiver is safe to call repeatedly.
	 */
	BroadcastReceiver mRegisterResult = null;
	/**
	 * Stays true until a layout pass reports a non-zero unlock icon position, which stops the
	 * position updates in onGlobalLayout.
	 */
	boolean islayout = true;
	private UnLockFrameLayout unLockFrameLayout;
	private View view;
	/**
	 * The missed count travels in msg.what; both count handlers run initMissCall or initMissMsg on
	 * the main thread.
	 */
	private Handler missedCallCountHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Log.i("missedCallCountHandler", msg.what + "---handler");
			initMissCall(msg.what);
		};
	};
	
	private Handler missedMsgCountHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Log.i("missedMsgCountHandler", msg.what + "---handler");
			initMissMsg(msg.what);
		};
	};
	
	/**
	 * 0 hides the badge and sets its text to "0"; 1 to 99 shows the number; 100 or more shows
	 * "99+", so 150 becomes "99+". Any other non-zero value, including a negative one, is shown as
	 * a number.
	 */
	private void initMissMsg(int count) {
		Log.i(TAG, "missedMsgCount = " + count);
		if (count != 0) {
			tv_msg_point.setVisibility(View.VISIBLE);
			if (count < 100) {
				tv_msg_point.setText(String.valueOf(count));
			} else {
				tv_msg_point.setText("99+");
			}

		} else {
			tv_msg_point.setText("0");
			tv_msg_point.setVisibility(View.GONE);
		}
	}

	/**
	 * Same badge rules as initMissMsg, applied to the missed call count.
	 */
	private void initMissCall(int count) {
		Log.i(TAG, "missedCallCount = " + count);
		if (count != 0) {
			tv_call_point.setVisibility(View.VISIBLE);
			if (count < 100) {
				tv_call_point.setText(String.valueOf(count));
			} else {
				tv_call_point.setText("99+");
			}
		} else {
			tv_call_point.setText("0");
			tv_call_point.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces mRegisterResult with a new receiver each time; unregisterLoginReceiver releases it.
	 * A missing "loginstatus" extra counts as not logged in.
	 */
	private void registerLoginReceiver(){
		mRegisterResult = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				boolean isSuccess = intent.getBooleanExtra("loginstatus", false);//GQT is login or not
				Log.e(TAG, "login isSuccess = " + isSuccess);
				loadStatusVIew(isSuccess);
			}
		};
		registerReceiver(mRegisterResult, new IntentFilter(LOGINSUCCESSACTION));
	}
	
	/**
	 * Also releases GQTstartbroadcastReceiver. Any exception from unregistering is caught and
	 * printed, so hiding the lock view continues.
	 */
	private void unregisterLoginReceiver() {
		try {
			if (mRegisterResult != null) {
				unregisterReceiver(mRegisterResult);
				mRegisterResult = null;
			}
			
			if (GQTstartbroadcastReceiver != null){
				unregisterReceiver(GQTstartbroadcastReceiver);
				GQTstartbroadcastReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds by action with an explicit package; bindService's return value becomes mBindCalled,
	 * and onServiceConnected sets it again when the connection arrives.
	 */
	private void bindAidlService() {
		Intent intent2 = new Intent();
		intent2.setAction("com.ralrebex.sipua.service");
		intent2.setPackage("com.ralrebex.sipua");
		mBindCalled = bindService(intent2, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Without a service it only starts a bind, and the panel is filled later from
	 * onServiceConnected. With one, login success shows the group name or the no-group text, and
	 * failure shows the not-logged-in text.
	 */
	private void loadStatusVIew(boolean isSuccess) {
		if (iCalledByLauncherService == null) {
			bindAidlService();
		} else {
			try {
				Log.i(TAG, "isSuccess =======>" + isSuccess);
				if (isSuccess) {
					iCalledByLauncherService.notifyGQTSendBroadcast();
					String groupName = iCalledByLauncherService.getGroupName();
					// A group name equal to the no_group_available string is treated as not logged
					// in and shows that text in the not-logged-in panel.
					if(TextUtils.equals(groupName, LauncherApp.getAppContext().getString(R.string.no_group_available))){
					    setUnloginStatus(R.string.no_group_available);
					}
					else{
					    rl_unlogin_layout.setVisibility(View.GONE);
					    z106w_main_pttstatus_layout_id.setVisibility(View.VISIBLE);
					    mGroupName.setText(groupName);
					}
				} else {
					setUnloginStatus(R.string._unlogin_string);
				}
				// Copies the missed counts into fields, then asks the main thread to refocus the
				// unlock area 300 ms later.
				setMissMsgandCall();
				unlockBarFoucsHandler.sendEmptyMessageDelayed(0, 300);
				Log.i(TAG,isSuccess + "---mRegisterResult--"
						+ " getGroupName--"
						+ iCalledByLauncherService.getGroupName()
						+ "-----getMissedCallCount--"
						+ iCalledByLauncherService.getMissedCallCount()
						+ "===========" + iCalledByLauncherService.getMissedMsgCount());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Throws RemoteException to loadStatusVIew, which catches it.
	 */
	private void setMissMsgandCall() throws RemoteException {
		missedCallCount = iCalledByLauncherService.getMissedCallCount();
		missedMsgCount = iCalledByLauncherService.getMissedMsgCount();
	}

	/**
	 * Shows the not-logged-in panel with the given string resource and hides the PTT status panel.
	 */
	private void setUnloginStatus(int status) {
		rl_unlogin_layout.setVisibility(View.VISIBLE);
		z106w_main_pttstatus_layout_id.setVisibility(View.GONE);
		login_status_textview.setText(status);
	}

	/**
	 * Scans every installed package name; for example, the result is true only if some entry
	 * equals pn exactly. A null package list gives false.
	 */
	public static boolean isAppExits(String pn) {
		PackageManager pm  = LauncherApp.getAppContext().getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0); 
		List<String> pName = new ArrayList<String>();
		if(pinfo != null){
			for (int i=0; i < pinfo.size(); i++) {
				String n = pinfo.get(i).packageName;
				pName.add(n);
			}
		}
		return pName.contains(pn);
	}

	/**
	 * Every view here comes from mLockScreenLayout, not the activity, because the overlay is shown
	 * in its own window.
	 */
	private void findViews() {
		Log.i(TAG,"findViews");
		mGroupStatusImageView = (ImageView) mLockScreenLayout.findViewById(R.id.z106w_main_pttstatus_imgview_id);
		mGroupStatus = (TextView) mLockScreenLayout.findViewById(R.id.z1062_main_pttstatus_txtview_id);
		mGroupName = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_currentgroupname_txtview_id);
		mGroupSpeaker = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_currenttalker_txtview_id);
		lockScreenLayout = (LockScreenLayout) mLockScreenLayout.findViewById(R.id.z106w_lockscreen_layout);
		// The lock layout gets unLockViewHandler, so it can send SHOW and HIDE messages itself.
		lockScreenLayout.setUnlockHandler(unLockViewHandler);
		view = mLockScreenLayout.findViewById(R.id.z106w_unlock);
		datetimeday = (RelativeLayout) mLockScreenLayout.findViewById(R.id.datetimeday);
		rl_unlogin_layout = (RelativeLayout) mLockScreenLayout.findViewById(R.id.rl_unlogin_layout);
		z106w_main_pttstatus_layout_id = (RelativeLayout) mLockScreenLayout.findViewById(R.id.z106w_main_pttstatus_layout_id);
		login_status_textview = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_login_status);
		mCallFrameLayout = (FrameLayout) mLockScreenLayout.findViewById(R.id.fl_missedcall);
		mMsgFrameLayout = (FrameLayout) mLockScreenLayout.findViewById(R.id.fl_missedmsg);
		tv_msg_point = (TextView) mLockScreenLayout.findViewById(R.id.z106w_launcher_message_point);
		tv_call_point = (TextView) mLockScreenLayout.findViewById(R.id.z106w_launcher_call_point);
		mUnLockTip = (TextView) mLockScreenLayout.findViewById(R.id.z106w_launcher_tip_txtview);
		// Stores the tone generator that exists at this moment as the tip view's tag.
		mUnLockTip.setTag(mToneGenerator);
		lockScreenLayout.setUnLockTipTextView(mUnLockTip);
		contentlayout = mLockScreenLayout.findViewById(R.id.z106w_unlock_layout);
		mTime = (TextView) mLockScreenLayout.findViewById(R.id.time);
		mDate = (TextView) mLockScreenLayout.findViewById(R.id.date);
		mDay = (TextView) mLockScreenLayout.findViewById(R.id.day);
		mTimePart = (TextView) mLockScreenLayout.findViewById(R.id.time_part);
		unLockFrameLayout = (UnLockFrameLayout) mLockScreenLayout.findViewById(R.id.z106w_launcher_unLockframelayou);
		
		z106w_img_lock = (ImageView)mLockScreenLayout.findViewById(R.id.z106w_img_lock);
	    z106w_img_unlock = (ImageView)mLockScreenLayout.findViewById(R.id.z106w_img_unlock);
		
	    Log.d(TAG, "luncher");
		// Records the window positions and sizes of the lock and unlock icons into
		// unLockFrameLayout, then hides the unlock icon.
		ViewTreeObserver vto = mLockScreenLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (islayout) {
					int[] startxy = new int[2];
					int[] stopxy = new int[2];
					
					z106w_img_lock.getLocationInWindow(startxy);
					z106w_img_unlock.getLocationInWindow(stopxy);
					
					unLockFrameLayout.setStartPosition(startxy[0], startxy[1], z106w_img_lock.getWidth(), z106w_img_lock.getHeight());
					unLockFrameLayout.setStopPosition(stopxy[0], stopxy[1], z106w_img_unlock.getWidth(), z106w_img_unlock.getHeight());
					z106w_img_unlock.setVisibility(View.GONE);
					// Keeps measuring on later layouts until the unlock icon's x and y are both
					// non-zero; a pass that reports 0 on either axis is repeated on the next
					// layout.
					if(stopxy[0] != 0 && stopxy[1] != 0){
					    islayout = false;
					}					
				}
			}
		});
		
		unLockFrameLayout.setUnLockClickListener(new UnLockFrameLayout.UnLockClickListener() {
			// Plays the '#' tone, marks a normal unlock, hides the lock view, and 200 ms later
			// puts the lock and unlock icons back in their idle state.
			@Override
			public void onUnLockSuccess() {
				//解锁成功后如果有提示音需要发出提示音
				lockScreenLayout.playTone('#');
				Log.d("BasicActivity", "onUnLockSuccess");
				LockScreenWindowManager.normalUnlock();
				unLockScreen();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						z106w_img_lock.setVisibility(View.VISIBLE);
			            z106w_img_unlock.setVisibility(View.GONE);										
					}
				}, 200);							
			}

			// While dragging, the lock icon is hidden and the unlock target shown; a failed drag
			// restores the idle icons.
			@Override
			public void onUnLockStartMove() {
				Log.d("BasicActivity", "onUnLockStartMove");
				z106w_img_lock.setVisibility(View.GONE);
				z106w_img_unlock.setVisibility(View.VISIBLE);
			}

			@Override
			public void onUnLockFail() {
				Log.d("BasicActivity", "onUnLockFail");
				z106w_img_lock.setVisibility(View.VISIBLE);
				z106w_img_unlock.setVisibility(View.GONE);
			}
		});
		
		// Tapping the emergency text starts the emergency call activity, which also schedules a
		// hide.
		emergency_call_textview = (TextView) mLockScreenLayout.findViewById(R.id.emergency_call_textview);
		emergency_call_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startEmergencyCallActivity();
			}
		});
	}

	/**
	 * Default lock panel: group closed, no speaker, and the not-logged-in panel showing.
	 */
	private void setDefaultSpeaker() {
		Log.i(TAG,"setDefaultSpeaker");
		mGroupStatus.setText(R.string.close);
		mGroupSpeaker.setText(R.string.member_talking_none);
		rl_unlogin_layout.setVisibility(View.VISIBLE);
		z106w_main_pttstatus_layout_id.setVisibility(View.GONE);
		login_status_textview.setText(R.string._unlogin_string);
	}

	/**
	 * Also gives focus back to the unlock area, as several handlers here do after changing the
	 * panel.
	 */
	private void initView() {
		Log.i(TAG,"initView");
		setDefaultSpeaker();
		contentlayout.requestFocus();
	}

	/**
	 * Handles any message by refocusing the unlock area; loadStatusVIew sends one 300 ms after
	 * filling the panel.
	 */
	private Handler unlockBarFoucsHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			contentlayout.requestFocus();
		};
	};

	/**
	 * Registers the time listener and the three receiver listeners that onDestroy removes, and
	 * wires the missed call and message shortcuts.
	 */
	private void addListeners() {
		Log.i(TAG,"addListeners");
		EventDispatcher.getDefault().addEventListener(EventType.TIME_CHANGED_EVENT, BasicActivity.this);
		GroupStateChangedReceiver.addOnGroupStateChangedListener(this);
		SpeakerChangedReceiver.addonSpeakerChangedListener(this);
		MissedContactReceiver.addOnReceiveMissedContactListener(this);
		// Marks a normal unlock, opens call history if the package is installed or shows a toast
		// otherwise, then requests a hide.
		mCallFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LockScreenWindowManager.normalUnlock();
				Log.i("addListeners",LockScreenWindowManager.isNormal()+"");
				if(isAppExits("com.ralrebex.sipua")){
					startCallActivity();
				}else{
					Toast.makeText(getApplicationContext(), LauncherApp.getAppContext().getResources().getString(R.string.state_textview_weianz), Toast.LENGTH_SHORT).show();
				}
				unLockScreen();
			}

		});

		mMsgFrameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("addListeners",LockScreenWindowManager.isNormal()+"");
				LockScreenWindowManager.normalUnlock();
				if(isAppExits("com.ralrebex.sipua")){
					startMsgActivity();
				}else{
					Toast.makeText(getApplicationContext(), LauncherApp.getAppContext().getResources().getString(R.string.state_textview_weianz), Toast.LENGTH_SHORT).show();
				}
				unLockScreen();
			}

		});
		
		// Returning false leaves the long click unconsumed, so any other handling of it still
		// runs.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
	            return false;
			}
		});

	}
	
	/**
	 * Delay in milliseconds before startMsgCallHandler sends a second hide request after an
	 * activity launch.
	 */
	private final int delaytime = 1000;
	/**
	 * Launches an explicit component in a new task, because the call may come from the overlay
	 * window; a hide is also queued for 1000 ms later.
	 */
	private void startCallActivity() {
		startMsgCallHandler.sendEmptyMessageDelayed(1, delaytime);
		ComponentName componetName = new ComponentName("com.ralrebex.sipua", "com.ralrebex.sipua.z106w.ui.CallHistoryMainActivity");
		Intent intent = new Intent();
		intent.setComponent(componetName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
		intent.setAction("com.ralrebex.sipua.z106w.ui.CallHistoryMainActivity");
		startActivity(intent);
	}

	/**
	 * Same pattern as startCallActivity, for the message screen.
	 */
	private void startMsgActivity() {
		startMsgCallHandler.sendEmptyMessageDelayed(1, delaytime);
		ComponentName componetName = new ComponentName("com.ralrebex.sipua", "com.ralrebex.sipua.z106w.ui.message.Z106WMessageMainActivity");
		Intent intent = new Intent();
		intent.setComponent(componetName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
		intent.setAction("action_com.ralrebex.sipua.z106w.ui.message.Z106WMessageMainActivity");
		startActivity(intent);
	}
	
	/**
	 * Launch errors are caught and printed; the finally block still schedules the hide, so the
	 * lock view closes even if the launch fails.
	 */
	private void startEmergencyCallActivity() {
		Log.i(TAG,"startEmergencyCallActivity");
		try {
			ComponentName componetName = new ComponentName("com.ralrebex.sipua", "com.ralrebex.sipua.ui.lowsdk.SipdroidActivity");
			Intent intent2 = new Intent();
			intent2.setComponent(componetName);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
			intent2.putExtra(IS_EMERGENCY_CALL_EXTRA, true);
			intent2.setAction("com.ralrebex.sipua.ui.lowsdk.SipdroidActivity");
			startActivity(intent2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			startMsgCallHandler.sendEmptyMessageDelayed(1, delaytime);
		}
	}

	/**
	 * Every message just requests HIDE_LOCKVIEW.
	 */
	private Handler startMsgCallHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			unLockScreen();
		};
	};

	/**
	 * Sets the speaker text directly with isMe false, so an empty or null speaker shows the
	 * talking_none text.
	 */
	@Override
	public void onSpeakerChanged(String speaker) {
		mGroupSpeaker.setText(ShowSpeakerStatus(speaker, false));
	}

	/**
	 * Packs the state into a Bundle and hands it to gourpStateHandler, so views are changed on the
	 * main thread. The keys must match handlePttState: groupid goes under "groupName" and isme
	 * under "userName".
	 */
	@Override
	public void onGroupStateChanged(String groupid, String grouptype, String speaker, boolean isme) {
		Log.i(TAG,"onGroupStateChanged");
		Message obtainMessage = gourpStateHandler.obtainMessage();
		obtainMessage.what = 0;
		Bundle bundle = new Bundle();
		bundle.putString("groupName", groupid);
		bundle.putString("currentState", grouptype);
		bundle.putString("speaker", speaker);
		bundle.putBoolean("userName", isme);
		obtainMessage.setData(bundle);
		gourpStateHandler.sendMessage(obtainMessage);
	}

	/**
	 * Uses the count itself as msg.what, which initMissCall reads back.
	 */
	@Override
	public void onReceiveMissedCallCount(int missedCallcount) {
		Log.i("onReceiveMissedCallCount", missedCallcount + "-------------");
		Message obtainMessage = missedCallCountHandler.obtainMessage();
		obtainMessage.what = missedCallcount;
		missedCallCountHandler.sendMessage(obtainMessage);
	}

	@Override
	public void onReceiveMissedMsgCount(int missedMsgcount) {
		Log.i("onReceiveMissedMsgCount", missedMsgcount + "-------------");
		Message obtainMessage = missedMsgCountHandler.obtainMessage();
		obtainMessage.what = missedMsgcount;
		missedMsgCountHandler.sendMessage(obtainMessage);
	}

	/**
	 * Applies the bundled state on the main thread and then refocuses the unlock area.
	 */
	private Handler gourpStateHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.i(TAG,"gourpStateHandler");
			Bundle bundle = msg.getData();
			handlePttState(bundle);
			contentlayout.requestFocus();
		}
	};

	/**
	 * With data, it resets status, icon and speaker to defaults, then applies the new state.
	 * INITIATING also starts a LoadingAnimation with append count 3 on the status text. Without
	 * data, only the defaults are shown.
	 */
	private void handlePttState(Bundle data) {
		Log.i(TAG,"handlePttState");
		stopCurrentAnimation();
		if (data != null) {
			String groupid = data.getString("groupName");
			mGroupName.setText(groupid);
			
			// 讲者
			String currentState = data.getString("currentState");
		    		    
			String currentTalker = data.getString("speaker");
			boolean isSelf = data.getBoolean("userName");

			// 讲者状态
			mGroupStatus.setText(getResources().getString(R.string.close));
			// Defaults are written before the real values so that a state showPttStatus does not
			// recognise still leaves the icon at idle.
			mGroupStatusImageView.setImageResource(R.drawable.idle);
			mGroupSpeaker.setText(R.string.talking_none);
			mGroupSpeaker.setText(ShowSpeakerStatus(currentTalker, isSelf));
			// Any previous animation is stopped before a new one starts, so only one
			// LoadingAnimation runs on mGroupStatus at a time.
			if ("GRP_STATE_INITIATING".equals(currentState)) {
				mGroupStatus.setText(showPttStatus(currentState));
				stopCurrentAnimation();
				mLoadingAnimation = new LoadingAnimation();
				mLoadingAnimation.setAppendCount(3).startAnimation(mGroupStatus);
			} else {
				stopCurrentAnimation();
				mGroupStatus.setText(showPttStatus(currentState));
			}
		} else {
			mGroupStatus.setText(LauncherApp.getAppContext().getResources().getString(R.string.close));
			mGroupStatusImageView.setImageResource(R.drawable.idle);
			mGroupSpeaker.setText(R.string.talking_none);
		}

	}

	/**
	 * Null or empty talker gives talking_none, the local user gives talking_me, and anyone else is
	 * shown by name.
	 */
	private String ShowSpeakerStatus(String currentTalker, boolean isMe) {
		String showTalker = null;
		Log.i(TAG,"ShowSpeakerStatus");
		if (currentTalker == null || currentTalker.equals("")) {
			showTalker = getResources().getString(R.string.talking_none);
		} else if (isMe) {
			showTalker = getResources().getString(R.string.talking_me);
		} else {
			showTalker = currentTalker;
		}
		return showTalker;
	}

	/**
	 * Maps the known GRP_STATE_ strings to a label and sets the status icon as a side effect. An
	 * empty or null state gives the error string, and any other unknown state string is returned
	 * unchanged.
	 */
	private String showPttStatus(String currentState) {
		Log.i(TAG,currentState);
		if ("GRP_STATE_SHOUDOWN".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.idle);
			currentState = getResources().getString(R.string.close);
		} else if ("GRP_STATE_IDLE".equals(currentState)) {

			mGroupStatusImageView.setImageResource(R.drawable.idle);
			currentState = getResources().getString(R.string.idle);
		} else if ("GRP_STATE_TALKING".equals(currentState)) {

			mGroupStatusImageView.setImageResource(R.drawable.talking);
			currentState = getResources().getString(R.string.talking);

		} else if ("GRP_STATE_LISTENING".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.listening);
			currentState = getResources().getString(R.string.listening);

		} else if ("GRP_STATE_QUEUE".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.waiting);
			currentState = getResources().getString(R.string.queueing);

		} else if ("GRP_STATE_INITIATING".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.waiting);
			currentState = LauncherApp.getAppContext().getResources().getString(R.string.ptt_requesting);

		} else if (TextUtils.isEmpty(currentState)) {
			// An empty state leaves the icon that the caller set before.
			currentState = LauncherApp.getAppContext().getResources().getString(R.string.error);
		}
		return currentState;
	}

	/**
	 * Safe to call when no animation has been created; mLoadingAnimation is kept after stopping.
	 */
	private void stopCurrentAnimation() {
		if (mLoadingAnimation != null) {
			mLoadingAnimation.stopAnimation();
		}
	}
	
	/**
	 * Used when the package is installed but its process is not running; the bind happens on
	 * ACTION_GQT_APPLICATION_START, and unregisterLoginReceiver removes this receiver.
	 */
	private void setBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_GQT_APPLICATION_START);
		GQTstartbroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				bindAidlService();
			}
		};
		registerReceiver(GQTstartbroadcastReceiver, intentFilter);
	}
	
	/**
	 * Null when no start receiver is registered; unregisterLoginReceiver checks this before
	 * unregistering.
	 */
	BroadcastReceiver GQTstartbroadcastReceiver = null;
	
	/**
	 * Releases any previous generator first, so only one exists at a time; if the ToneGenerator
	 * constructor throws a RuntimeException, the field stays null.
	 */
	private void initToneGenerator() {
		releaseToneGenerator();
		try {
			// Uses the music stream at the tip-tone volume from preferences.
			mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, SharedPreferencesUtil.getTipToneVolume());
		} catch (RuntimeException e) {
			Log.w("tag", "Exception caught while creating local tone generator: " + e);
			mToneGenerator = null;
		}
	}
	
	/**
	 * 释放toneplayer资源
	 */
	private void releaseToneGenerator() {
		// The field is cleared in finally even when release throws, so a failed release is never
		// tried a second time.
		if(mToneGenerator != null) {
			try{
				mToneGenerator.release();
			}catch (Exception e) {
				if(e != null) {
					e.printStackTrace();
				}
			} finally {
				mToneGenerator = null;
			}
		}
	}
	
	/**
	 * 初始化时间显示
	 */
	private void initDateTimeday() {
	    // Fills the lock screen clock from one FwUtil snapshot, so time, date, day and AM/PM
	    // agree.
	    FwUtil.DatetimeDay format = FwUtil.getDatetimeDay();
	    mTime.setText(format.mTime);
	    mDate.setText(format.mDate);
	    mDay.setText(format.mDay);
	    mTimePart.setText(format.mam_pm);
	}	
	
	/**
	 * Only the availability callback has an effect: it dispatches SERVICE_STATE_IS_AVAILABLE_EVENT
	 * or SERVICE_STATE_UNAVAILABLE_EVENT, and the system listener turns those into hiding or
	 * showing the emergency text. The signal and service-state callbacks only log.
	 */
	private void initSignalMonitor(){
	    GlobalService.getDefault().startPhoneStateMonitor(getApplicationContext(), new GlobalService.IGlobalPhoneStateListener() {

            @Override
            public void onSignalStrengthsChanged(SignalStrength paramSignalStrength) {
                Log.i(TAG, "Launcher PhoneStateMonitor onSignalStrengthsChanged signalStrength = " + paramSignalStrength.toString());
            }

            @Override
            public void onServiceStateChanged(ServiceState paramServiceState) {
                Log.i(TAG, "Launcher PhoneStateMonitor onServiceStateChanged serviceState = " + paramServiceState.toString());
            }
            
            @Override
            public void onServiceStateIsAvailable(boolean isAvailable){
                Log.i(TAG, "Launcher PhoneStateMonitor onServiceStateIsAvailable " + isAvailable);
                if(isAvailable){
                    EventDispatcher.getDefault().dispatch(Event.obtain(EventType.SERVICE_STATE_IS_AVAILABLE_EVENT));
                }else{
                    EventDispatcher.getDefault().dispatch(Event.obtain(EventType.SERVICE_STATE_UNAVAILABLE_EVENT));
                }
            }
        });
	}
	
}
