package com.ralrebex.sipua.z106w.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrebex.sipua.service.GqtStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the launcher under Robolectric, which plays Android: Robolectric creates LauncherApp from
 * the manifest; this resolves the HOME activity from the manifest, starts it, creates the services
 * the launcher starts and runs the main looper. It prints the texts on the screen and writes a
 * screenshot to target/launcher-home.png.
 * <p>
 * Options: -Dgqt=GROUP installs the GQT stand-in, running and logged in to GROUP;
 * -Dlock=true then turns the screen off and shows the lock screen (target/launcher-lock.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * These lists are static and shared by every caller in the JVM until stop clears them.
     */
    private static final List<ActivityController<? extends Activity>> ACTIVITIES = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String group = System.getProperty("gqt");
        if (group != null) {
            GqtStandIn gqt = GqtStandIn.install(app);
            gqt.login = true;
            gqt.groupName = group;
            // The launcher is the top task, with GQT below it.
            runningTasks(app.getPackageName(), GqtStandIn.PACKAGE);
        } else {
            runningTasks(app.getPackageName());
        }
        // Sent before home starts. The broadcast is sticky, so the launcher gets it as soon as it
        // registers.
        batteryChanged(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Activity home = startHome();
        show("home screen", home.getWindow().getDecorView(), "launcher-home.png");
        if (Boolean.getBoolean("lock")) {
            screenOff();
            // Assumes the HOME activity is a BasicActivity.
            show("lock screen", ((com.ralrebex.sipua.z106w.fw.ui.BasicActivity) home).getLockScreenLayout(),
                    "launcher-lock.png");
        }
    }

    /** Android's list of running tasks, the top one first. */
    public static void runningTasks(String... packages) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (String pkg : packages) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(pkg, pkg + ".Main");
            task.baseActivity = task.topActivity;
            tasks.add(task);
        }
        Context context = RuntimeEnvironment.getApplication();
        // Replaces the whole task list each time.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** The battery broadcast Android keeps sticky. */
    public static void batteryChanged(int level, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // A scale of 100 makes the level a percentage: 80 means 80%.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(intent);
        idle();
    }

    /** Resolves the HOME activity from the manifest and starts it. */
    public static Activity startHome() throws ClassNotFoundException {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Null when the manifest declares no HOME activity, and the next line then throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        home.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return launch(home);
    }

    /** Starts the activity of the launcher that the intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ACTIVITIES.add(activity);
        idle();
        return activity.get();
    }

    /** Destroys the activities and services started, last first. */
    public static void stop() throws InterruptedException {
        // Activities are destroyed last first, skipping any the launcher has already destroyed.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            if (!ACTIVITIES.get(i).get().isDestroyed()) {
                ACTIVITIES.get(i).destroy();
            }
        }
        ACTIVITIES.clear();
        Thread.sleep(200); // a service destroyed at once would find its own thread not yet started
        for (ServiceController<? extends Service> service : SERVICES.values()) {
            service.destroy();
        }
        SERVICES.clear();
        // Runs what the destroy calls posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, creating and stopping the services the launcher starts and stops. */
    public static void idle() {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        // Repeat until a pass starts and stops nothing, since a started service may start or stop
        // others.
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() == null) {
                    continue; // a bind of another app's service, which its own stand-in serves
                }
                String name = started.getComponent().getClassName();
                // One controller per class. A second start reuses the same instance, as Android
                // does.
                if (!SERVICES.containsKey(name)) {
                    try {
                        SERVICES.put(name, Robolectric.buildService(
                                Class.forName(name).asSubclass(Service.class), started).create());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                // Every start uses flags 0 and start id 1.
                SERVICES.get(name).startCommand(0, 1);
                changed = true;
            }
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                // A stop of an unknown or implicit service still counts as a change.
                ServiceController<? extends Service> service = stopped.getComponent() == null ? null
                        : SERVICES.remove(stopped.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                }
                changed = true;
            }
        }
    }

    /** Whether the launcher's service of this class runs. */
    public static boolean running(Class<? extends Service> service) {
        return SERVICES.containsKey(service.getName());
    }

    /** Lets the given time pass on the main looper and the launcher's own threads. */
    public static void pass(Duration time) throws InterruptedException {
        Thread.sleep(200); // a thread just started gets to its looper
        // The thread loopers are run both before and after the main looper. That way work posted
        // in either direction during the time is carried out.
        idleThreadLoopers();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        idleThreadLoopers();
        idle();
    }

    private static void idleThreadLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The loopers of finished threads are skipped.
            if (looper != Looper.getMainLooper() && looper.getThread().isAlive()) {
                try {
                    shadowOf(looper).idle();
                } catch (IllegalStateException quitMeanwhile) {
                    // the thread ended its looper
                }
            }
        }
    }

    /** The screen goes off: Android sends its screen-off broadcast. */
    public static void screenOff() {
        Application app = RuntimeEnvironment.getApplication();
        PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Both are set, so code asking either question sees the screen off.
        shadowOf(pm).setIsInteractive(false);
        shadowOf(pm).setIsScreenOn(false);
        send(new Intent(Intent.ACTION_SCREEN_OFF));
    }

    /** Android delivers the broadcast, and the launcher handles it. */
    public static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle();
    }

    /** The texts shown by the view and what it holds. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is GONE or INVISIBLE hides everything it holds.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void show(String what, View view, String png) throws Exception {
        System.out.println("== " + what);
        for (String text : texts(view)) {
            System.out.println(text);
        }
        // The view must be laid out already; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must exist.
        File file = new File("target", png);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
