package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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

import com.welvavik.hlib.HuIpUtil;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import opentools.upnp.UPnPDevice;
import settopbox.SetTopBoxes;

/**
 * Runs the app in Robolectric as Android joins it: the launcher first, then each activity that the
 * app starts, on top of the one before, while the main looper runs.
 */
public class AppHost {
    /**
     * Each activity after setup, in the order started. AppStart reads this list by index.
     */
    public final List<Activity> started = new ArrayList<Activity>();
    /** Every intent that the app starts, in order. */
    public final List<Intent> intents = new ArrayList<Intent>();
    /**
     * The controller on top; top(), step() and away() all act on it.
     */
    private ActivityController<? extends Activity> mTop;
    /** The screens started and not yet gone back from, the top one last. */
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();

    /** A tablet is 1280 dp wide or more; the default screen is a phone. */
    public AppHost(boolean tablet) {
        // Each run starts with no settings, in the data folder of this run's app; a test may store
        // some before the start, as an earlier run of the app would have.
        try {
            // Clears the settings singleton so that values from an earlier test in the same
            // process do not carry over.
            Field settings = HuRemoteSettings.class.getDeclaredField("mRemoteSettingsInstance");
            settings.setAccessible(true);
            settings.set(null, null);
            // APP_DATA_DIR is static, so it must be set before any activity is built.
            HuRemoteAppMainActivity.APP_DATA_DIR = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE).getPath();
            new File(HuRemoteAppMainActivity.APP_DATA_DIR, HuRemoteSettings.REMOTEAPP_SETTINGS_FILE_NAME).delete();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (tablet) {
            // Qualifiers must be set before start() builds an activity; without this call the
            // screen stays a phone.
            RuntimeEnvironment.setQualifiers("w1280dp-h800dp");
        }
    }

    public Activity start() {
        launch(Robolectric.buildActivity(HuRemoteAppMainActivity.class));
        return top();
    }

    /** Starts the activity that an intent of the app names, as if the launcher had started it. */
    public Activity start(Intent intent) {
        // This start skips the launcher activity, so IS_PHONE is set here from the screen width,
        // with the same 1280 dp cut as the tablet qualifier.
        HuRemoteAppMainActivity.IS_PHONE = RuntimeEnvironment.getApplication().getResources().getConfiguration().screenWidthDp < 1280;
        try {
            launch(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return top();
    }

    /** Stores settings, given as name, value, name, value, ... */
    public static void store(String... settings) {
        // An odd number of arguments throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < settings.length; i += 2) {
            HuRemoteSettings.getInstance().setValue(settings[i], settings[i + 1]);
        }
    }

    /** Stores a loopback IP and leaves demo mode: the protocol is one for the process. */
    public static void outOfDemoMode(String ip) {
        store("IP", ip, "DEMO_MODE", "false");
        HuRemoteProtocol.getInstance().resetServerIp();
    }

    /** The intent that HuRemoteAppMainActivity.rcuStart builds for a box of this type (the tablet's is type 1). */
    public static Intent rcuStart(boolean tablet, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), tablet ? HuRemoteHmsRcuActivity.class
                : type == 1 ? HuRemoteMobileHmsRcuActivity.class : HuRemoteMobileLegacyRcuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("child_name", "remoteapp");
        // Type 1 gets no "type" extra. Type 2 gets "normal", and any higher type gets "upp".
        if (type > 1) {
            intent.putExtra("type", type == 2 ? "normal" : "upp");
        }
        return intent;
    }

    /** Wi-Fi connected or not; by default it is not, and the mobile network is. */
    public static void wifi(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the Wi-Fi entry changes; the mobile network entry stays as it was.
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
        // Advances in 100 ms steps, rounding up: run(250) advances 300 ms, and run(0) does
        // nothing.
        for (long t = 0; t < ms; t += 100) {
            step();
        }
        return top();
    }

