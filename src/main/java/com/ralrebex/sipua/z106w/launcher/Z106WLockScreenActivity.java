/*
 * Lock screen that shows the PTT group name, group state, current speaker, time, date and day, and
 * lets the user unlock from it. On create it stops LockScreenService, wires the views, and
 * registers for time events and for group-state and speaker callbacks. If the package
 * com.ralrebex.sipua is installed, it also binds to that app's AIDL service to read the login
 * state and group name. Group-state and speaker callbacks are passed through Handlers before the
 * views change. A long press on the unlock view, or pressing star and then pound within 3 seconds,
 * finishes the activity and starts LockScreenService again.
 */
package com.ralrebex.sipua.z106w.launcher;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.sipua.service.ICalledByLauncherService;
import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventListener;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.ui.BasicActivity;
import com.ralrebex.sipua.z106w.fw.ui.Zed3Log;
import com.ralrebex.sipua.z106w.fw.util.FwUtil;
import com.ralrebex.sipua.z106w.lockscreen.LoadingAnimation;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({ "HandlerLeak", "ShowToast" }) public class Z106WLockScreenActivity extends BasicActivity implements
		EventListener, OnGroupStateChangedListener,OnSpeakerChangedListener {
	final String TAG = Z106WLockScreenActivity.class.getSimpleName();
	TextView mGroupStatus;
	TextView mGroupName;
	TextView mGroupSpeaker;
	TextView mTime, mDate, mDay;
	View view;
	// Used only for the star-key timeout and the delayed finish in onPoundDown.
	final Handler mHandler = new Handler();
	ImageView mGroupStatusImageView;
	LinearLayout ll_mGroupStatus;
	RelativeLayout rl_unlogin_layout;
	RelativeLayout z106w_main_pttstatus_layout_id;
	LoadingAnimation mLoadingAnimation;
	// Set once in onActivityCreate. It gates both bindService and unbindService, so unbinding
	// happens only when a bind was attempted.
	boolean isGQTExits = false;

	@Override
	public void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.z106w_activity_lock);
		 // The service stays stopped while this screen is up; both unlock paths start it again
		 // just before leaving.
		 LockScreenService.stopService();
		findViews();
		initView();
		addListeners();
		isGQTExits = isGqtExits(Z106WLockScreenActivity.this, "com.ralrebex.sipua");
		if (isGQTExits) {
		bindAidlService();
		}

	}

	// Null until onServiceConnected runs, and reset to null on disconnect. It is read only inside
	// the connection callback.
	private ICalledByLauncherService iCalledByLauncherService;

	// The action names the service; a service intent must also name its package.
	private void bindAidlService() {
		Intent intent = new Intent();

		intent.setAction("com.ralrebex.sipua.service");
		intent.setPackage("com.ralrebex.sipua");

		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	
	// Builds the names of every installed package (getInstalledPackages with no flags) and tests
	// membership. If the list is null, the result is false.
	private boolean isGqtExits(Context ctx, String packageName) {
		final PackageManager packageManager = ctx.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			iCalledByLauncherService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			iCalledByLauncherService = ICalledByLauncherService.Stub
					.asInterface(service);
			try {
				// When logged in, the service's group name is shown and the service is asked to
				// send its broadcast. Otherwise the not-logged-in layout replaces the PTT status
				// layout.
				if (iCalledByLauncherService.isLogin()) {
					String groupName = iCalledByLauncherService.getGroupName();
					mGroupName.setText(groupName);
					iCalledByLauncherService.notifyGQTSendBroadcast();
				} else {
					rl_unlogin_layout.setVisibility(View.VISIBLE);
					z106w_main_pttstatus_layout_id.setVisibility(View.GONE);

				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Runs whether or not the user is logged in. So when logged in, notifyGQTSendBroadcast
			// is called twice per connection, and otherwise once.
			try {
				Log.i("Z106WLockScreenActivity", iCalledByLauncherService
						.isLogin()
						+ "----服务的方法----"
						+ iCalledByLauncherService.getGroupName());
				iCalledByLauncherService.notifyGQTSendBroadcast();

			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	};

	
	@Override
	public void onSpeakerChanged(String member_name) {
		// Only the name travels as msg.obj; what 0 is not read by the handler.
		speakerChangedHandler.obtainMessage(0, member_name).sendToTarget();
	}
	private Handler speakerChangedHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Speaker callbacks never mark the user as speaking. So a non-empty name always shows
			// the talking_someOne text with the name in full-width brackets, and an empty or null
			// name shows talking_none.
			mGroupSpeaker.setText(ShowSpeakerStatus((String) msg.obj, false));
		}
	};

	@Override
	public void onGroupStateChanged(final String groupName,
			final String currentState, final String speaker,
			final boolean isSelfSpeaking) {
		
		Message msg = gourpStateHandler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("groupName", groupName);
		data.putString("currentState", currentState);
		data.putString("speaker", speaker);
		// isSelfSpeaking is stored under the key "userName", and handlePttState reads that same
		// key, so both places must change together.
		data.putBoolean("userName", isSelfSpeaking);
		msg.setData(data);
		gourpStateHandler.sendMessage(msg);
	}

	@SuppressWarnings("deprecation")
	private Handler gourpStateHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			handlePttState(data);
		}

	};

	// Applies one group-state update. It stops any loading animation, writes defaults, and then
	// overwrites the speaker and status lines from the bundle. Example: state GRP_STATE_LISTENING,
	// speaker "A" and not self gives the listening text and icon, plus talking_someOne（A）.
	private void handlePttState(Bundle data) {
		this.stopCurrentAnimation();
		if (data != null) {
			String groupName = data.getString("groupName");
			this.mGroupName.setText(groupName);

			String currentState = data.getString("currentState");
			String speaker = data.getString("speaker");
			boolean isSelfSpeaking = data.getBoolean("userName");
			// Idle and shutdown states drop the speaker, so the speaker line falls back to
			// talking_none even if a name was sent.
			if ("GRP_STATE_IDLE".equals(currentState)
					|| "GRP_STATE_SHOUDOWN".equals(currentState)) {
				speaker = "";
			}
			// Defaults are written first, so the icon is reset to idle before showPttStatus picks
			// one. Unknown states therefore keep the idle icon.
			this.mGroupStatus
					.setText(getResources().getString(R.string.group_state_none));
			mGroupStatusImageView.setImageResource(R.drawable.idle);
			mGroupSpeaker.setText(R.string.talking_none);
			this.mGroupSpeaker.setText(ShowSpeakerStatus(speaker,
					isSelfSpeaking));
			// The initiating state animates the status text; it uses an append count of 3 on the
			// text that was just set. The old animation is stopped before mLoadingAnimation is
			// replaced, so at most one runs. Any later state stops it.
			if ("GRP_STATE_INITIATING".equals(currentState)) {
				mGroupStatus.setText(showPttStatus(currentState));
				this.stopCurrentAnimation();
				mLoadingAnimation = new LoadingAnimation();
				mLoadingAnimation.setAppendCount(3).startAnimation(mGroupStatus);
			} else {
				this.stopCurrentAnimation();
				mGroupStatus.setText(showPttStatus(currentState));
			}
		} else {
			mGroupStatus.setText(LauncherApp.getAppContext().getResources()
					.getString(R.string.status_none));
			mGroupStatusImageView.setImageResource(R.drawable.idle);
			mGroupSpeaker.setText(R.string.talking_none);
		}
	}

	// A null or empty speaker gives talking_none. With a speaker, the text is talking_me if the
	// user is the one speaking, and otherwise talking_someOne with the name appended.
	private String ShowSpeakerStatus(String speaker, boolean isSelfSpeaking) {
		String speakerStatus = "";
		if (speaker != null && !speaker.equals("")) {
			if (isSelfSpeaking) {
				speakerStatus = getResources().getString(
						R.string.talking_me);

			} else {
				speakerStatus = getResources().getString(
						R.string.talking_someOne)
						+ "（" + speaker + "）";
			}
		} else {
			speakerStatus =  getResources().getString(
					R.string.talking_none);
		}
		return speakerStatus;
	}

	// Returns the status text and, as a side effect, sets the status icon for each known state. A
	// state matching none of the six strings, null included, gives the error text and leaves the
	// icon as it was.
	private String showPttStatus(String currentState) {
		String pttStatus = "";
		Log.i(TAG, currentState);
		if ("GRP_STATE_SHOUDOWN".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.idle);
			pttStatus = getResources().getString(R.string.close);
			// 空闲状态;
		} else if ("GRP_STATE_IDLE".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.idle);
			pttStatus = getResources().getString(R.string.idle);

			// 通话;
		} else if ("GRP_STATE_TALKING".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.talking);
			pttStatus = getResources().getString(R.string.talking);

			// 监听;
		} else if ("GRP_STATE_LISTENING".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.listening);
			pttStatus = getResources().getString(R.string.listening);

			// 队列中 ;
		} else if ("GRP_STATE_QUEUE".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.waiting);

			pttStatus = getResources().getString(R.string.queueing);

			// 邀请 ;
		} else if ("GRP_STATE_INITIATING".equals(currentState)) {
			mGroupStatusImageView.setImageResource(R.drawable.waiting);

			pttStatus = LauncherApp.getAppContext().getResources()
					.getString(R.string.ptt_requesting);

			// 错误的状态;
		} else {
			pttStatus = LauncherApp.getAppContext().getResources()
					.getString(R.string.error);
		}
		return pttStatus;
	}

	// Every registration here has a matching removal in onActivityDestory.
	private void addListeners() {
		EventDispatcher dispatcher = EventDispatcher.getDefault();
		dispatcher.addEventListener(EventType.TIME_CHANGED_EVENT, this);
		
		GroupStateChangedReceiver.addOnGroupStateChangedListener(this);
		SpeakerChangedReceiver.addonSpeakerChangedListener(this);
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				 // Returning false leaves the long click unconsumed.
				 finish();
				LockScreenService.startService();
				return false;
			}
		});
	}

	private void initView() {
		setDefaultSpeaker();
		mGroupName.requestFocus();
	}

	private void findViews() {
		mGroupStatusImageView = (ImageView) findViewById(R.id.z106w_main_pttstatus_imgview_id);
		mGroupStatus = (TextView) findViewById(R.id.z1062_main_pttstatus_txtview_id);
		mGroupName = (TextView) findViewById(R.id.z106w_main_currentgroupname_txtview_id);
		mGroupSpeaker = (TextView) findViewById(R.id.z106w_main_currenttalker_txtview_id);
		view = findViewById(R.id.z106w_unlock);
		ll_mGroupStatus = (LinearLayout) findViewById(R.id.ll_group_state);
		rl_unlogin_layout = (RelativeLayout) findViewById(R.id.rl_unlogin_layout);
		z106w_main_pttstatus_layout_id = (RelativeLayout) findViewById(R.id.z106w_main_pttstatus_layout_id);
	}

	// Looks the three views up again on each call. Time and day come from FwUtil, and the date
	// uses the default-locale date format. It runs on every resume and on each TIME_CHANGED_EVENT.
	private void initDateTimeday() {
		mTime = (TextView) findViewById(R.id.time);
		mDate = (TextView) findViewById(R.id.date);
		mDay = (TextView) findViewById(R.id.day);
		FwUtil.DatetimeDay info = FwUtil.getDatetimeDay();
		mTime.setText(info.mTime);
		mDate.setText(DateFormat.getDateInstance().format(new Date()));
		mDay.setText(info.mDay);
	}

	private void setDefaultSpeaker() {
		mGroupStatus.setText(
				R.string.group_state_none);
		mGroupSpeaker.setText(R.string.member_talking_none);
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	// super is not called, so the Back key does not leave the lock screen.
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onBackDown() {
		super.onBackDown();
	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onActivityResume() {
		initDateTimeday();
	}

	@Override
	public void onActivityDestory() {
		EventDispatcher dispatcher = EventDispatcher.getDefault();
		dispatcher.deleteEventListener(EventType.TIME_CHANGED_EVENT, this);
		GroupStateChangedReceiver.removeOnGroupStateChangedListener(this);
		SpeakerChangedReceiver.removeOnSpeakerChangedListener(this);
		if (isGQTExits) {
		unbindService(conn);
		}
	}

	@Override
	public int getContentViewId() {
		// The layout is set directly in onActivityCreate instead of through this id.
		return 0;
	}

	// Only time-change events are acted on; false is returned for every event.
	@Override
	public boolean handle(Event event) {
		EventType eventType = event.getEventType();
		if (eventType == EventType.TIME_CHANGED_EVENT) {
			initDateTimeday();
		}
		return false;
	}
	// Safe to call when no animation was ever started.
	private void stopCurrentAnimation(){
		if(mLoadingAnimation != null){
			mLoadingAnimation.stopAnimation();
		}
	}
	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	protected void onMenuDown() {
		 super.onMenuDown();
	}

	
	@Override
	protected void onDelDown() {
		
	}

	@Override
	public boolean isSupportTitle() {
		return false;
	}
	// Opens a 3000 ms unlock window, and a repeat press restarts it. Example: star at 0 s and
	// pound at 2 s unlocks; pound at 4 s finds the flag cleared and shows the toast.
	@Override
	protected void onStarDown() {
		Zed3Log.debug("basicTrace", "BasicActivity#onStarDown() enter");
		mIsStarDown = true;
			mHandler.removeCallbacks(mStarDownTimeout);
			mHandler.postDelayed(mStarDownTimeout, 3000);
	}
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	boolean mIsStarDown = false;

	// Clears the star-key flag once the unlock window has passed
	final Runnable mStarDownTimeout = new Runnable() {
		@Override
		public void run() {
			mIsStarDown = false;
		}
	};
	// Without a recent star press, a toast asks the user to press * first. Otherwise the activity
	// finishes 80 ms later and LockScreenService is started again. The flag is not cleared here;
	// only the timeout clears it.
	protected void onPoundDown() {
		Zed3Log.debug("basicTrace", "BasicActivity#onPoundDown() enter");
		if (!mIsStarDown) {
			Toast.makeText(getApplicationContext(), "请先按*键", Toast.LENGTH_LONG)
					.show();
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			finish();
				LockScreenService.startService();
			}
		}, 80);
	}
}
