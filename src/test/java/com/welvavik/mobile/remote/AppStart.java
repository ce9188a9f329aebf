package com.welvavik.mobile.remote;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app from its launcher as a phone, or as a tablet with -Dtablet=true, and
 * prints each activity that starts and the texts that it and its dialogs show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHost host = new AppHost(Boolean.getBoolean("tablet"));
        host.start();
        int shown = 0;
        Dialog lastDialog = null;
        // Runs -Dseconds of the app's clock, 15 by default, in 100 ms steps.
        for (long t = 0; t < Long.getLong("seconds", 15) * 1000; t += 100) {
            // Prints each activity once, in start order, including those started in the previous
            // step.
            for (; shown < host.started.size(); shown++) {
                Activity activity = host.started.get(shown);
                System.out.println("== " + activity.getClass().getSimpleName());
                print(AppHost.texts(activity.getWindow().getDecorView()));
            }
            Dialog dialog = AppHost.dialog();
            // A dialog prints once while it stays on top. It prints again only after another
            // dialog, or none, was shown in between.
            if (dialog != null && dialog != lastDialog) {
                System.out.println("== dialog");
                print(AppHost.texts(dialog.getWindow().getDecorView()));
            }
            lastDialog = dialog;
            host.step();
        }
    }

    private static void print(Iterable<String> texts) {
        for (String text : texts) {
            System.out.println("   " + text.replace("\n", "\n   "));
        }
    }
}
