package com.ralrebex.sipua.z106w.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.ralrebex.sipua.common.dataprovider.DataProvider;
import com.ralrebex.sipua.z106w.exception.MyUncaughtExceptionHandler;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppStartTest extends LauncherTest {

    /**
     * Every broadcast the app has sent so far, in order.
     */
    static List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void homeScreenShowsGqtNotInstalled() throws Exception {
        Start.runningTasks(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Start.startHome();
        assertTrue(home instanceof MainActivity);
        assertEquals("GQT not installed", ((TextView) home.findViewById(R.id.tv_splash)).getText().toString());
    }

    @Test
    public void appStartSetsTheHandsetUp() throws Exception {
        LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();
        // These checks read what the app's onCreate did when Robolectric created LauncherApp.
        assertEquals(LauncherApp.APPTYPE_Z106w, SharedPreferencesUtil.getAppType());
        assertEquals("Asia/Shanghai", TimeZone.getDefault().getID());
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(SharedPreferencesUtil.getGSMAutoReject());
        assertFalse(SharedPreferencesUtil.getFirstLoad());
        assertEquals(Locale.CANADA, LauncherApp.getDefaultLocale());
        // The default is true, so false proves a stored value.
        assertFalse(DataProvider.getDateProvider("PROVIDER_STATE").getBoolean("STATE_GQT_STARTED", true));
        assertFalse(SharedPreferencesUtil.getStatusbarVisibile());
        assertTrue(broadcastActions().contains("com.ralrebex.action.LAUNCHER_REMOTEMESSAGER"));
        assertTrue(broadcastActions().contains("com.ralrebex.sysiprovider.action.INIT_APN"));

        // The default handler is called directly; the last broadcast it leaves must be the
        // force-stop one.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        Intent kill = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.ralrebex.action.FORCE_STOP_PACKAGE", kill.getAction());
        assertEquals(app.getPackageName(), kill.getStringExtra("com.ralrebex.extra.APP_PACKAGE_NAME"));
        // Sets the app's handler back as the default.
        Thread.setDefaultUncaughtExceptionHandler(MyUncaughtExceptionHandler.getDefault());
    }

    @Test
    public void withGmsTheAppIsVt26AndKeepsItsTimeZone() {
        LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = LauncherApp.GOOGLE_PLAY_SERVICE_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // First load is set again so that the next onCreate repeats its first-load setup.
        SharedPreferencesUtil.setFirstLoad(true);
        // Set before onCreate, to show the app leaves this time zone alone in this case.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));

        // The same app's onCreate runs a second time.
        app.onCreate();

        assertEquals(LauncherApp.APPTYPE_VT26, LauncherApp.APPTYPE);
        assertEquals("Europe/Paris", TimeZone.getDefault().getID());
        assertTrue(SharedPreferencesUtil.getGSMAutoReject());
    }

    @Test
    public void withoutAReadySimApnWaitsForTheSim() {
        LauncherApp app = (LauncherApp) RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // Earlier broadcasts are cleared so the check sees only this onCreate's.
        shadowOf(app).clearBroadcastIntents();
        app.onCreate();
        assertFalse(broadcastActions().contains("com.ralrebex.sysiprovider.action.INIT_APN"));

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // Two SIM changes must still give only one INIT_APN.
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        // Delivers the two broadcasts to the launcher.
        Start.idle();
        assertEquals(1, java.util.Collections.frequency(broadcastActions(), "com.ralrebex.sysiprovider.action.INIT_APN"));
    }
}
