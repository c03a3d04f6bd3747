/*
 * Builds and drives a full-screen lock view for the launcher. One lazily created instance inflates
 * the layout, finds its views, and registers broadcast receivers and event-bus listeners in a
 * fixed order from its constructor. Lock and unlock requests come from events, broadcasts and the
 * swipe slider, and all of them become SHOW_LOCKVIEW or HIDE_LOCKVIEW messages on a main-looper
 * handler. That handler adds or removes the layout through LockScreenWindowManager and reports the
 * state to the remote GQT service. While shown, the view mirrors PTT group state and missed call
 * and message counts, each routed through its own handler before touching views, and screen-on
 * requests wait until the layout has passed two pre-draws.
 */
package com.ralrebex.sipua.z106w.lockscreen;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrebex.sipua.common.service.client.ClientServiceFactory;
import com.ralrebex.sipua.common.service.client.GQTRemoteService;
import com.ralrebex.sipua.launcher.adaptation.Adapter;
import com.ralrebex.sipua.z106w.fw.event.Event;
import com.ralrebex.sipua.z106w.fw.event.EventDispatcher;
import com.ralrebex.sipua.z106w.fw.event.EventListener;
import com.ralrebex.sipua.z106w.fw.event.EventType;
import com.ralrebex.sipua.z106w.fw.settings.LauncherSettings;
import com.ralrebex.sipua.z106w.fw.system.SystemService;
import com.ralrebex.sipua.z106w.fw.ui.LockScreenLayout;
import com.ralrebex.sipua.z106w.fw.ui.UnLockFrameLayout;
import com.ralrebex.sipua.z106w.fw.ui.Zed3Log;
import com.ralrebex.sipua.z106w.fw.util.FwUtil;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;
import com.ralrebex.sipua.z106w.launcher.Contants;
import com.ralrebex.sipua.z106w.launcher.GroupStateChangedReceiver;
import com.ralrebex.sipua.z106w.launcher.LauncherApp;
import com.ralrebex.sipua.z106w.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EventListener so handle() receives lock, unlock, group state, missed count and
 * language events; a separate inner listener takes the screen and time events.
 */
public class LockScreenManager implements EventListener{
    private static final String TAG = "LockScreenManager";
    /**
     * Set lazily by getInstace; the check-then-create there is not synchronized, so creation
     * relies on the first call coming from a single thread.
     */
    private static LockScreenManager instace;
    private View view;
    private ImageView z106w_img_lock;
    private ImageView z106w_img_unlock;
    private UnLockFrameLayout unLockFrameLayout;
    private LockScreenLayout lockScreenLayout;
    private FrameLayout mCallFrameLayout;
    private FrameLayout mMsgFrameLayout;
    /**
     * Login flag read from the remote service, refreshed each time the lock view is shown and the
     * app package is present.
     */
    private boolean islogin = false;
    private ImageView mGroupStatusImageView;
    private TextView mGroupStatus;
    private TextView mGroupName;
    private TextView mGroupSpeaker;
    private ImageView mGroupStatusImageViewll;
    private TextView mGroupStatusll;
    private TextView mGroupNamell;
    private TextView mGroupSpeakerll;
    private LinearLayout ll_mGroupStatus;
    private TextView tv_msg_point;
    private TextView tv_call_point;
    private TextView tv_test;
    private int dmHeight;
    private int dmWidth;
    /**
     * Static and recomputed on every SHOW_LOCKVIEW from the installed-package list; it gates the
     * login receiver registration and the remote refresh.
     */
    private static boolean isGQTExits = false;
    private TextView mUnLockTip;
    private View contentlayout;
    private TextView mTime, mDate, mDay, mTimePart;
    private GQTRemoteService gqtRemoteService;
    private RelativeLayout mLockScreenLayout;
    private Context context;
    private TextView login_status_textview;
    private RelativeLayout rl_unlogin_layout;
    private RelativeLayout z106w_main_pttstatus_layout_id;
    /**
     * Pending screen-on request: set by the SCREEN_ON broadcast while the lock layout has not yet
     * drawn, and consumed by the pre-draw listener installed in SHOW_LOCKVIEW.
     */
    private boolean mNeedWakeUp = false;
    /**
     * Broadcast action watched while the lock view is shown; its boolean extra "loginstatus"
     * decides which panel getLockViewInfo shows.
     */
    private final String LOGINSUCCESSACTION = "com.ralrebex.sipua.login";
    /**
     * Bundle key the MSG_CHANGE_TO_NOGROUP_STATUS case reads for the group name to display.
     */
    private final String RESULT = "result";
    private LinearLayout mLinearLayout;
    private LinearLayout mLlDateMsgCall;
    private RelativeLayout mRlGroupState;
    private LinearLayout mPttStatus;
    /**
     * Field initializers such as the handlers and receivers run before this body, so they already
     * exist when initLockLayout wires them up.
     */
    private LockScreenManager(Context context) {
        this.context = context;
        initLockLayout();
    }

    /**
     * Builds the single instance with the application context on first call, so the layout and its
     * receivers are tied to the application rather than to any activity.
     */
    public static LockScreenManager getInstace() {
        if (instace == null) {
            instace = new LockScreenManager(LauncherApp.getAppContext());
        }
        return instace;
    }

    /**
     * Order matters: the layout must be inflated before any view lookup, the tone generator must
     * exist before findLockViews tags the tip view with it, and views must be found before
     * initView, initDateTimeday and addListeners use them. An exception in any step leaves the
     * constructor unfinished and instace still null.
     */
    private void initLockLayout() {
        inflateView();
        getToneGenerator();
        findLockViews();
        initView();
        registCallStateReceiver();
        initDateTimeday();
        addListeners();
        setGQTRemotoCallback();
        addUnlockViewEventListeners();
        registGroupStatusChangeReceiver();
        onRegistScreenContralReceiver();
        registCallEndReceiver();
        addSystemEventListeners();
    }

