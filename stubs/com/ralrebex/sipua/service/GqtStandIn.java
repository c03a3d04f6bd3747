/*
 * STAND-IN for the GQT app (package com.ralrebex.sipua), the push-to-talk program the launcher
 * works with. GQT is another program and cannot be had here; this small replacement lets the
 * launcher's own code run against it under Robolectric. It is compiled for the tests and the
 * start only, never into the launcher.
 */
package com.ralrebex.sipua.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * GQT's service that the launcher binds with the action com.ralrebex.sipua.service. It keeps the
 * state a run gives it, and what the launcher reports and forwards to it.
 */
public class GqtStandIn extends ICalledByLauncherService.Stub {
    public static final String PACKAGE = "com.ralrebex.sipua";
    public static final ComponentName LAUNCH_ACTIVITY = new ComponentName(PACKAGE, PACKAGE + ".ui.MainActivity");
    public static final ComponentName SERVICE = new ComponentName(PACKAGE, PACKAGE + ".service.LauncherService");

    public boolean login;
    public String groupName;
    public String groupState = "GRP_STATE_IDLE";
    public String speaker;
    public boolean selfSpeaking;
    public int missedCallCount;
    public int missedMsgCount;
    /** What the launcher last reported by updataLockScreenState, null before it did. */
    public Boolean lockScreenState;
    public final List<KeyEvent> keys = new ArrayList<KeyEvent>();

    private final Context context;

    private GqtStandIn(Context context) {
        this.context = context;
    }

    /**
     * Installs the GQT package, with its launcher activity, in Robolectric's package manager and
     * serves this stand-in to whoever binds the GQT action.
     */
    public static GqtStandIn install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.nonLocalizedLabel = "GQT";
        info.applicationInfo.dataDir = app.getDir("gqt", Context.MODE_PRIVATE).getPath();
        info.applicationInfo.targetSdkVersion = 23; // shares its preferences as the launcher does
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCH_ACTIVITY);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCH_ACTIVITY, launcher);
        GqtStandIn gqt = new GqtStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.ralrebex.sipua.service").setPackage(PACKAGE), SERVICE, gqt);
        return gqt;
    }

    @Override
    public boolean isLogin() {
        return login;
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    /** Sends the group status broadcast from the state kept. */
    @Override
    public void notifyGQTSendBroadcast() {
        Intent intent = new Intent("com.ralrebex.sipua.ui_groupcall.group_status_tolauncher");
        intent.putExtra("com.ralrebex.sipua.ui_groupcall.group_name_tolauncher", groupName);
        intent.putExtra("com.ralrebex.sipua.ui_groupcall.group_state_tolauncher", groupState);
        intent.putExtra("com.ralrebex.sipua.ui_groupcall.group_current_speaker_tolauncher", speaker);
        intent.putExtra("com.ralrebex.sipua.ui_groupcall.group_username_tolauncher", selfSpeaking);
        context.sendBroadcast(intent);
    }

    @Override
    public void updataLockScreenState(boolean lockScreenState) {
        this.lockScreenState = lockScreenState;
    }

    @Override
    public int getMissedCallCount() {
        return missedCallCount;
    }

    @Override
    public int getMissedMsgCount() {
        return missedMsgCount;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        keys.add(keyEvent);
        return true;
    }
}
