package com.ralrebex.sipua.z106w.launcher;

import static com.ralrebex.sipua.z106w.launcher.Start.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrebex.sipua.service.GqtStandIn;
import com.ralrebex.sipua.z106w.fw.ui.BasicActivity;
import com.ralrebex.sipua.z106w.fw.util.FwUtil;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenWindowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Tests for the lock layout the home activity shows once the screen goes off: key, slide and call
 * unlocks, shortcuts, the service state, missed counts and GQT group state.
 */
public class LockScreenTest extends LauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BasicActivity home;
    private View lock;

    /**
     * A null gqt leaves GQT out of the running tasks; nothing is installed here either way. The
     * screen goes off last so that the lock shows.
     */
    private void start(GqtStandIn gqt) throws Exception {
        Start.runningTasks(gqt == null ? new String[] {app.getPackageName()}
                : new String[] {app.getPackageName(), GqtStandIn.PACKAGE});
        home = (BasicActivity) Start.startHome();
        lock = home.getLockScreenLayout();
        Start.screenOff();
    }

    private void key(int action, int code) {
        // Keys enter through dispatchKeyEventPreIme on the lock layout. The looper then runs so
        // that posted work is done before the asserts.
        lock.dispatchKeyEventPreIme(new KeyEvent(action, code));
        Start.idle();
    }

    private void star() {
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_STAR);
    }

    private String text(int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return lock.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int icon(int id) {
        // Icons are compared by the resource id their drawable was created from.
        return shadowOf(((ImageView) lock.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void screenOffLocksAndStarThenPoundUnlocks() throws Exception {
        start(null);
        assertTrue(LockScreenWindowManager.isShown);
        FwUtil.DatetimeDay now = FwUtil.getDatetimeDay();
        assertEquals(now.mTime, text(R.id.time));
        assertEquals(now.mDate, text(R.id.date));
        assertEquals(now.mDay, text(R.id.day));
        assertEquals(now.mam_pm, text(R.id.time_part));
        assertEquals("Not logged in", text(R.id.z106w_main_login_status));
        assertEquals("Press * then # to unlock", text(R.id.z106w_launcher_tip_txtview));

        star();
        // After *, the tip counts down the seconds left for #, starting at 3.
        assertEquals("Press #(3)", text(R.id.z106w_launcher_tip_txtview));
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        // # unlocks on key down and leaves the lock window in its normal state.
        assertFalse(LockScreenWindowManager.isShown);
        assertTrue(LockScreenWindowManager.isNormal());
    }

    @Test
    public void poundUnlocksOnlyWithinThreeSecondsOfStar() throws Exception {
        start(null);
        // Unlocking needs * then # with no other key between and at most 3 s apart. After 3.1 s
        // the tip is back to its start text.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        assertTrue("# alone", LockScreenWindowManager.isShown);

        star();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        assertTrue("another key between", LockScreenWindowManager.isShown);

        star();
        Start.pass(Duration.ofMillis(3100));
        assertEquals("Press * then # to unlock", text(R.id.z106w_launcher_tip_txtview));
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        assertTrue("# after the window", LockScreenWindowManager.isShown);

        star();
        Start.pass(Duration.ofMillis(2500));
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        assertFalse("# within the window", LockScreenWindowManager.isShown);
    }

    @Test
    public void callsUnlockAndTheirEndLocksAgainUnlessUnlockedByHand() throws Exception {
        start(null);
        // An incoming call unlocks and the GQT call end locks again. After an unlock by * and #,
        // the call completed broadcast leaves it unlocked.
        send(new Intent(Contants.ACTION_INCOMING_CALL));
        assertFalse(LockScreenWindowManager.isShown);
        send(new Intent(Contants.ACTION_GQT_CALL_END));
        assertTrue(LockScreenWindowManager.isShown);

        star();
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        send(new Intent(Contants.ACTION_CALL_COMPLETED));
        assertFalse(LockScreenWindowManager.isShown);
    }

    @Test
    public void slidingTheLockIconUnlocks() throws Exception {
        start(null);
        int[] from = new int[2];
        lock.findViewById(R.id.z106w_img_lock).getLocationInWindow(from);
        View frame = lock.findViewById(R.id.z106w_launcher_unLockframelayou);
        long t = SystemClock.uptimeMillis();
        // A drop 35 px right of the lock icon falls short. Moving onto the unlock icon unlocks on
        // the move itself, with no up event. The +5 offsets keep the touch inside the icons.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0] + 5, from[1] + 5, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, from[0] + 40, from[1] + 5, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, from[0] + 40, from[1] + 5, 0));
        Start.idle();
        assertTrue("dropped short of the unlock icon", LockScreenWindowManager.isShown);

        int[] to = new int[2];
        lock.findViewById(R.id.z106w_img_unlock).getLocationInWindow(to);
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0] + 5, from[1] + 5, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to[0] + 5, to[1] + 5, 0));
        Start.idle();
        assertFalse(LockScreenWindowManager.isShown);
    }

    @Test
    public void missedCallShortcutWithoutGqtTellsSoAndUnlocks() throws Exception {
        start(null);
        // Without GQT, the missed call shortcut shows a toast and still unlocks.
        lock.findViewById(R.id.fl_missedcall).performClick();
        Start.idle();
        assertEquals("GQT not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(LockScreenWindowManager.isShown);
    }

    @Test
    public void shortcutsOpenGqtScreens() throws Exception {
        // GQT is installed but not running. The missed message shortcut unlocks and starts GQT's
        // message screen from the home activity.
        GqtStandIn.install(app);
        start(null);
        lock.findViewById(R.id.fl_missedmsg).performClick();
        Start.idle();
        assertFalse(LockScreenWindowManager.isShown);
        assertEquals("com.ralrebex.sipua.z106w.ui.message.Z106WMessageMainActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emergencyCallShowsWhileThereIsNoService() throws Exception {
        start(null);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ServiceState state = new ServiceState();
        // The emergency text follows the telephony service state: shown out of service, hidden in
        // service.
        state.setState(ServiceState.STATE_OUT_OF_SERVICE);
        shadowOf(tm).setServiceState(state);
        Start.idle();
        assertTrue(shown(R.id.emergency_call_textview));

        state = new ServiceState();
        state.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(tm).setServiceState(state);
        Start.idle();
        assertFalse(shown(R.id.emergency_call_textview));
    }

    @Test
    public void missedCountsShowAsBadges() throws Exception {
        start(null);
        Intent calls = new Intent(Contants.ACTION_GQT_MISSED_CALL_COUNT);
        // The badges show the count as text. 100 and above show as "99+", and 0 hides the badge.
        calls.putExtra(Contants.EXTRE_GQT_MISSED_CALL_COUNT, 3);
        send(calls);
        assertTrue(shown(R.id.z106w_launcher_call_point));
        assertEquals("3", text(R.id.z106w_launcher_call_point));

        Intent messages = new Intent(Contants.ACTION_GQT_MISSED_MSG_COUNT);
        messages.putExtra(Contants.EXTRE_GQT_MISSED_MSG_COUNT, 99);
        send(messages);
        assertEquals("99", text(R.id.z106w_launcher_message_point));
        messages.putExtra(Contants.EXTRE_GQT_MISSED_MSG_COUNT, 100);
        send(messages);
        assertEquals("99+", text(R.id.z106w_launcher_message_point));

        calls.putExtra(Contants.EXTRE_GQT_MISSED_CALL_COUNT, 0);
        send(calls);
        assertFalse(shown(R.id.z106w_launcher_call_point));
    }

    @Test
    public void gqtLoginAndGroupShowOnTheLockScreen() throws Exception {
        GqtStandIn gqt = GqtStandIn.install(app);
        gqt.login = true;
        gqt.groupName = "Fire Team";
        start(gqt);
        assertEquals("Fire Team", text(R.id.z106w_main_currentgroupname_txtview_id));
        assertTrue(shown(R.id.z106w_main_pttstatus_layout_id));
        assertEquals("Idle", text(R.id.z1062_main_pttstatus_txtview_id));
        assertEquals(R.drawable.idle, icon(R.id.z106w_main_pttstatus_imgview_id));

        star();
        // The * presses also go to GQT, down and up, with * first.
        assertEquals(KeyEvent.KEYCODE_STAR, gqt.keys.get(0).getKeyCode());
        assertEquals(2, gqt.keys.size());

        Intent login = new Intent("com.ralrebex.sipua.login");
        login.putExtra("loginstatus", false);
        send(login);
        // A logout shows the logged-out layout. On login, the status text shows GQT's group name,
        // here the no-group text.
        assertTrue(shown(R.id.rl_unlogin_layout));
        assertEquals("Not logged in", text(R.id.z106w_main_login_status));

        gqt.groupName = "No group available";
        login.putExtra("loginstatus", true);
        send(login);
        assertEquals("No group available", text(R.id.z106w_main_login_status));

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POUND);
        assertFalse(LockScreenWindowManager.isShown);
        // The unlock also clears GQT's lock screen state.
        assertFalse(gqt.lockScreenState);
    }

    private void groupState(String state, String speaker, boolean self) {
        Intent intent = new Intent(Contants.ACTION_PTT_GROUP_STATUS_LAUNCHER);
        intent.putExtra(Contants.EXTRA_PTT_GROUP_NAME, "Fire Team");
        intent.putExtra(Contants.EXTRA_PTT_GROUP_STATE, state);
        intent.putExtra(Contants.EXTRA_PTT_GROUP_CURRENT_SPEAKER, speaker);
        // EXTRA_PTT_GROUP_USERNAME carries whether the speaker is this user, not a name.
        intent.putExtra(Contants.EXTRA_PTT_GROUP_USERNAME, self);
        send(intent);
    }

    @Test
    public void eachGroupStateHasItsTextAndIcon() throws Exception {
        start(null);
        Object[][] states = {
                {"GRP_STATE_SHOUDOWN", "Closed", R.drawable.idle},
                {"GRP_STATE_IDLE", "Idle", R.drawable.idle},
                {"GRP_STATE_TALKING", "Talking", R.drawable.talking},
                {"GRP_STATE_LISTENING", "Listening", R.drawable.listening},
                {"GRP_STATE_QUEUE", "Queueing", R.drawable.waiting},
                {"GRP_STATE_INITIATING", "Requesting", R.drawable.waiting},
        };
        for (Object[] state : states) {
            groupState((String) state[0], "Ann", false);
            assertEquals(state[0].toString(), state[1], text(R.id.z1062_main_pttstatus_txtview_id));
            assertEquals(state[0].toString(), state[2], icon(R.id.z106w_main_pttstatus_imgview_id));
        }
        // The requesting text gains dots after 1.1 s. Switching to talking keeps the plain text
        // over a later 1.1 s.
        Start.pass(Duration.ofMillis(1100));
        assertEquals("Requesting..", text(R.id.z1062_main_pttstatus_txtview_id));
        groupState("GRP_STATE_TALKING", "Ann", false);
        Start.pass(Duration.ofMillis(1100));
        assertEquals("Talking", text(R.id.z1062_main_pttstatus_txtview_id));
        assertEquals("Fire Team", text(R.id.z106w_main_currentgroupname_txtview_id));
        assertEquals("Ann", text(R.id.z106w_main_currenttalker_txtview_id));
        // member_changed updates the talker name without a group state broadcast.
        send(new Intent("com.ralrebex.sipua.ui_groupcall.member_changed")
                .putExtra("com.ralrebex.sipua.ui_groupcall.member_name", "Dave"));
        assertEquals("Dave", text(R.id.z106w_main_currenttalker_txtview_id));

        groupState("GRP_STATE_TALKING", "Bob", true);
        assertEquals("I am talking", text(R.id.z106w_main_currenttalker_txtview_id));
        groupState("GRP_STATE_IDLE", null, false);
        assertEquals("Nobody talking", text(R.id.z106w_main_currenttalker_txtview_id));
    }
}
