package com.ralrebex.sipua.z106w.launcher;

import static com.ralrebex.sipua.z106w.launcher.Start.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralrebex.sipua.common.dataprovider.DataProvider;
import com.ralrebex.sipua.service.GqtStandIn;
import com.ralrebex.sipua.z106w.fw.ui.BasicActivity;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Tests for the knob broadcasts, WLAN close and restore, and screen control through the system
 * service broadcasts.
 */
public class KnobAndScreenTest extends LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private BasicActivity start() throws Exception {
        Start.runningTasks(app.getPackageName());
        return (BasicActivity) Start.startHome();
    }

    /** The knob turned off, and the 300 ms before a shutdown passed. */
    private void knobOff() {
        send(new Intent("com.ralrebex.action.KNOB_OFF"));
        pass(Duration.ofMillis(300));
    }

    /** Start.pass, for the actions that sentAfter runs. */
    private static void pass(Duration time) {
        try {
            // Runnable cannot throw the checked InterruptedException, so it is rethrown as a test
            // failure.
            Start.pass(time);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> sentAfter(Runnable action) {
        // Clears earlier broadcasts so the returned list holds only what the action sent.
        shadowOf(app).clearBroadcastIntents();
        action.run();
        return AppStartTest.broadcastActions();
    }

    private List<String> alarms(long setAt) {
        List<String> actions = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Every scheduled alarm must trigger 180 000 ms (3 minutes) after setAt. Actions come
            // in the order the shadow lists the alarms.
            assertEquals(setAt + 180_000, alarm.getTriggerAtMs());
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    @Test
    public void knobOffAndOn() throws Exception {
        BasicActivity home = start();
        // Enables shutdown on knob-off and sets lightstate to 1, so the reset to 0 can be seen.
        DataProvider.getDateProvider("PROVIDER_SETTING").putBoolean("SETTING_PHONE_SHUTDOWN", true)
                .putInt("lightstate", 1).commit();
        Start.screenOff();
        TextView groupStatus = home.getLockScreenLayout().findViewById(R.id.z1062_main_pttstatus_txtview_id);
        // A non-closed state, so the switch to "Closed" shows.
        groupStatus.setText("Talking");

        // Taken before knobOff; alarms() checks trigger times against this moment.
        long knobOffAt = SystemClock.elapsedRealtime();
        List<String> sent = sentAfter(this::knobOff);
        // WAKE_UP has to be sent before the shutdown broadcast.
        assertTrue(sent.indexOf("com.ralrebex.action.WAKE_UP") < sent.indexOf(BasicActivity.ACTION_SHUT_DOWN_PHONE));
        assertTrue(sent.contains("com.ralrebex.action.FORCE_STOP_PACKAGE"));
        // GPRS and WLAN close through alarms 3 minutes later, not at once.
        assertEquals(List.of("com.ralrebex.action.GPRS_CLOSE", "com.ralrebex.action.CLOSE_WLAN"), alarms(knobOffAt));
        assertEquals(0, DataProvider.getDateProvider("PROVIDER_SETTING").getInt("lightstate", 1));
        assertEquals("Closed", groupStatus.getText().toString());

        // Knob-on cancels both alarms, then reopens GPRS and restores WLAN at once.
        sent = sentAfter(() -> send(new Intent("com.ralrebex.action.KNOB_ON")));
        assertTrue(alarms(knobOffAt).isEmpty());
        assertTrue(sent.contains("com.ralrebex.action.GPRS_OPEN"));
        assertTrue(sent.contains("com.ralrebex.action.RESTORE_WLAN"));
    }

    @Test
    public void knobOffShutsDownOnlyWhenEnabledAndNotInFactoryMode() throws Exception {
        start();
        // Shutdown needs SETTING_PHONE_SHUTDOWN true and factory mode off. Each knobOff is checked
        // on its own cleared broadcast list.
        assertFalse("not enabled", sentAfter(this::knobOff).contains(BasicActivity.ACTION_SHUT_DOWN_PHONE));
        DataProvider.getDateProvider("PROVIDER_SETTING").putBoolean("SETTING_PHONE_SHUTDOWN", true).commit();
        SharedPreferencesUtil.isFactoryMode = true;
        assertFalse("factory mode", sentAfter(this::knobOff).contains(BasicActivity.ACTION_SHUT_DOWN_PHONE));
        SharedPreferencesUtil.isFactoryMode = false;
        assertTrue(sentAfter(this::knobOff).contains(BasicActivity.ACTION_SHUT_DOWN_PHONE));
    }

    @Test
    public void wlanIsClosedAndRestoredAsTheUserHadIt() throws Exception {
        GqtStandIn.install(app);
        start();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Restore follows key_wifi_user_flag in GQT's preferences, not the state before closing.
        // Without the flag WLAN stays off even though it was on.
        wifi.setWifiEnabled(true);
        send(new Intent("com.ralrebex.action.CLOSE_WLAN"));
        assertFalse(wifi.isWifiEnabled());
        send(new Intent("com.ralrebex.action.RESTORE_WLAN"));
        assertFalse("the user had it off", wifi.isWifiEnabled());

        // Written through GQT's package context, which needs GQT installed.
        app.createPackageContext(GqtStandIn.PACKAGE, Context.CONTEXT_IGNORE_SECURITY)
                .getSharedPreferences("com.ralrebex.app", Context.MODE_PRIVATE)
                .edit().putBoolean("key_wifi_user_flag", true).commit();
        send(new Intent("com.ralrebex.action.RESTORE_WLAN"));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void screenControlGoesThroughTheSystemBroadcasts() throws Exception {
        start();
        assertTrue(sentAfter(() -> send(new Intent(Contants.ACTION_SCREEN_OFF))).contains(SystemServiceActions.GOTO_SLEEP));
        assertTrue("no lock screen to wait for",
                sentAfter(() -> send(new Intent(Contants.ACTION_SCREEN_ON))).contains(SystemServiceActions.WAKE_UP));
        DataProvider.getDateProvider("PROVIDER_SETTING").putBoolean("SETTING_LOCK_SCREEN", false).commit();
        // Screen-on sends WAKE_UP with the lock screen setting at its default and with it turned
        // off.
        assertTrue(sentAfter(() -> send(new Intent(Contants.ACTION_SCREEN_ON))).contains(SystemServiceActions.WAKE_UP));
    }

    @Test
    public void endCallHeldOnTheLockScreenWakesThePhoneWhileTheKnobIsOff() throws Exception {
        BasicActivity home = start();
        Start.screenOff();
        List<String> sent = sentAfter(() -> {
            // ENDCALL held for 3.1 s on the lock layout while the screen is off.
            home.getLockScreenLayout().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENDCALL));
            pass(Duration.ofMillis(3100));
        });
        assertTrue(sent.contains(SystemServiceActions.WAKE_UP));
    }

    @Test
    public void eventButtonStarWakesTheScreen() throws Exception {
        start();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // A non-interactive, screen-off phone, so only the key decides whether WAKE_UP is sent.
        shadowOf(pm).setIsInteractive(false);
        shadowOf(pm).setIsScreenOn(false);
        Intent button = new Intent("com.ralrebex.action.EVENT_BUTTON");
        button.putExtra("com.ralrebex.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR));
        // Only the up event of STAR wakes the screen. The STAR down and the up of another key do
        // not.
        assertFalse(sentAfter(() -> send(button)).contains(SystemServiceActions.WAKE_UP));
        button.putExtra("com.ralrebex.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        assertFalse(sentAfter(() -> send(button)).contains(SystemServiceActions.WAKE_UP));
        button.putExtra("com.ralrebex.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_STAR));
        assertTrue(sentAfter(() -> send(button)).contains(SystemServiceActions.WAKE_UP));
    }

    /**
     * Short names for the system service actions used in the asserts.
     */
    private interface SystemServiceActions {
        String GOTO_SLEEP = com.ralrebex.sipua.z106w.fw.system.SystemService.ACTION_GOTO_SLEEP;
        String WAKE_UP = com.ralrebex.sipua.z106w.fw.system.SystemService.ACTION_WAKE_UP;
    }
}
