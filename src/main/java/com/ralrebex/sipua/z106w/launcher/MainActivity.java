/*
 * Shows the launcher screen for the com.ralrebex.sipua package: a status line, a button that
 * launches that package, and a rotating progress image. Package install, replace and remove events
 * arrive as listener callbacks and are posted through a Handler, so the text and spinner change on
 * the thread that built the activity. Update progress callbacks post their text the same way. An
 * app-start broadcast stops the spinner, and call-related broadcasts call showLockLayout. The ids
 * array picks one of two string sets from SharedPreferencesUtil.getAppType(), and findViews must
 * choose it before any status text is set. While the spinner runs, the button is neither clickable
 * nor focusable.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrebex.sipua.z106w.fw.system.SystemService;
import com.ralrebex.sipua.z106w.fw.ui.BasicActivity;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenService;

import java.util.List;

/**
 * Launcher screen for the "com.ralrebex.sipua" app: shows its install or start state, a spinner while
 * it loads or updates, and launches it on tap.
 */
public class MainActivity extends BasicActivity implements View.OnClickListener,OnPackageStateChangeListener,OnGQTAppStateChangeListener{
	private String TAG = MainActivity.class.getSimpleName();
	/**
	 * Preference key written to the "zed3" file: false after creation and true once the activity
	 * pauses.
	 */
	public static final String ALLOW_INVOKE = "allow_invoke";
	public static final String ACTION_GQT_APPLICATION_START = "com.ralrebex.action.GQT_APPLICATION_START";//GQT启动的广播action
	protected static final int FLAG_UPDATA = 0;
	protected static final int FLAG_NORMAL = 1;
	private static final String CACHE_FILE_NAME = "zed3";
	/**
	 * Static, so it is shared by all instances; putBoolean opens it on the first write and reuses
	 * it afterwards.
	 */
	private static SharedPreferences mSharedPreferences;
	/**
	 * Status strings by index: 0 after the app starts, 1 while loading, 2 when no launch intent
	 * exists, and 3 after removal; vtId keeps the same order.
	 */
	int[] gqtId = {R.string.splash_text,R.string.loading_gqt,R.string.state_textview_weianz,R.string.state_textview_xiezai};
	int[] vtId = {R.string.splash_text_vt,R.string.loading_vt,R.string.state_textview_weianz_vt,R.string.state_textview_xiezai_vt};
	/**
	 * Null until findViews picks gqtId or vtId, so every status update has to come after that
	 * call.
	 */
	int[] ids = null;
	private PackageManager mPackageManager;
	
	private ImageButton mActionBT;
	private RelativeLayout mLogo;
	private TextView mStateTV;
	private ImageView mProcess;
	private boolean isVT26 = false;
	
	@Override
	public void onActivityCreate(Bundle savedInstanceState) {
		mPackageManager = this.getPackageManager();
		setContentView(R.layout.activity_main);
		   // Must be set before findViews, which reads it to pick ids and the button image.
		   isVT26 = SharedPreferencesUtil.getAppType() == 1;
		findViews();
		initViews();
		setListeners(true);
		// Paired with the removals in onActivityDestory.
		AppReceiver.addOnPackageStateChangeListener(this);
		AppStateChangeReceiver.addOnAppUpdateListener(this);
		LockScreenService.startService();
		registCallEndReceiver();
		
		Log.i(TAG, "onActivityCreate");
		
		MainActivity.this.putBoolean(MainActivity.this, ALLOW_INVOKE, false);
		
		// Registered before the spinner below starts, so the start broadcast that stops the
		// spinner can be received.
		setBroadcastReceiver();
		boolean gqtStarting = SystemService.isGQTRunning();
		// The package is installed but not yet running, so the loading text and spinner show until
		// ACTION_GQT_APPLICATION_START arrives or a package event stops them.
		if(!gqtStarting && SystemService.isAppExits("com.ralrebex.sipua")){
			mStateTV.setText(ids[1]);
			startAnim();
		}
	}
	
	/**
	 * Any of these three actions makes inComingCompetedReceiver call showLockLayout.
	 */
	private void registCallEndReceiver(){
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.ralrebex.sipua.ui_callscreen_finish");
		iFilter.addAction("com.ralrebex.action.CALL_COMPLETED");
		iFilter.addAction("com.ralrebex.action.grpcallnotify_cancle");
		registerReceiver(inComingCompetedReceiver, iFilter);
	}
	
