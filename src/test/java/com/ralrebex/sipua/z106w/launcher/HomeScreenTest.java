package com.ralrebex.sipua.z106w.launcher;

import static com.ralrebex.sipua.z106w.launcher.Start.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralrebex.sipua.service.GqtStandIn;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class HomeScreenTest extends LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the home screen with GQT installed or not, and listed among the running tasks or not.
     * The launcher's own package is always listed.
     */
    private Activity home(boolean gqtInstalled, boolean gqtRunning) throws Exception {
        if (gqtInstalled) {
            GqtStandIn.install(app);
        }
        if (gqtRunning) {
            Start.runningTasks(app.getPackageName(), GqtStandIn.PACKAGE);
        } else {
            Start.runningTasks(app.getPackageName());
        }
        return Start.startHome();
    }

    private static String text(Activity home) {
        return ((TextView) home.findViewById(R.id.tv_splash)).getText().toString();
    }

    private static boolean spinning(Activity home) {
        return home.findViewById(R.id.progress_id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void spinsUntilGqtStartsThenTheButtonLaunchesIt() throws Exception {
        // Installed but not running: the home screen waits with a spinner.
        Activity home = home(true, false);
        assertEquals("Loading GQT", text(home));
        assertTrue(spinning(home));

        // The start broadcast stops the spinner and makes the splash image launch GQT's launch
        // activity.
        send(new Intent(MainActivity.ACTION_GQT_APPLICATION_START));
        assertFalse(spinning(home));
        assertEquals("GQT started", text(home));

        home.findViewById(R.id.iv_splash).performClick();
        Intent launched = shadowOf(home).getNextStartedActivity();
        assertEquals(GqtStandIn.LAUNCH_ACTIVITY, launched.getComponent());

        // Back on the home screen must not finish it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void runningGqtShowsItsStartText() throws Exception {
        Activity home = home(true, true);
        assertEquals("Start GQT", text(home));
        assertFalse(spinning(home));
        // The log is the only sign checked that onActivityStart ran for an already running GQT.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("onActivityStart")));
    }

    @Test
    public void vt26ShowsItsOwnTexts() throws Exception {
        // The VT26 app type has its own texts. With nothing installed, a splash click starts no
        // activity.
        SharedPreferencesUtil.setAppType(SharedPreferencesUtil.APPTYPE_VT26);
        Activity home = home(false, false);
        assertEquals("VT not installed", text(home));
        home.findViewById(R.id.iv_splash).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void packageBroadcastsUpdateTheText() throws Exception {
        Activity home = home(true, false);
        // The package in the data URI picks the reaction. Removing GQT stops the spinner, adding
        // it shows the start text, and replacing the launcher's own package shows a two-line
        // update text split by CRLF.
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GqtStandIn.PACKAGE)));
        assertEquals("GQT uninstalled", text(home));
        assertFalse(spinning(home));

        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GqtStandIn.PACKAGE)));
        assertEquals("Start GQT", text(home));

        send(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertEquals("Launcher\r\nupdated", text(home));
    }

    @Test
    public void gqtUpdateProgressShowsTipAndSpinner() throws Exception {
        Activity home = home(true, true);
        Intent updating = new Intent(Contants.ACTION_GQT_APP_STATE_CHANGED);
        updating.putExtra(Contants.EXTRA_STATE, Contants.STATE_APP_UPDATING);
        updating.putExtra(Contants.EXTRA_TIP_INFO, "Updating GQT 40%");
        send(updating);
        assertEquals("Updating GQT 40%", text(home));
        assertTrue(spinning(home));

        // A state change without EXTRA_STATE ends the updating state: its tip still shows, but the
        // spinner stops.
        Intent done = new Intent(Contants.ACTION_GQT_APP_STATE_CHANGED);
        done.putExtra(Contants.EXTRA_TIP_INFO, "GQT updated");
        send(done);
        assertEquals("GQT updated", text(home));
        assertFalse(spinning(home));
    }

    @Test
    public void secretCodeSwitchesFactoryModeOn() throws Exception {
        home(false, false);
        // Only one of the codes turns factory mode on. Another code on the same secret code action
        // leaves it off.
        send(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://12345")));
        assertFalse(SharedPreferencesUtil.isFactoryMode);
        send(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://83789")));
        assertTrue(SharedPreferencesUtil.isFactoryMode);
    }
}