    /**
     * Receives call-finished and group-call cancel broadcasts; inComingCompetedReceiver handles
     * them and destory unregisters it.
     */
    private void registCallEndReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrebex.sipua.ui_callscreen_finish");
        filter.addAction("com.ralrebex.action.CALL_COMPLETED");
        filter.addAction("com.ralrebex.action.grpcallnotify_cancle");
        context.registerReceiver(inComingCompetedReceiver, filter);
    }

    /**
     * A new GroupStateChangedReceiver is created and registered here; no reference to it is kept,
     * so destory does not unregister it.
     */
    private void registGroupStatusChangeReceiver()
    {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.ralrebex.sipua.ui_groupcall.group_status_tolauncher");

        GroupStateChangedReceiver mGroupStateChangedReceiver = new GroupStateChangedReceiver();
        context.registerReceiver(mGroupStateChangedReceiver, mIntentFilter);
    }

    /**
     * Inflated with no parent; the root is later handed to LockScreenWindowManager.addView, and
     * with a null root the root element's layout_* attributes are not turned into layout params.
     */
    private void inflateView() {
        mLockScreenLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.z106w_activity_lock, null);
    }

    /**
     * The same inflated root is reused for every show and hide.
     */
    public RelativeLayout getLockScreenLayout() {
        return mLockScreenLayout;
    }

    /**
     * Any incoming-call callback posts HIDE_LOCKVIEW, so the lock layout is removed whenever a
     * call arrives.
     */
    private void registCallStateReceiver() {
        GQTRemoteService.IncomingCallReceiver.setOnInComingCallListener(context, new GQTRemoteService.InComingCallListener() {
            @Override
            public void onCallIncoming(Intent mIntent) {
                Log.i("MyReceiver", "接受到来电广播 Action = " + mIntent.getAction());
                unLockScreen();
            }
        });
    }

    /**
     * Only looks up the service and logs whether it was found; every later use repeats the lookup,
     * so a service that becomes available afterwards is still picked up.
     */
    private void setGQTRemotoCallback() {
        gqtRemoteService = (GQTRemoteService) ClientServiceFactory.getFactory(LauncherApp.getAppContext()).getService("gqtservice");
        if (gqtRemoteService == null) {
            Log.i("LockScreenManager", "setGQTRemotoCallback gqtRemoteService==null");
        }else {
            Log.i("LockScreenManager", "setGQTRemotoCallback gqtRemoteService!=null");
        }
    }

    /**
     * Unlike setGQTRemotoCallback, this also reads the login state and refreshes the whole lock
     * view when the service is available; when it is null the views keep their previous contents.
     */
    private void initializeLockView() {
        gqtRemoteService = (GQTRemoteService) ClientServiceFactory.getFactory(LauncherApp.getAppContext()).getService("gqtservice");
        if (gqtRemoteService == null) {
            Log.i("LockScreenManager", "setGQTRemotoCallback gqtRemoteService==null");
        }else {
            Log.i("LockScreenManager", "setGQTRemotoCallback gqtRemoteService!=null");
            islogin = gqtRemoteService.isLogin();
            getLockViewInfo(islogin);
        }
    }

    /**
     * Unpacks a group-state bundle from the service or a GROUPSTATECHANGE event and sends two
     * messages. The second, MSG_CHANGE_GROUP_STATUS, carries the same values plus
     * earlargecallerId, which defaults to 0 when absent and selects the large layout in
     * handlePttState only when it equals 1.
     */
    private void setWLockWindowInfo(Bundle bundle) {
        Log.i("LockScreenManager", "ACTION_PTT_GROUP_STATUS_LAUNCHERcom.zed3.sipua.ui_groupcall.group_status_tolauncher");
        String groupName = bundle.getString("com.ralrebex.sipua.ui_groupcall.group_name_tolauncher");
        boolean userName = bundle.getBoolean("com.ralrebex.sipua.ui_groupcall.group_username_tolauncher", false);
        String speaker = bundle.getString("com.ralrebex.sipua.ui_groupcall.group_current_speaker_tolauncher");
        String currentState = bundle.getString("com.ralrebex.sipua.ui_groupcall.group_state_tolauncher");
        int earlargecallerId = bundle.getInt("com.ralrebex.sipua.ui_groupcall.group_earlargecallerid_tolauncher", 0);
        onGroupStateChanged(groupName,currentState,speaker ,userName);
        Log.i("LockScreenManager","onGroupStateChanged");
        Message msg = gourpStateHandler.obtainMessage();
        msg.what = MSG_CHANGE_GROUP_STATUS;
        Bundle data = new Bundle();
        data.putString("groupName", groupName);
        data.putString("currentState", currentState);
        data.putString("speaker", speaker);
        data.putBoolean("userName", userName);
        data.putInt("earlargecallerId", earlargecallerId);
        msg.setData(data);
        gourpStateHandler.sendMessage(msg);
    }

    /**
     * Carries the missed-call count in msg.what rather than in an argument or bundle; like the
     * other no-argument handlers here, it is bound to the looper of the thread that creates the
     * instance.
     */
    private Handler missedCallCountHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("missedCallCountHandler",msg.what+"---handler");
            int missedCallCount = msg.what;
            initMissCall(missedCallCount);
        }
    };

    /**
     * Same scheme as the call-count handler, for unread messages.
     */
    private Handler missedMsgCountHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("missedMsgCountHandler",msg.what+"---handler");
            int missedMsgCount = msg.what;
            initMissMsg(missedMsgCount);
        }
    };

    /**
     * Any message moves focus back to the unlock content; getLockViewInfo sends one after 300 ms,
     * so focus is restored after the status views were changed.
     */
    private Handler unlockBarFoucsHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            contentlayout.requestFocus();
        }
    };
    /**
     * Milliseconds between starting the call or message screen and the delayed HIDE_LOCKVIEW sent
     * through startMsgCallHandler.
     */
    private final int delaytime = 1000;
    /**
     * Ignores msg.what; every message it receives hides the lock view.
     */
    private Handler startMsgCallHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            unLockScreen();
        }
    };
    /**
     * MSG_CHANGE_GROUP_STATUS redraws the PTT panel and refocuses the unlock bar, and the unlogin
     * case shows the unlogin text. The no-group case compares the RESULT string with the
     * no_group_available resource: an equal string goes into the unlogin panel, and any other
     * string is shown as the group name in the PTT panel.
     */
    private Handler gourpStateHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            switch(msg.what)
            {
            case MSG_CHANGE_GROUP_STATUS:
                Log.i("LockScreenManager","gourpStateHandler");
                Bundle data = msg.getData();
                handlePttState(data);
                contentlayout.requestFocus();
                break;
            case MSG_CHANGE_TO_UNLOGIN_STATUS:
                setUnloginStatus(R.string._unlogin_string);
                break;
            case MSG_CHANGE_TO_NOGROUP_STATUS:
                String groupName=bundle.getString(RESULT);
                if (TextUtils.equals(groupName, LauncherApp.getAppContext().getString(R.string.no_group_available))) {
                    setUnloginStatus(R.string.no_group_available);
                } else {
                    rl_unlogin_layout.setVisibility(View.GONE);
                    z106w_main_pttstatus_layout_id.
                            setVisibility(View.VISIBLE);
                    mGroupName.setText(groupName);
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * Registered on each SHOW_LOCKVIEW when the app package is installed, and removed on
     * HIDE_LOCKVIEW. The receiver re-reads all lock-view info using the broadcast's login flag,
     * which is treated as logged out when the extra is missing.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter(LOGINSUCCESSACTION);
        mRegisterResult = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isSuccess = intent.getBooleanExtra("loginstatus", false);
                Log.e("LockScreenManager", "login isSuccess = " + isSuccess);
                getLockViewInfo(isSuccess);

            }
        };
        context.registerReceiver(mRegisterResult, intentFilter);
    }

    /**
     * Non-null after registerLoginReceiver until unregisterLoginReceiver succeeds.
     */
    BroadcastReceiver mRegisterResult = null;

    /**
     * The field is cleared only after a successful unregister; an exception, such as for a
     * receiver that is not registered, is printed and the field is left unchanged.
     */
    private void unregisterLoginReceiver() {
        try {
            if (mRegisterResult != null) {
                context.unregisterReceiver(mRegisterResult);
                mRegisterResult = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Re-fetches the service and does nothing when it is missing. When logged in, it pushes the
     * service's group-state bundle through setWLockWindowInfo and then sets the group panel from
     * getGroupName; when logged out, it posts the unlogin message. Both paths refresh the missed
     * counts and schedule a refocus 300 ms later, and a RemoteException at any remote call skips
     * the remaining steps.
     */
    private void getLockViewInfo(boolean isLogin) {
        gqtRemoteService = (GQTRemoteService) ClientServiceFactory.getFactory(LauncherApp.getAppContext()).getService("gqtservice");
        if (gqtRemoteService != null) {
            try {
                Log.i("LockScreenManager", "islogin =======>" + isLogin);
                if (isLogin) {
                    setWLockWindowInfo(gqtRemoteService.notifyGQTSendBroadcast());
                    String groupName = gqtRemoteService.getGroupName();
                    // A name equal to the localized no_group_available text is shown in the
                    // unlogin panel rather than as a group name.
                    if (TextUtils.equals(groupName, LauncherApp.getAppContext().getString(R.string.no_group_available))) {
                        setUnloginStatus(R.string.no_group_available);
                    } else {
                        rl_unlogin_layout.setVisibility(View.GONE);
                        z106w_main_pttstatus_layout_id.setVisibility(View.VISIBLE);
                        mGroupName.setText(groupName);
                    }
                } else {
                    gourpStateHandler.sendEmptyMessage(MSG_CHANGE_TO_UNLOGIN_STATUS);
                }
                setMissMsgandCall();
                unlockBarFoucsHandler.sendEmptyMessageDelayed(0, 300);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each count is posted through its handler rather than applied here, so the badge updates run
     * on that handler's looper, calls first, then messages.
     */
    private void setMissMsgandCall() throws RemoteException {
        gqtRemoteService = (GQTRemoteService) ClientServiceFactory.getFactory(LauncherApp.getAppContext()).getService("gqtservice");
        onReceiveMissedCallCount(gqtRemoteService.getMissedCallCount());
        onReceiveMissedMsgCount(gqtRemoteService.getMissedMsgCount());
    }

    /**
     * Switches to the unlogin panel and hides the PTT panel; status must be a string resource id,
     * because setText(int) resolves it as one.
     */
    private void setUnloginStatus(int status) {
        rl_unlogin_layout.setVisibility(View.VISIBLE);
        z106w_main_pttstatus_layout_id.setVisibility(View.GONE);
        login_status_textview.setText(status);
    }

    /**
     * Collects the name of every installed package and then checks membership, so the cost grows
     * with the number of installed packages; a null list gives false.
     */
    public static boolean isAppExits(String packagenam) {
        List<PackageInfo> pinfo = LauncherApp.getAppContext().getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagenam);
    }

    /**
     * Besides looking up views, this connects the lock layout to unLockViewHandler and the tip
     * view, shows the adapter's initial tip text, and starts with only the lock icon visible. The
     * slider callbacks swap the lock and unlock icons while dragging and restore them on failure.
     */
    private void findLockViews() {
        Log.i("LockScreenManager", "findViews");
        mLinearLayout = (LinearLayout) mLockScreenLayout.findViewById(R.id.z106w_main_layout_for_ll);
        mLlDateMsgCall = (LinearLayout) mLockScreenLayout.findViewById(R.id.ll_date_msg_call);
        mRlGroupState = (RelativeLayout) mLockScreenLayout.findViewById(R.id.rl_group_state);
        mGroupSpeakerll = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_currenttalker_txtview_id_ll);
        mGroupNamell = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_currentgroupname_txtview_id_ll);
        mGroupStatusImageViewll = (ImageView) mLockScreenLayout.findViewById(R.id.z106w_main_pttstatus_imgview_id_ll);
        mGroupStatusll = (TextView) mLockScreenLayout.findViewById(R.id.z1062_main_pttstatus_txtview_id_ll);

        mPttStatus = (LinearLayout) mLockScreenLayout.findViewById(R.id.ptt_status);
        mGroupStatusImageView = (ImageView) mLockScreenLayout.findViewById(R.id.z106w_main_pttstatus_imgview_id);
        mGroupStatus = (TextView) mLockScreenLayout.findViewById(R.id.z1062_main_pttstatus_txtview_id);
        mGroupName = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_currentgroupname_txtview_id);
        mGroupSpeaker = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_currenttalker_txtview_id);

        lockScreenLayout = (LockScreenLayout) mLockScreenLayout.findViewById(R.id.z106w_lockscreen_layout);
        lockScreenLayout.setUnlockHandler(unLockViewHandler);
        view = mLockScreenLayout.findViewById(R.id.z106w_unlock);
        ll_mGroupStatus = (LinearLayout) mLockScreenLayout.findViewById(R.id.ll_group_state);
        rl_unlogin_layout = (RelativeLayout) mLockScreenLayout.findViewById(R.id.rl_unlogin_layout);
        z106w_main_pttstatus_layout_id = (RelativeLayout) mLockScreenLayout.findViewById(R.id.z106w_main_pttstatus_layout_id);
        login_status_textview = (TextView) mLockScreenLayout.findViewById(R.id.z106w_main_login_status);

        mCallFrameLayout = (FrameLayout) mLockScreenLayout.findViewById(R.id.fl_missedcall);
        mMsgFrameLayout = (FrameLayout) mLockScreenLayout.findViewById(R.id.fl_missedmsg);
        tv_msg_point = (TextView) mLockScreenLayout.findViewById(R.id.z106w_launcher_message_point);
        tv_call_point = (TextView) mLockScreenLayout.findViewById(R.id.z106w_launcher_call_point);

        mUnLockTip = (TextView) mLockScreenLayout.findViewById(R.id.z106w_launcher_tip_txtview);
        // The tone generator is stored as the tip view's tag; it is null if creation failed in
        // getToneGenerator.
        mUnLockTip.setTag(mToneGenerator);
        lockScreenLayout.setUnLockTipTextView(mUnLockTip);
        mUnLockTip.setText(Adapter.getAdapter().getInitText());
        contentlayout = mLockScreenLayout.findViewById(R.id.z106w_unlock_layout);
        mTime = (TextView) mLockScreenLayout.findViewById(R.id.time);
        mDate = (TextView) mLockScreenLayout.findViewById(R.id.date);
        mDay = (TextView) mLockScreenLayout.findViewById(R.id.day);
        mTimePart = (TextView) mLockScreenLayout.findViewById(R.id.time_part);

        unLockFrameLayout = (UnLockFrameLayout) mLockScreenLayout.findViewById(R.id.z106w_launcher_unLockframelayou);
        z106w_img_lock = (ImageView) mLockScreenLayout.findViewById(R.id.z106w_img_lock);
        z106w_img_unlock = (ImageView) mLockScreenLayout.findViewById(R.id.z106w_img_unlock);
        android.util.Log.d("LockScreenManager", "luncher");
        z106w_img_unlock.setVisibility(View.GONE);

        unLockFrameLayout.setUnLockClickListener(new UnLockFrameLayout.UnLockClickListener() {
            @Override
            public void onUnLockSuccess() {
                // On success the '#' tone plays before the unlock state is set and the hide is
                // queued; the icon reset runs 200 ms later through unlockBarFoucsHandler, so the
                // next show starts with the lock icon.
                lockScreenLayout.playTone('#');
                android.util.Log.d("LockScreenManager", "onUnLockSuccess");
                LockScreenWindowManager.normalUnlock();
                unLockScreen();
                mUnLockTip.setVisibility(View.VISIBLE);
                unlockBarFoucsHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        z106w_img_lock.setVisibility(View.VISIBLE);
                        z106w_img_unlock.setVisibility(View.GONE);
                    }
                }, 200);
            }

            @Override
            public void onUnLockStartMove() {
                android.util.Log.d("LockScreenManager", "onUnLockStartMove");
                z106w_img_lock.setVisibility(View.GONE);
                z106w_img_unlock.setVisibility(View.VISIBLE);
                mUnLockTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUnLockFail() {
                android.util.Log.d("LockScreenManager", "onUnLockFail");
                z106w_img_lock.setVisibility(View.VISIBLE);
                z106w_img_unlock.setVisibility(View.GONE);
                mUnLockTip.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Debug helper that logs the view's on-screen position and size, then its drawing rectangle,
     * which is in the view's own coordinates offset by its scroll.
     */
    private static void printSize(View v, String s) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        android.util.Log.d("LockScreenManager", "[LockScreenSizeTrace] "
                + s + " x = " + l[0] + " , y = " + l[1] + " , with = " + v.getWidth() + " , height = " + v.getHeight());
        android.graphics.Rect r = new android.graphics.Rect();
        v.getDrawingRect(r);
        android.util.Log.d("LockScreenManager", "[LockScreenSizeTrace] "
                + s + " left = " + r.left + " , right = " + r.right + " , top = " + r.top + " , bottom = " + r.bottom);
    }

    /**
     * Initial state before any service data arrives: PTT status "close", no talker, and the
     * unlogin panel with the unlogin text.
     */
    private void setDefaultSpeaker() {
        Log.i("LockScreenManager", "setDefaultSpeaker");
        mGroupStatus.setText(R.string.close);
        mGroupSpeaker.setText(R.string.member_talking_none);
        rl_unlogin_layout.setVisibility(View.VISIBLE);
        z106w_main_pttstatus_layout_id.setVisibility(View.GONE);
        login_status_textview.setText(R.string._unlogin_string);
    }

    /**
     * Also run by unLockViewHandler for message code 2.
     */
    private void initView() {
        Log.i("LockScreenManager", "initView");
        setDefaultSpeaker();
        contentlayout.requestFocus();
    }

    /**
     * This object registers for TIME_CHANGED_EVENT here, but handle() has no case for it, so clock
     * updates come from mAndroidSystemEventListener. Each of the call and message tiles marks the
     * unlock as normal, opens its screen when the app package is installed (otherwise it shows a
     * toast), and hides the lock view at once; the delayed hide from the start methods then acts
     * only if the view is still shown.
     */
    private void addListeners() {
        Log.i("LockScreenManager", "addListeners");
        EventDispatcher.getDefault().addEventListener(EventType.TIME_CHANGED_EVENT, this);
        EventDispatcher.getDefault().addEventListener(EventType.LANGUAGE_CHANGE, this);
        mCallFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                LockScreenWindowManager.normalUnlock();
                Log.i("addListeners", LockScreenWindowManager.isNormal()+"");
                if (isAppExits("com.ralrebex.sipua")) {
                    startCallActivity();
                } else {
                    Toast.makeText(context, LauncherApp.getAppContext().getResources().getString(R.string.state_textview_weianz), Toast.LENGTH_SHORT).show();
                }
                unLockScreen();
            }
        });
        mMsgFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.i("addListeners", LockScreenWindowManager.isNormal()+"");
                LockScreenWindowManager.normalUnlock();
                if (isAppExits("com.ralrebex.sipua")) {
                    startMsgActivity();
                } else {
                    Toast.makeText(context, LauncherApp.getAppContext().getResources().getString(R.string.state_textview_weianz), Toast.LENGTH_SHORT).show();
                }
                unLockScreen();
            }
        });
        // Returning false leaves the long click unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    /**
     * Schedules a HIDE_LOCKVIEW one second later, then starts the call history screen.
     * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-activity context
     * such as the application context.
     */
    private void startCallActivity() {
        startMsgCallHandler.sendEmptyMessageDelayed(1, delaytime);
        ComponentName componetName = new ComponentName("com.ralrebex.sipua", "com.ralrebex.sipua.z106w.ui.CallHistoryMainActivity");
        Intent intent = new Intent();
        intent.setComponent(componetName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.ralrebex.sipua.z106w.ui.CallHistoryMainActivity");
        context.startActivity(intent);
    }

    /**
     * Same as startCallActivity for the message screen; because an explicit component is set, the
     * intent resolves to that component whatever the action says.
     */
    private void startMsgActivity() {
        startMsgCallHandler.sendEmptyMessageDelayed(1, delaytime);
        ComponentName componetName = new ComponentName("com.ralrebex.sipua", "com.ralrebex.sipua.z106w.ui.message.Z106WMessageMainActivity");
        Intent intent = new Intent();
        intent.setComponent(componetName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("action_com.ralrebex.sipua.z106w.ui.message.Z106WMessageMainActivity");
        context.startActivity(intent);
    }

    /**
     * Message codes of gourpStateHandler; unLockViewHandler uses its own separate codes 0, 1 and
     * 2.
     */
    private static final int MSG_CHANGE_GROUP_STATUS = 1;
    private static final int MSG_CHANGE_TO_UNLOGIN_STATUS = 2;
    private static final int MSG_CHANGE_TO_NOGROUP_STATUS = 3;

    // what = 0 is not handled by gourpStateHandler
    private void onGroupStateChanged(String groupName, String currentState, String currentSpeaker,
            boolean isShow) {
        Log.i("LockScreenManager","onGroupStateChanged");
        Message msg = gourpStateHandler.obtainMessage();
        msg.what = 0;
        Bundle data = new Bundle();
        data.putString("groupName", groupName);
        data.putString("currentState", currentState);
        data.putString("speaker", currentSpeaker);
        data.putBoolean("userName", isShow);
        msg.setData(data);
        gourpStateHandler.sendMessage(msg);
    }

    /**
     * The count travels as msg.what, so any int value, negatives included, reaches initMissCall
     * unchanged.
     */
    private void onReceiveMissedCallCount(int missedCallCount) {
        Log.i("onReceiveMissedCallCount",missedCallCount+"-------------");
        Message msg = missedCallCountHandler.obtainMessage();
        msg.what = missedCallCount;
        missedCallCountHandler.sendMessage(msg);
    }

    // 处理GQT发来的未读短信条数
    private void onReceiveMissedMsgCount(int missedMsgCount) {
        Log.i("onReceiveMissedMsgCount",missedMsgCount+"-------------");
        Message msg = missedMsgCountHandler.obtainMessage();
        msg.what = missedMsgCount;
        missedMsgCountHandler.sendMessage(msg);
    }

    /**
     * Zero hides the badge; any other value shows it, with values below 100 shown as they are and
     * larger ones capped. For example, 7 shows "7" and 150 shows "99+"; a negative count is also
     * below 100 and is shown as its number.
     */
    private void initMissMsg(int missedMsgCount) {
        Log.i("LockScreenManager", "missedMsgCount = " + missedMsgCount);
        if (missedMsgCount != 0) {
            tv_msg_point.setVisibility(View.VISIBLE);
            if (missedMsgCount < 100) {
                tv_msg_point.setText(String.valueOf(missedMsgCount));
            } else {
                tv_msg_point.setText("99+");
            }
        } else {
            tv_msg_point.setText("0");
            tv_msg_point.setVisibility(View.GONE);
        }
    }

    /**
     * Same badge rules as initMissMsg, for missed calls: 0 hides the badge, 42 shows "42", and 100
     * shows "99+".
     */
    private void initMissCall(int missedCallCount) {
        Log.i("LockScreenManager", "missedCallCount = " + missedCallCount);
        if (missedCallCount != 0) {
            tv_call_point.setVisibility(View.VISIBLE);
            if (missedCallCount < 100) {
                tv_call_point.setText(String.valueOf(missedCallCount));
            } else {
                tv_call_point.setText("99+");
            }
        } else {
            tv_call_point.setText("0");
            tv_call_point.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for MSG_CHANGE_GROUP_STATUS; a null bundle resets to the standard panels in the
     * idle state. Otherwise the layout switch and status text are applied only when both state and
     * group name are present. earlargecallerId 1 with any state except GRP_STATE_SHOUDOWN writes
     * the status into the large layout, and every other case writes it into the standard one.
     */
    private void handlePttState(Bundle data) {
        Log.i("LockScreenManager", "handlePttState");
        // The animation started for an earlier GRP_STATE_INITIATING is stopped first, so any new
        // state ends it.
        stopCurrentAnimation();
        Log.i("LockScreenManager", "handlePttState data = " + com.ralrebex.sipua.common.util.Util.toString(data));
        if (data != null) {
            String name = data.getString("groupName");
            mGroupName.setText(name);
            String currentState = data.getString("currentState");
            String speaker = data.getString("speaker");
            boolean isSelfSpeaking = data.getBoolean("userName");
            // An absent key yields 0, which selects the standard layout.
            int index = data.getInt("earlargecallerId");
            if (currentState != null && name != null) {
                changeLayoutByPttStatus(index, name, speaker, isSelfSpeaking, currentState);
                // For GRP_STATE_INITIATING, a LoadingAnimation with append count 3 is started on
                // the standard status text, even when the status text itself went into the large
                // layout.
                if ("GRP_STATE_INITIATING".equals(currentState)) {
                    if (index == 1) {
                        if (!currentState.equals("GRP_STATE_SHOUDOWN")) {
                            mGroupStatusll.setText(showPttStatus(currentState));
                        } else {
                            mGroupStatus.setText(showPttStatus(currentState));
                        }
                    } else {
                        mGroupStatus.setText(showPttStatus(currentState));
                    }
                    stopCurrentAnimation();
                    mLoadingAnimation = new LoadingAnimation();
                    mLoadingAnimation.setAppendCount(3).startAnimation(mGroupStatus);
                } else {
                    // Example: earlargecallerId 1, state GRP_STATE_LISTENING, name A.
                    // changeLayoutByPttStatus shows the large layout with A and the speaker, then
                    // showPttStatus returns the listening text for mGroupStatusll while setting
                    // the listening icon on the standard mGroupStatusImageView.
                    stopCurrentAnimation();
                    if (index == 1) {
                        if (!currentState.equals("GRP_STATE_SHOUDOWN")) {
                            mGroupStatusll.setText(showPttStatus(currentState));
                        } else {
                            mGroupStatus.setText(showPttStatus(currentState));
                        }
                    } else {
                        mGroupStatus.setText(showPttStatus(currentState));
                    }
                }
            }
        } else {
            // Null-bundle fallback: the large layout is hidden, the standard panels are shown, and
            // the status reads close with the idle icon and no talker.
            if (mLinearLayout.getVisibility() == View.VISIBLE) {
                mLinearLayout.setVisibility(View.GONE);
            }
            if (mLlDateMsgCall.getVisibility() != View.VISIBLE) {
                mLlDateMsgCall.setVisibility(View.VISIBLE);
            }
            if (mRlGroupState.getVisibility() != View.VISIBLE) {
                mRlGroupState.setVisibility(View.VISIBLE);
            }
            mGroupStatus.setText(LauncherApp.getAppContext().getResources().getString(R.string.close));
            mGroupStatusImageView.setImageResource(R.drawable.idle);
            mGroupSpeaker.setText(R.string.talking_none);
        }

    }

    /**
     * A missing or empty speaker reads as nobody talking, even when isSelfSpeaking is true;
     * otherwise self-speaking gives the talking_me text, and any other case gives the speaker's
     * name as given.
     */
    private String ShowSpeakerStatus(String speaker, boolean isSelfSpeaking) {
        Log.i("LockScreenManager", "ShowSpeakerStatus");
        String currentSpeaker = null;
        if (speaker == null || speaker.equals("")) {
            currentSpeaker = context.getResources().getString(R.string.talking_none);
        } else if (isSelfSpeaking) {
            currentSpeaker = context.getResources().getString(R.string.talking_me);
        } else {
            currentSpeaker = speaker;
        }
        return currentSpeaker;
    }

    /**
     * Maps a group state string to display text and, as a side effect, sets the standard status
     * icon. Known states get their resource text and icon, and an empty value gives the error text
     * with the icon left unchanged. Any other string is returned unchanged, also without touching
     * the icon.
     */
    private String showPttStatus(String ptt_status) {
        String status = ptt_status;
        Log.i("LockScreenManager", ptt_status);
        if ("GRP_STATE_SHOUDOWN".equals(ptt_status)) {
            mGroupStatusImageView.setImageResource(R.drawable.idle);
            status = context.getResources().getString(R.string.close);
        } else if ("GRP_STATE_IDLE".equals(ptt_status)) {
            mGroupStatusImageView.setImageResource(R.drawable.idle);
            status = context.getResources().getString(R.string.idle);
        } else if ("GRP_STATE_TALKING".equals(ptt_status)) {
            mGroupStatusImageView.setImageResource(R.drawable.talking);
            status = (String) context.getResources().getString(R.string.talking);
        } else if ("GRP_STATE_LISTENING".equals(ptt_status)) {
            mGroupStatusImageView.setImageResource(R.drawable.listening);
            status = context.getResources().getString(R.string.listening);
        } else if ("GRP_STATE_QUEUE".equals(ptt_status)) {
            mGroupStatusImageView.setImageResource(R.drawable.waiting);
            status = context.getResources().getString(R.string.queueing);
        } else if ("GRP_STATE_INITIATING".equals(ptt_status)) {
            mGroupStatusImageView.setImageResource(R.drawable.waiting);
            status = LauncherApp.getAppContext().getResources().getString(R.string.ptt_requesting);
        } else if (TextUtils.isEmpty(ptt_status)) {
            status = LauncherApp.getAppContext().getResources().getString(R.string.error);
        }
        return status;
    }

    /**
     * Holds the animation started for GRP_STATE_INITIATING so a later state can stop it; after
     * stopping it is replaced, not cleared.
     */
    private LoadingAnimation mLoadingAnimation = null;

    private void stopCurrentAnimation() {
        if (mLoadingAnimation != null) {
            mLoadingAnimation.stopAnimation();
        }
    }

    /**
     * Created once during initialisation on the music stream with the stored tip-tone volume; null
     * when creation failed.
     */
    ToneGenerator mToneGenerator;

    private void getToneGenerator() {
        // if mToneGenerator == null, try to create one
        // if previous attempt to create a tone generator failed, we will try
        // again here
        if (mToneGenerator == null) {
            try {
                // The stored volume is passed as the ToneGenerator volume, whose range is 0 to
                // ToneGenerator.MAX_VOLUME (100); a RuntimeException from the constructor leaves
                // the field null.
                mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC,
                        SharedPreferencesUtil.getTipToneVolume());
            } catch (RuntimeException e) {
                Log.w("tag", "Exception caught while creating local tone generator: "
                        + e);
                mToneGenerator = null;
            }
        }
    }

    /**
     * The finally block clears the field even if release throws, so getToneGenerator can create a
     * fresh instance later.
     */
    private void releaseToneGenerator() {
        if (mToneGenerator != null) {
            try {
                mToneGenerator.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mToneGenerator = null;
            }
        }
    }

    /**
     * Copies the formatted time, date, weekday and AM/PM parts from FwUtil; with the screen off,
     * the layout is also invalidated so it is marked for redraw with the new values.
     */
    private void initDateTimeday() {
        FwUtil.DatetimeDay dateTimeday = FwUtil.getDatetimeDay();
        android.util.Log.i("lockscreen", "Laucnher lockscreen initDateTimeday");
        mTime.setText(dateTimeday.mTime);
        mDate.setText(dateTimeday.mDate);
        mDay.setText(dateTimeday.mDay);
        mTimePart.setText(dateTimeday.mam_pm);

        if (!SystemService.isScreenOn()) {
            mLockScreenLayout.invalidate();
        }
    }

    /**
     * With the lock-screen setting off, nothing is shown and the settings-process kill runs at
     * once on the main looper. With the setting on, fromGqt false always shows the lock view,
     * while fromGqt true shows it only when LockScreenWindowManager.isNormal() is false. Example:
     * fromGqt true with isNormal true sends no SHOW_LOCKVIEW.
     */
    private void lockScreen(boolean fromGqt) {
        android.util.Log.i("lockscreentrace", "lockScreen() byGqt is " + fromGqt);
        if (!SharedPreferencesUtil.getLockScreen()) {

            unLockViewHandler.post(runnable);

        } else {
            if (!fromGqt || !LockScreenWindowManager.isNormal()) {
                unLockViewHandler.sendEmptyMessage(SHOW_LOCKVIEW);
            }
        }
    }


    /**
     * Message codes of unLockViewHandler; code 2 there reinitialises the status views.
     */
    private final int SHOW_LOCKVIEW = 0;
    private final int HIDE_LOCKVIEW = 1;
    /**
     * Set only when SHOW_LOCKVIEW sent the 10001 status bar message, so HIDE_LOCKVIEW sends the
     * matching 10002 only in that case.
     */
    private boolean isStatusbarVisibleSend = false;
    /**
     * Counts pre-draw passes of the lock layout since the last hide; the screen-on receiver treats
     * a value above 1 as already drawn.
     */
    private int sLayoutTimes = 0;
    private static ArrayList<Rect> rectList = new ArrayList<Rect>();
    /**
     * Static timestamp of the last logged signal-change event, used to throttle that log to once
     * per 3000 ms.
     */
    private static long updatePhoneSingleTime = 0;
    /**
     * Bound explicitly to the main looper, so window add and remove calls run on the UI thread
     * whichever thread sends the message. SHOW acts only while LockScreenWindowManager.isShown is
     * false, and HIDE only while it is true.
     */
    @SuppressLint("HandlerLeak")
    Handler unLockViewHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

            case SHOW_LOCKVIEW:
                if (LockScreenWindowManager.isShown == false) {
                    android.util.Log.i("unLockViewHandler","unLockViewHandler"+" VISIBLE1");
                        mUnLockTip.setText(Adapter.getAdapter().getInitText());
                        // The app package is checked on every show; only when it is present is the
                        // login receiver registered and the view refreshed from the remote
                        // service.
                        isGQTExits = isAppExits("com.ralrebex.sipua");
                        if (isGQTExits) {
                            registerLoginReceiver();
                            initializeLockView();
                            Log.i("unLockViewHandler", "unLockViewHandler" + " VISIBLE2");
                        }
                        Log.i("unLockViewHandler","unLockViewHandler"+" VISIBLE3");
                    long statbarWriteVisiTime = System.currentTimeMillis();
                    // Status bar visibility is written to preferences before the window is added,
                    // and the time the write took is logged.
                    SharedPreferencesUtil.commitStatusbarVisibile(true);
                    Log.i("commitStatusbarvb",
                            "commitStatusbarvb VISIBLE4  " + (System.currentTimeMillis() - statbarWriteVisiTime));
                        // Message 10001 goes to the status bar only when the GQT app is not the
                        // top package; isStatusbarVisibleSend records that it was sent.
                        if (!SystemService.isTopPackageNameGQT()) {
                            isStatusbarVisibleSend = true;
                            LauncherApp.sendMssageToStatusBar(10001);
                        }
                    // A screen-on request from before this show is dropped; only requests arriving
                    // after it are deferred to the pre-draw listener.
                    mNeedWakeUp = false;
                    // a pending screen-on request is applied once the lock layout has been laid out
                    mLockScreenLayout.getViewTreeObserver()
                            .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    Log.d("LockScreenManager", "sLayoutTimes " + sLayoutTimes + " mNeedWakeUp" + mNeedWakeUp);
                                    // Trace from sLayoutTimes 0: the first pass only increments it
                                    // to 1; the second removes the listener, applies any pending
                                    // screen-on and increments it to 2. Both passes return false,
                                    // so those two frames are cancelled, and afterwards the
                                    // SCREEN_ON receiver turns the screen on directly.
                                    if (sLayoutTimes >= 1) {
                                        mLockScreenLayout.getViewTreeObserver()
                                                .removeOnPreDrawListener(this);
                                        if (mNeedWakeUp) {
                                            SystemService.setScreenOn();
                                            mNeedWakeUp = false;
                                        }
                                    }
                                    ++sLayoutTimes;
                                    return false;
                                }
                            });

                    // This listener recomputes the slider's start and stop positions on every
                    // draw, is never removed here, and returns true so drawing proceeds.
                    ViewTreeObserver vto = unLockFrameLayout.getViewTreeObserver();
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            setPosition();
                            printSize(z106w_img_lock, "preDraw lock");
                            printSize(z106w_img_unlock, "preDraw unlock");
                            return true;
                        }
                    });
                    // Restarts the settings-process kill timer: 10 * 1000 * 3 = 30000 ms after the
                    // lock view appears, unless a hide cancels it first.
                    unLockViewHandler.removeCallbacks(runnable);
                    unLockViewHandler.postDelayed(runnable, 10 * 1000 * 3);

                    // The remote service is told before the window is added; afterwards tip-tone
                    // enablement is read as setting value 1 and the clock is refreshed.
                    updataLockScreenState(true);
                    LockScreenWindowManager.addView(LauncherApp.getAppContext(), mLockScreenLayout);

                    LauncherSettings.isTipTone = SharedPreferencesUtil.getTipToneSetting() == 1;
                    initDateTimeday();
                }
                    break;

            case HIDE_LOCKVIEW:
                // Reverse of the show path: the login receiver is dropped and the pre-draw count
                // is reset, so the next show defers screen-on again. Status bar visibility is
                // written false, the pending settings kill is cancelled, the window is removed and
                // the service is told.
                if (LockScreenWindowManager.isShown) {
                    try{
                            unregisterLoginReceiver();
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    sLayoutTimes = 0;
                    long bgtime = System.currentTimeMillis();
                    SharedPreferencesUtil.commitStatusbarVisibile(false);
                    Log.i("commitStatusbarvb", "commitStatusbarvb VISIBLE = " + SharedPreferencesUtil.getStatusbarVisibile()+" , " + (System.currentTimeMillis() - bgtime));
                    if (isStatusbarVisibleSend == true) {
                        isStatusbarVisibleSend = false;
                        android.util.Log.i("unLockViewHandler", "unLockViewHandler" + " GONE");
                        LauncherApp.sendMssageToStatusBar(10002);
                    }
                    unLockViewHandler.removeCallbacks(runnable);
                    LockScreenWindowManager.removeView(mLockScreenLayout);
                    updataLockScreenState(false);
                }
            	break;
            case 2:
                initView();
                break;
            }
        }
    };

    /**
     * Only queues the hide, so callers on any thread have it applied on the main looper.
     */
    private void unLockScreen() {
        unLockViewHandler.sendEmptyMessage(HIDE_LOCKVIEW);
    }

    private final String SETTINGSPACKAGESNAME = "com.android.settings";
    /**
     * Kills the com.android.settings process through SystemService; it is posted immediately when
     * the lock-screen setting is off and 30 s after each show otherwise.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SystemService.killProcess(SETTINGSPACKAGESNAME);
        }
    };

    /**
     * Listens for these custom screen on/off actions, not the platform ones, to drive the display.
     */
    private void onRegistScreenContralReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralrebex.action.SCREEN_OFF");
        filter.addAction("com.ralrebex.action.SCREEN_ON");
        context.registerReceiver(screenContralReceiver, filter);
    }

    /**
     * SCREEN_ON wakes the display at once when the lock view is not shown or has already passed
     * two pre-draws; otherwise mNeedWakeUp stays set and the pre-draw listener wakes it after the
     * second pass. Example: a SCREEN_ON right after a show, with sLayoutTimes 0, is deferred.
     */
    BroadcastReceiver screenContralReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("com.ralrebex.action.SCREEN_OFF")) {
                SystemService.setScreenOff();
            } else if (action.equals("com.ralrebex.action.SCREEN_ON")) {
                mNeedWakeUp = true;
                if(sLayoutTimes>1 || !LockScreenWindowManager.isShown){
                    SystemService.setScreenOn();
                    mNeedWakeUp = false;
                }
            }

        }
    };
    boolean islayout = true;

    /**
     * SCREEN_ON_EVENT is registered here but falls to the default case in the listener.
     */
    private void addSystemEventListeners() {
        EventDispatcher.getDefault().addEventListener(EventType.SCREEN_OFF_EVENT, mAndroidSystemEventListener);
        EventDispatcher.getDefault().addEventListener(EventType.SCREEN_ON_EVENT, mAndroidSystemEventListener);
        EventDispatcher.getDefault().addEventListener(EventType.TIME_CHANGED_EVENT, mAndroidSystemEventListener);
    }

    private void removeSystemEventListeners() {
        EventDispatcher.getDefault().deleteEventListener(EventType.TIME_CHANGED_EVENT, mAndroidSystemEventListener);
        EventDispatcher.getDefault().deleteEventListener(EventType.SCREEN_OFF_EVENT, mAndroidSystemEventListener);
        EventDispatcher.getDefault().deleteEventListener(EventType.SCREEN_ON_EVENT, mAndroidSystemEventListener);
    }

    /**
     * Separate from this object's handle(): it locks on screen-off and refreshes the clock on the
     * main looper when the time changes.
     */
    final EventListener mAndroidSystemEventListener = new EventListener() {
        @Override
        public boolean handle(Event event) {
            Zed3Log.debug("basicTrace", "BasicActivity#handle event = " + event);
            if (event == null) {
                return false;
            }
            EventType t = event.getEventType();
            event.getCode();
            if (t != null) {
                switch (t) {
                case SINGLE_STATE_CHANGED_EVENT:
                    long now = System.currentTimeMillis();
                    // The timestamp advances only when at least 3000 ms have passed; for events at
                    // 0, 1000 and 3500 ms after a logged one, only the last is logged again.
                    if (now - updatePhoneSingleTime >= 3000) {
                        Log.i("singleTrace","launcher single changed update ui");
                        updatePhoneSingleTime = now;
                    }
                    break;
                case SCREEN_OFF_EVENT:
                	// Acts only if the screen really reads as off, and then locks as a non-GQT
                	// request, which always shows the view when the lock setting is on.
                	if (!SystemService.isScreenOn()) {
                		lockScreen(false);
                	}
                    break;
                case TIME_CHANGED_EVENT:
                    unLockViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initDateTimeday();
                        }
                    });
                    break;
                default:
                    break;
                }
            }
            return false;
        }
    };

    private void addUnlockViewEventListeners() {
        EventDispatcher.getDefault().addEventListener(EventType.UNLOCKSCREEN_EVENT, this);
        EventDispatcher.getDefault().addEventListener(EventType.LOCKSCREEN_EVENT, this);
        EventDispatcher.getDefault().addEventListener(EventType.GROUPSTATECHANGE, this);
        EventDispatcher.getDefault().addEventListener(EventType.MISSED_CALL_CHANGE, this);
        EventDispatcher.getDefault().addEventListener(EventType.MISSED_MSG_CHANGE, this);
    }

    private void removeUnlockViewEventListeners() {
        EventDispatcher.getDefault().deleteEventListener(EventType.UNLOCKSCREEN_EVENT, this);
        EventDispatcher.getDefault().deleteEventListener(EventType.LOCKSCREEN_EVENT, this);
        EventDispatcher.getDefault().deleteEventListener(EventType.GROUPSTATECHANGE, this);
        EventDispatcher.getDefault().deleteEventListener(EventType.MISSED_CALL_CHANGE, this);
        EventDispatcher.getDefault().deleteEventListener(EventType.MISSED_MSG_CHANGE, this);
    }

    /**
     * Expects a non-null event with a non-null type, since switching on a null enum throws. Missed
     * counts arrive as the event code, and LANGUAGE_CHANGE refreshes the tip text before falling
     * into default.
     */
    @Override
    public boolean handle(Event event) {
        EventType t = event.getEventType();
        switch (t) {
        case UNLOCKSCREEN_EVENT:
            Log.i("LockScreenManager", "UNLOCKSCREEN_EVENT");
            unLockScreen();
            break;
        case LOCKSCREEN_EVENT:
            Log.i("LockScreenManager", "LOCKSCREEN_EVENT");
            lockScreen(true);
            break;
        case GROUPSTATECHANGE:
            Log.i("LockScreenManager", "GROUPSTATECHANGE");
            // The bundle is read with the same keys that setWLockWindowInfo uses; null data is
            // ignored.
            Bundle bundle = (Bundle) event.getData();
            if (bundle != null) {
                setWLockWindowInfo(bundle);
            }
            break;
        case MISSED_MSG_CHANGE:
            Log.i("LockScreenManager", "GROUPSTATECHANGE");
            int msgcount = event.getCode();
            onReceiveMissedMsgCount(msgcount);
            break;
        case MISSED_CALL_CHANGE:
            Log.i("LockScreenManager", "MISSED_CALL_CHANGE");
            int callcount = event.getCode();
            onReceiveMissedCallCount(callcount);
            break;
        case LANGUAGE_CHANGE:
            mUnLockTip.setText(Adapter.getAdapter().getInitText());
        default:
            break;
        }
        return false;
    }

    /**
     * id 1 selects the large layout: setStyle applies the adapter's style for the state. Every
     * state except GRP_STATE_SHOUDOWN then shows the large layout with name and speaker and hides
     * the date, counts and group panels, while GRP_STATE_SHOUDOWN restores the standard panels.
     * Any other id resets the standard status to close and idle and shows the standard panels.
     */
    @SuppressLint("NewApi")
    private void changeLayoutByPttStatus(int id, String name, String speaker, boolean userName, String status) {
        if (id == 1) {
            setStyle(status);
            if (!status.equals("GRP_STATE_SHOUDOWN")) {
                mGroupNamell.setText(name);
                mGroupSpeakerll.setText(ShowSpeakerStatus(speaker, userName));
                if (mLlDateMsgCall.getVisibility() == View.VISIBLE ) {
                    mLlDateMsgCall.setVisibility(View.GONE);
                }
                if (mRlGroupState.getVisibility() == View.VISIBLE) {
                    mRlGroupState.setVisibility(View.GONE);
                }
                if (mLinearLayout.getVisibility() != View.VISIBLE) {
                    mLinearLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mGroupSpeaker.setText(ShowSpeakerStatus(speaker, userName));
                if (mLinearLayout.getVisibility() == View.VISIBLE) {
                    mLinearLayout.setVisibility(View.GONE);
                }
                if (mLlDateMsgCall.getVisibility() != View.VISIBLE) {
                    mLlDateMsgCall.setVisibility(View.VISIBLE);
                }
                if (mRlGroupState.getVisibility() != View.VISIBLE) {
                    mRlGroupState.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mGroupStatus.setText(context.getResources().getString(R.string.close));
            mGroupStatusImageView.setImageResource(R.drawable.idle);
            mGroupSpeaker.setText(R.string.talking_none);
            // Replaces the talking_none text set just before with ShowSpeakerStatus's result,
            // which is talking_none again only for a null or empty speaker.
            mGroupSpeaker.setText(ShowSpeakerStatus(speaker, userName));
            if (mLinearLayout.getVisibility() == View.VISIBLE) {
                mLinearLayout.setVisibility(View.GONE);
            }
            if (mLlDateMsgCall.getVisibility() != View.VISIBLE) {
                mLlDateMsgCall.setVisibility(View.VISIBLE);
            }
            if (mRlGroupState.getVisibility() != View.VISIBLE) {
                mRlGroupState.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Goes through lockScreen as a non-GQT request, so it shows the view whenever the lock setting
     * is on.
     */
    protected void showLockLayout() {
        lockScreen(false);
    }

    /**
     * Releases the tone generator, removes the window if shown, drops the five unlock-view event
     * registrations and the system listener, and unregisters the call-end receiver.
     */
    private void destory() {
        releaseToneGenerator();
        if (LockScreenWindowManager.isShown) {
            LockScreenWindowManager.removeView(mLockScreenLayout);
        }
        removeUnlockViewEventListeners();
        context.unregisterReceiver(inComingCompetedReceiver);
        removeSystemEventListeners();
    }

    /**
     * Looks the service up afresh and does nothing when it is unavailable.
     */
    private void updataLockScreenState(boolean show) {
        GQTRemoteService gqtRemoteService = (GQTRemoteService) ClientServiceFactory.getFactory(LauncherApp.getAppContext()).getService("gqtservice");
        android.util.Log.i("lockscreentrace", "LockScreenManager.updataLockScreenState(" + show + ") gqtRemoteService = " + gqtRemoteService);
        if (gqtRemoteService != null) {
            gqtRemoteService.updataLockScreenState(show);
        }
    }

    /**
     * A null action is replaced by an empty string so the equals checks cannot throw; for the
     * three watched actions it returns early when the unlock state is not normal, and otherwise
     * only logs.
     */
    BroadcastReceiver inComingCompetedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction() == null ? "" : intent.getAction();
            android.util.Log.i("MyReceiver", "inComingCompetedReceiver ! Action = " + action);
            android.util.Log.i("LockScreenManager", "inComingCompetedReceiver isIncomingUnlock!");
            if(action.equals("com.ralrebex.sipua.ui_callscreen_finish")||action.equals("com.ralrebex.action.CALL_COMPLETED")||action.equals("com.ralrebex.action.grpcallnotify_cancle")){
                if (!LockScreenWindowManager.isNormal()) {
                    android.util.Log.i("lockscreentrace", "inComingCompetedReceiver.onReceive() action " + action + " not show LockLayout");
                    return;
                }
            }
        }
    };

    /**
     * Passes the lock icon as the drag start and the unlock icon as the drag target, each as
     * window x and y plus its current width and height; the pre-draw listener calls it so the
     * values follow layout changes.
     */
    private void setPosition() {
        int[] startxy = new int[2];
        int[] stopxy = new int[2];
        z106w_img_lock.getLocationInWindow(startxy);
        z106w_img_unlock.getLocationInWindow(stopxy);
        unLockFrameLayout.setStartPosition(startxy[0], startxy[1], z106w_img_lock.getWidth(), z106w_img_lock.getHeight());
        unLockFrameLayout.setStopPosition(stopxy[0], stopxy[1], z106w_img_unlock.getWidth(), z106w_img_unlock.getHeight());
    }

    /**
     * Background resource 0 removes the icon view's background; the image source set by
     * showPttStatus is left unchanged.
     */
    private void resetPttStatus() {
        mGroupName.setText("");
        mGroupSpeaker.setText("");
        mGroupStatusImageView.setBackgroundResource(0);
        mGroupStatus.setText("");
    }

    /**
     * The adapter adjusts the layout for the state first; the large-layout text sizes are then set
     * in raw pixels from Contants, so they are not scaled by screen density.
     */
    private void setStyle(String status){
        Adapter.getAdapter().setLayoutStyleByPttGrpStatus(status);
        mGroupSpeakerll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Contants.GROUP_SPEAKER_TEXT_SIZE);
        mGroupNamell.setTextSize(TypedValue.COMPLEX_UNIT_PX,Contants.GROUP_NAME_TEXT_SIZE);
    }
}