	private void setBroadcastReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(ACTION_GQT_APPLICATION_START);
		GQTstartbroadcastReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				stopAnim();
				mStateTV.setText(ids[0]);
			}
		};
		this.registerReceiver(GQTstartbroadcastReceiver, iFilter);
		// Matches dialer secret codes, whose intent data uses the android_secret_code scheme.
		mSecretCodeReceiver = new SecretCodeReceiver();
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.provider.Telephony.SECRET_CODE");
		localIntentFilter.addDataScheme("android_secret_code");
		registerReceiver(mSecretCodeReceiver,localIntentFilter);
	}
	/**
	 * 判断service是否正在运行
	 */
	public boolean isServiceRunning(Context context,String className){
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)context.getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the system reports.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		// Returns false at once on an empty list; otherwise it returns true only on an exact
		// class-name match and stops at the first one.
		if(!(serviceList.size()>0)){
			return false;
		}
		for(int i = 0;i<serviceList.size();i++){
			String name = serviceList.get(i).service.getClassName();
			Log.i("MyReceiver", name);
			if(serviceList.get(i).service.getClassName().equals(className)){
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * With false, no listener is set and the button has no click handler.
	 */
	private void setListeners(boolean flag) {
		if(flag){
			mActionBT.setOnClickListener(this);
		}	
	}
	
	BroadcastReceiver GQTstartbroadcastReceiver = null;
	SecretCodeReceiver mSecretCodeReceiver = null;

	private String getResourcesString(int id){
		return this.getResources().getString(id);
	}
	private void initViews() {
		// A null launch intent means the package is not installed or cannot be launched, so the
		// not-installed text is shown. Otherwise the text is the start prompt plus the app label,
		// and the label is empty if the lookup fails.
		Intent intent = mPackageManager.getLaunchIntentForPackage("com.ralrebex.sipua");
		if(intent==null){
			mStateTV.setText(getResourcesString(ids[2]));
		}else{
			mStateTV.setText(getResourcesString(R.string.state_textview_qid)+getAppName("com.ralrebex.sipua"));
		}
	}
	
	private void findViews() {
		// Example: getAppType() of 1 makes isVT26 true, so ids becomes vtId and the button gets
		// the VT image and loading text. Any other value uses gqtId and keeps the layout's image.
		ids = isVT26?vtId:gqtId;

		mStateTV = (TextView) findViewById(R.id.tv_splash);
		mActionBT = (ImageButton) findViewById(R.id.iv_splash);
		if (isVT26) {
			mActionBT.setImageResource(R.drawable.iv_splash_vt);

			mStateTV.setText(ids[1]);
		}
		mProcess = (ImageView) findViewById(R.id.progress_id);
		mLogo = (RelativeLayout) findViewById(R.id.rl_splash);
	}
	
	@Override
	public boolean isSupportTitle() {
		return false;
	}


	@Override
	public void onActivityStart() {
		
		Log.i(TAG, "onActivityStart");
	}


	@Override
	public void onActivityPause() {
		MainActivity.this.putBoolean(MainActivity.this, ALLOW_INVOKE, true);
		
		Log.i(TAG, "onActivityPause");
		
	}


	@Override
	public void onActivityStop() {
		Log.i(TAG, "onActivityStop");
	}


	/**
	 * The back key is consumed, so it cannot close the launcher screen.
	 */
	@Override
	public void onBackPressed() {
		// nothing
	}


	@Override
	public void onActivityResume() {
		
		Log.i(TAG, "onActivityResume");
	}


	@Override
	public void onActivityDestory() {
		// This must mirror onActivityCreate, because unregisterReceiver throws for a receiver that
		// was never registered.
		AppReceiver.removeOnPackageStateChangeListener(this);
		AppStateChangeReceiver.removeOnAppUpdateListener(this);
		this.unregisterReceiver(inComingCompetedReceiver);
		this.unregisterReceiver(GQTstartbroadcastReceiver);
		this.unregisterReceiver(mSecretCodeReceiver);
		
		Log.i(TAG, "onActivityDestory");
	}


	@Override
	public int getContentViewId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Does nothing if the package has no launch intent. The button also ignores taps while the
		// spinner runs.
		startApp("com.ralrebex.sipua");
		
	}
	
	private void startApp(String packageName){
		Intent intent = mPackageManager.getLaunchIntentForPackage(packageName);
		if(intent != null){
			startActivity(intent);
		}
	}
	
	@Override
	protected void onConfrimDown() {
		super.onConfrimDown();
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		super.onFocusChange(v, hasFocus);
	}
	
	@Override
	public void onPackageStateChange(String packageName, int state) {
		// Moves the event to the Handler's thread, with the state in what and the package name in
		// obj.
		Message msg = packageStateChangedHandler.obtainMessage();
		msg.obj = packageName;
		msg.what = state;
		packageStateChangedHandler.sendMessage(msg);
	}
	
	protected void updateStateInfo(String stateInfo){
		Message msg = this.stateInfoChangedHandler.obtainMessage();
		msg.obj = stateInfo;
		this.stateInfoChangedHandler.sendMessage(msg);
	}
	
	/**
	 * Field initializers run in the constructor, so this Handler uses the looper of the thread
	 * that creates the activity, and posted callbacks touch views there.
	 */
	Handler stateInfoChangedHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			String infoStr = (String) msg.obj;
			mStateTV.setText(infoStr);
		};
	};

	Handler packageStateChangedHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String packageName = (String) msg.obj;
			int state = msg.what;
			switch (state) {
				// Any package install shows its name; for "com.ralrebex.sipua" the start prompt
				// replaces it.
				case OnPackageStateChangeListener.STATE_PACKAGE_ADDED:	//安装
					mStateTV.setText(getAppName(packageName)+"\r\n"+getResourcesString(R.string.state_textview_anzh));
					if(TextUtils.equals("com.ralrebex.sipua", packageName))
						mStateTV.setText(getResourcesString(R.string.state_textview_qid)+getAppName("com.ralrebex.sipua"));
					stopAnim();
					break;
				case OnPackageStateChangeListener.STATE_PACKAGE_REMOVED:	//卸载
					// Only removal of "com.ralrebex.sipua" changes the text, but the spinner stops for
					// any package.
					if(TextUtils.equals("com.ralrebex.sipua", packageName))
						mStateTV.setText(getResourcesString(ids[3]));
					stopAnim();
					break;
				case OnPackageStateChangeListener.STATE_PACKAGE_REPLACED: //更新
					mStateTV.setText(getAppName(packageName)+"\r\n"+getResourcesString(R.string.state_textview_gengx));
					if(TextUtils.equals("com.ralrebex.sipua", packageName))
						mStateTV.setText(getResourcesString(R.string.state_textview_qid)+getAppName("com.ralrebex.sipua"));
					stopAnim();
					break;

				default:
					break;
			}
		}
	};

	@Override
	public void onAppUpdate(int action,String filePath,String infoStr) {
		// The text goes through stateInfoChangedHandler. Action 0 (FLAG_UPDATA) then starts the
		// spinner, 1 (FLAG_NORMAL) stops it, and any other value changes only the text.
		updateStateInfo(infoStr);	
		switch (action) {
		case FLAG_UPDATA:
			startAnim();
			break;
		case FLAG_NORMAL:
			stopAnim();
			break;
		default:
			break;
		}
	}
	/**
	 * 开始动画
	 */
	private void startAnim(){
		mProcess.setVisibility(View.VISIBLE);
		// The button stays disabled until stopAnim runs, so taps during loading or updating are
		// ignored.
		mActionBT.setClickable(false);
		mActionBT.setFocusable(false);
		Animation rotate = AnimationUtils.loadAnimation(this,R.anim.widget_fresh_rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		// Replaces the duration from the animation resource: each run lasts 5000 ms, at constant
		// speed because of the linear interpolator.
		rotate.setDuration(5000);//设置动画持续时间
		mProcess.startAnimation(rotate);
	}

	
	private void stopAnim(){
		mProcess.setVisibility(View.GONE);
		mProcess.clearAnimation();
		mActionBT.setClickable(true);
		mActionBT.setFocusable(true);
		mLogo.invalidate();
	}
	
	private String getAppName(String packageName){
		PackageManager pm = mPackageManager;
		// Stays empty when the package is not found, so callers join an empty label rather than
		// null.
		String name = "";
		try {
			PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
			ApplicationInfo appInfo = pkgInfo.applicationInfo;
			name =  appInfo.loadLabel(pm).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return name;
	}
	
	private void putBoolean(Context context,String key,boolean value){
		if(mSharedPreferences==null){
			mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
		}
		// commit writes to disk synchronously and blocks the calling thread until the write
		// finishes.
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}
	BroadcastReceiver inComingCompetedReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent rintent) {
			// A null action is logged as an empty string.
			Log.i("MyReceiver","inComingCompetedReceiver ! Action = " + ((rintent.getAction() == null) ? "" : rintent.getAction()));
			Log.i(TAG, "inComingCompetedReceiver isIncomingUnlock!");
			showLockLayout();
		}
	};

	/**
	 * An inner class, so each instance is tied to one MainActivity. It can only set
	 * SharedPreferencesUtil.isFactoryMode to true, never back to false.
	 */
	public class SecretCodeReceiver extends BroadcastReceiver {
		public static final String SECRET_CODE_ACTION = "android.provider.Telephony.SECRET_CODE";
		public static final String SECRET_CODE_Scheme = "android_secret_code";
		private final String TAG = "SecretCodeReceiver";

		public SecretCodeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(SECRET_CODE_ACTION)) {
				Uri uri = intent.getData();
				Log.i(TAG, "SecretCodeReceiver onReceive: " + uri);
				if (uri != null) {
					String text = uri.getSchemeSpecificPart().substring(2);
					if ("83789".equals(text)) {
						SharedPreferencesUtil.isFactoryMode = true;
					}
				}
			}
		}
	}
}
