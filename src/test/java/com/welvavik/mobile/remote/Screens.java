package com.welvavik.mobile.remote;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Steps the screen tests share: the intro, a remote and its title bar, a list's row, other apps, the task on top. */
class Screens {

    /** The intro of a first run, after the splash. */
    static Activity intro(AppHost host) {
        // The splash comes first; waiting 2500 leaves the intro on top.
        host.start();
        return host.run(2500);
    }

    /**
     * The type 1 remote of the screen, paired with a box at a loopback address where none answers,
     * its user guide already turned off, as the launcher starts it.
     */
    static Activity remote(AppHost host, boolean tablet) {
        AppHost.store("IP", "127.0.5.9", "HMXCAP_TYPE", "RCUTYPE_LIME", "UG_HMS", "do_not_display_again");
        host.start(AppHost.rcuStart(tablet, 1));
        return host.run(100);
    }

    /** Clicks a button of the screen, as on its title bar, and lets the app act on it. */
    static Activity click(AppHost host, Activity screen, int button) {
        screen.findViewById(button).performClick();
        return host.run(100);
    }

    /** Clicks the row of a list that shows this name and lets the app act on it. */
    static void choose(AppHost host, ListView list, String name) {
        // Only rows that have views are searched, so an entry that is not laid out counts as not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(name)) {
                // The row's position is passed as both its position and its id.
                list.performItemClick(list.getChildAt(i), i, i);
                host.run(100);
                return;
            }
        }
        fail(name + " is not listed");
    }

    /** Installs another app on the device, with its activity when one is named. */
    static void install(String pkg, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // With no activity named, the package is installed with nothing to launch.
        if (activity != null) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addActivityIfNotPresent(new ComponentName(pkg, activity));
        }
    }

    /** The activity that Android reports on top of the running task. */
    static void topTask(Class<? extends Activity> top) {
        // Replaces any task list set before with this single task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), top);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
