package com.ralrebex.sipua.z106w.launcher;

import com.ralrebex.sipua.z106w.fw.system.WlanManager;
import com.ralrebex.sipua.z106w.fw.util.SharedPreferencesUtil;
import com.ralrebex.sipua.z106w.lockscreen.LockScreenWindowManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the launcher under Robolectric. The launcher keeps its lock window,
 * factory mode, WLAN manager and event listeners in statics, which outlive one test's
 * application: each test ends by destroying what it started and resetting those.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTest {

    @After
    public void stopTheLauncher() throws InterruptedException {
        // Resets the static lock state and factory mode, and drops the WLAN manager so the next
        // test builds its own. Stopping the launcher comes last.
        LockScreenWindowManager.isShown = false;
        LockScreenWindowManager.normalUnlock();
        SharedPreferencesUtil.isFactoryMode = false;
        WlanManager.mwlanManager = null;
        Start.stop();
    }
}