    public void step() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        try {
            // The real pause lets the socket and discovery threads make progress between looper
            // steps.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Intent next;
        // Handles every queued intent. Each new screen covers the previous top, which is paused
        // and stopped first. An intent naming a class missing from the test classpath fails here,
        // so HubTest takes such an intent off the queue before it steps.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            intents.add(next);
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                mTop.pause().stop();
                launch(Robolectric.buildActivity(cls, next));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The screen on top has finished: Android destroys it and resumes the one that it covered. */
    public Activity back() {
        // Needs at least two screens on the stack; with one, the get after the removal throws.
        mStack.remove(mStack.size() - 1).pause().stop().destroy();
        mTop = mStack.get(mStack.size() - 1);
        mTop.resume();
        return top();
    }

    /** The user leaves the screen on top for ms of the app's clock, then comes back to it a while. */
    public Activity away(long ms) {
        mTop.pause().stop();
        run(ms);
        // The screen resumes without a restart, and then runs 100 ms more.
        mTop.resume();
        return run(100);
    }

    private void launch(ActivityController<? extends Activity> controller) {
        mTop = controller;
        mStack.add(controller);
        // setup() runs create, start, postCreate, resume and visible before the activity is
        // recorded.
        started.add(controller.setup().get());
    }

    /** Waits, in real time, until the control point lists these boxes, and no other when only is true. */
    public static void listed(boolean only, String... addresses) throws InterruptedException {
        Set<String> wanted = new TreeSet<String>(Arrays.asList(addresses));
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Set<String> listed = new TreeSet<String>();
            // Iterates over a copy because the control point's threads add and drop devices while
            // it reads.
            for (UPnPDevice device : new ArrayList<UPnPDevice>(HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList())) {
                if (device != null) {
                    // Null entries are skipped. A device counts by what HuIpUtil.getPureIPAddress
                    // gives for its LocationURL.
                    listed.add(HuIpUtil.getPureIPAddress(device.LocationURL));
                }
            }
            if (only ? listed.equals(wanted) : listed.containsAll(wanted)) {
                return;
            }
            // Fails once 30 s of real time have passed, polling every 100 ms.
            assertTrue("the control point lists " + listed + ", not " + wanted, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /** Runs the app until the set-top box stand-in has printed this line for a packet. */
    public void received(SetTopBoxes boxes, String line) {
        // At most 30 steps, about 3 s of the app's clock.
        for (int i = 0; i < 30 && !boxes.received.contains(line); i++) {
            step();
        }
        assertTrue(boxes.received + " has no " + line, boxes.received.contains(line));
    }

    /** A box's UDP port on a loopback address, where the remote's packets arrive. */
    public static DatagramSocket box(String ip) throws IOException {
        // The 3 s timeout makes receive throw SocketTimeoutException instead of waiting forever.
        DatagramSocket box = new DatagramSocket(new InetSocketAddress(ip, 22558));
        box.setSoTimeout(3000);
        return box;
    }

    /** Runs the app a step, then gives back the next n packets that the box gets, each as "type data". */
    public List<String> receive(DatagramSocket box, int n) throws IOException {
        step();
        List<String> packets = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            byte[] buf = new byte[2048];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            box.receive(packet);
            // Every packet is exactly 1024 bytes: "hmxra" in bytes 0 to 8, the type in bytes 8 to
            // 16, and the data after that. Each field is zero-padded.
            assertEquals(1024, packet.getLength());
            assertEquals("hmxra", field(buf, 0, 8));
            packets.add(field(buf, 8, 16) + " " + field(buf, 16, 1024));
        }
        return packets;
    }

    private static String field(byte[] buf, int from, int to) {
        int end = from;
        while (end < to && buf[end] != 0) {
            end++;
        }
        // A field ends at its first zero byte or at its bound, and is decoded with the default
        // charset.
        return new String(buf, from, end - from);
    }

    /** Runs the app a while and checks that the box gets no packet. */
    public void assertNothingSent(DatagramSocket box) throws IOException {
        run(300);
        // The socket keeps this 500 ms timeout after the call.
        box.setSoTimeout(500);
        try {
            box.receive(new DatagramPacket(new byte[2048], 2048));
            fail("a packet was sent");
        } catch (SocketTimeoutException expected) {
            // nothing came
        }
    }

    /** The dialog on top, or null when none shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog stays set after it is dismissed, so isShowing decides.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone subtrees add nothing, nor does a TextView with empty text. The texts
        // come depth-first in tree order.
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
