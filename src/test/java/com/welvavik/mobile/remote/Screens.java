package com.welvavik.mobile.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuMessage;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Steps the screen tests share: the intro of a first run, HuActivity's messages, other apps. */
class Screens {

    /** A first run's intro, where the screens are opened from as the remotes' title bars do. */
    static Activity intro(AppHost host) {
        host.start();
        return host.run(2500);
    }

    /** Sends a message to HuActivity's handler, as the title bars do, and lets it act. */
    static Activity send(AppHost host, int what) {
        HuMessage.sendMessage(HuActivity.getHandler(), what, 0, 0, null);
        return host.run(100);
    }

    /** Installs another app on the device, with its activity when one is named. */
    static void install(String pkg, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (activity != null) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addActivityIfNotPresent(new ComponentName(pkg, activity));
        }
    }

    /** The activity that Android reports on top of the running task. */
    static void topTask(Class<? extends Activity> top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), top);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }
}
