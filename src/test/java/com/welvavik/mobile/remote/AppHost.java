package com.welvavik.mobile.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app in Robolectric as Android joins it: the launcher first, then each activity that the
 * app starts, on top of the one before, while the main looper runs.
 */
public class AppHost {
    public final List<Activity> started = new ArrayList<Activity>();
    /** Every intent that the app starts, in order. */
    public final List<Intent> intents = new ArrayList<Intent>();
    /** Activities that are only recorded in intents, not launched; the one they cover stops. */
    public final Set<Class<?>> notLaunched = new HashSet<Class<?>>();
    private ActivityController<? extends Activity> mTop;
    private boolean mCovered;

    /** A tablet is 1280 dp wide or more; the default screen is a phone. */
    public AppHost(boolean tablet) {
        // Each run starts with no settings, in the data folder of this run's app; a test may store
        // some before the start, as an earlier run of the app would have.
        try {
            Field settings = HuRemoteSettings.class.getDeclaredField("mRemoteSettingsInstance");
            settings.setAccessible(true);
            settings.set(null, null);
            HuRemoteAppMainActivity.APP_DATA_DIR = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE).getPath();
            new File(HuRemoteAppMainActivity.APP_DATA_DIR, HuRemoteSettings.REMOTEAPP_SETTINGS_FILE_NAME).delete();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (tablet) {
            RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
        }
    }

    public Activity start() {
        launch(Robolectric.buildActivity(HuRemoteAppMainActivity.class));
        return top();
    }

    /** Starts the activity that an intent of the app names, as if the launcher had started it. */
    public Activity start(Intent intent) {
        HuRemoteAppMainActivity.IS_PHONE = RuntimeEnvironment.getApplication().getResources().getConfiguration().screenWidthDp < 1280;
        try {
            launch(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return top();
    }

    /** Wi-Fi connected or not; by default it is not, and the mobile network is. */
    public static void wifi(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    public Activity top() {
        return mTop.get();
    }

    /** Runs the main looper for ms of its clock, a little real time each step for other threads. */
    public Activity run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            step();
        }
        return top();
    }

    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(next);
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                if (!mCovered) {
                    mTop.pause().stop();
                }
                mCovered = notLaunched.contains(cls);
                if (!mCovered) {
                    launch(Robolectric.buildActivity(cls, next));
                }
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void launch(ActivityController<? extends Activity> controller) {
        mTop = controller;
        started.add(controller.setup().get());
    }

    /** The dialog on top, or null when none shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
