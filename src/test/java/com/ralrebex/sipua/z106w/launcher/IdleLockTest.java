package com.ralrebex.sipua.z106w.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralrebex.sipua.service.GqtStandIn;
import com.ralrebex.sipua.z106w.fw.util.FwUtil;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenService;
import com.ralrebex.sipua.z106w.lockscreen.SettingsDataUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The idle lock comes after the default lock time, which these tests place between 29 and 31
 * seconds.
 */
public class IdleLockTest extends LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the time pass and returns the lock activity the launcher opened, if any. */
    private Activity lockAfter(Duration time) throws Exception {
        Start.pass(time);
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        // The only activity the launcher may open here is the lock activity. Any other activity
        // fails the test.
        assertEquals(Z106WLockScreenActivity.class.getName(), started.getComponent().getClassName());
        return Start.launch(started);
    }

    private static void press(Activity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Runs the looper so that work posted by the key is done before the asserts.
        Start.idle();
    }

    private static boolean lockServiceRunning() {
        Start.idle();
        return Start.running(LockScreenService.class);
    }

    @Test
    public void idleLockOpensAfterTheLockTimeAndStarThenPoundCloses() throws Exception {
        GqtStandIn gqt = GqtStandIn.install(app);
        gqt.login = true;
        gqt.groupName = "Fire Team";
        Start.runningTasks(app.getPackageName(), GqtStandIn.PACKAGE);
        Start.startHome();
        // The lock service runs under the home screen. It stops while the lock activity shows and
        // runs again after the unlock.
        assertTrue(lockServiceRunning());
        assertNull(lockAfter(Duration.ofSeconds(29)));
        Activity lock = lockAfter(Duration.ofSeconds(2));
        assertFalse(lockServiceRunning());
        assertEquals("Fire Team", ((TextView) lock.findViewById(R.id.z106w_main_currentgroupname_txtview_id)).getText().toString());
        assertEquals("Idle", ((TextView) lock.findViewById(R.id.z1062_main_pttstatus_txtview_id)).getText().toString());
        assertEquals(FwUtil.getDatetimeDay().mTime, ((TextView) lock.findViewById(R.id.time)).getText().toString());

        press(lock, KeyEvent.KEYCODE_POUND);
        // # alone only shows the toast and leaves the lock open.
        assertEquals("请先按*键", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        press(lock, KeyEvent.KEYCODE_STAR);
        // # 3.1 s after * is outside the window. 2 s after * is inside it and finishes the lock
        // activity.
        Start.pass(Duration.ofMillis(3100));
        press(lock, KeyEvent.KEYCODE_POUND);
        Start.pass(Duration.ofMillis(100));
        assertFalse("# after the window", lock.isFinishing());

        press(lock, KeyEvent.KEYCODE_STAR);
        Start.pass(Duration.ofMillis(2000));
        press(lock, KeyEvent.KEYCODE_POUND);
        Start.pass(Duration.ofMillis(100));
        assertTrue(lock.isFinishing());
        assertTrue(lockServiceRunning());
    }

    @Test
    public void longPressUnlocksAndTheCountdownStartsAgain() throws Exception {
        Start.runningTasks(app.getPackageName());
        Start.startHome();
        Activity lock = lockAfter(Duration.ofSeconds(31));
        lock.findViewById(R.id.z106w_unlock).performLongClick();
        Start.idle();
        assertTrue(lock.isFinishing());
        // Unlocking restarts the full countdown: nothing at 29 s, the lock by 31 s.
        assertNull(lockAfter(Duration.ofSeconds(29)));
        assertTrue(lockAfter(Duration.ofSeconds(2)) instanceof Z106WLockScreenActivity);
    }

    @Test
    public void changingTheLockTimeRestartsTheCountdown() throws Exception {
        Start.runningTasks(app.getPackageName());
        Start.startHome();
        assertNull(lockAfter(Duration.ofSeconds(20)));
        // Setting 15 s midway restarts the count from that moment. The 20 s already passed don't
        // count, so the lock comes 14 to 16 s later.
        SettingsDataUtil.commitLockKeyboardSetting(SettingsDataUtil.getSettingsSharedPreferences(app), 15);
        assertNull(lockAfter(Duration.ofSeconds(14)));
        assertTrue(lockAfter(Duration.ofSeconds(2)) instanceof Z106WLockScreenActivity);
    }
}
