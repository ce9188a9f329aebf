/*
 * Drives the hub screen opened from a remote's action bar, on the tablet and on the phone.
 * Packages are made known to the app through Screens.install before the remote starts. The tests
 * check each tile's art, that a tile whose app is installed starts that app and finishes both hub
 * and remote, and that a tile whose app is missing offers the store. They also check the hub
 * button and Close.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.activities.HuHubActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Test
    public void theRemoteTileGoesBackAndATileWhoseAppIsInstalledStartsItAndClosesTheAppsScreens() {
        AppHost host = new AppHost(true);
        // Installs the live TV package with the activity that the guide tile starts.
        Screens.install("com.welvavik.mobile.livetv", "com.welvavik.mobile.livetv.main.HuLiveTvAppMainActivity");
        Activity remote = Screens.remote(host, true);
        Activity hub = Screens.click(host, remote, R.id.remoteapp_actionbar_btn_hub);
        // The remote tile finishes the hub rather than starting anything.
        hub.findViewById(R.id.btn_remoteapp).performClick();
        assertTrue(hub.isFinishing());
        // the remote that the hub uncovered is the screen that starts the next ones
        assertSame(remote, host.back());
        assertSame(remote, HuActivity.getCurrentHuActivity());
        hub = Screens.click(host, remote, R.id.remoteapp_actionbar_btn_hub);
        assertEquals(HuHubActivity.class, hub.getClass());
        assertFalse(hub.isFinishing());
        // an overlay over the remote, with no window title bar
        TypedArray window = hub.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowIsTranslucent });
        assertTrue(window.getBoolean(0, false));
        assertTrue(hub.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // With live TV installed, the TV and guide tiles use their plain art, while the media
        // center tile uses its _down variant.
        assertEquals(R.drawable.remoteapp_selector_hub_icon_tv, art(hub, R.id.hub_icon_livetv));
        assertEquals(R.drawable.remoteapp_selector_hub_icon_guide, art(hub, R.id.hub_icon_tvguide));
        assertEquals(R.drawable.remoteapp_selector_hub_icon_contents_down, art(hub, R.id.hub_icon_mediacenter));
        assertEquals(R.drawable.remoteapp_selector_hub_icon_remoteapp, art(hub, R.id.hub_icon_remoteapp));

        hub.findViewById(R.id.btn_tvguide).performClick();
        // Taking the intent off the queue here means the next host.run does not try to launch it
        // as one of the app's activities.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("com.welvavik.mobile.livetv", "com.welvavik.mobile.livetv.main.HuLiveTvAppMainActivity"),
                started.getComponent());
        host.run(100);
        // Starting another app finishes the hub and the remote beneath it.
        assertTrue(hub.isFinishing());
        assertTrue(remote.isFinishing());
    }

    @Test
    public void aTileWhoseAppIsMissingOffersTheStoreAndTheHubButtonOrCloseGoesBack() {
        AppHost host = new AppHost(false);
        // the live TV package without the activity that the hub starts counts as missing
        Screens.install("com.welvavik.mobile.livetvphone", null);
        Activity remote = Screens.remote(host, false);
        Activity hub = Screens.click(host, remote, R.id.phone_remoteapp_actionbar_btn_hub);
        assertEquals(HuRemoteMobileHubActivity.class, hub.getClass());
        // On the phone, both tiles show their _down art when the live TV package has no such
        // activity.
        assertEquals(R.drawable.phone_remoteapp_selector_hub_icon_tv_down, art(hub, R.id.mobile_remoteapp_home_btn_livetv));
        assertEquals(R.drawable.phone_remoteapp_selector_hub_icon_contents_down, art(hub, R.id.mobile_remoteapp_home_btn_contentsplayback));

        for (int tile : new int[] { R.id.mobile_remoteapp_home_btn_livetv, R.id.mobile_remoteapp_home_btn_contentsplayback }) {
            hub.findViewById(tile).performClick();
            AlertDialog prompt = (AlertDialog) AppHost.dialog();
            assertEquals(hub.getString(R.string.str_mesg_3600_id),
                    ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog delivers a button click through a handler message, so the looper must
            // idle before the store intent exists.
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each tile asks for its own phone package on the store.
            assertEquals(tile == R.id.mobile_remoteapp_home_btn_livetv ? "market://details?id=com.welvavik.mobile.livetvphone"
                    : "market://details?id=com.welvavik.mobile.mediaplayerphone", store.getDataString());
            // Dismisses the prompt so that AppHost.dialog finds the next tile's prompt.
            prompt.dismiss();
        }
        // With the hub's class given to topTask, the hub button on the remote finishes the hub.
        Screens.topTask(HuRemoteMobileHubActivity.class);
        Screens.click(host, remote, R.id.phone_remoteapp_actionbar_btn_hub);
        assertTrue(hub.isFinishing());

        // With the remote's class given instead, the button opens a new hub, and its Close
        // finishes only that hub.
        Screens.topTask(remote.getClass());
        hub = Screens.click(host, remote, R.id.phone_remoteapp_actionbar_btn_hub);
        hub.findViewById(R.id.phone_remoteapp_hms_home_close_btn).performClick();
        assertTrue(hub.isFinishing());
        assertFalse(remote.isFinishing());
        // Pops the finished hub off AppHost's stack so the remote is on top and resumed again.
        host.back();

        // on a device with no store app, OK opens nothing and the hub stays
        hub = Screens.click(host, remote, R.id.phone_remoteapp_actionbar_btn_hub);
        // From here on, Robolectric starts only intents that resolve to a known activity. The
        // market link has no handler, so nothing starts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        hub.findViewById(R.id.mobile_remoteapp_home_btn_livetv).performClick();
        ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(hub.isFinishing());
    }

    /**
     * Resource id that the view's background drawable was created from.
     */
    private static int art(Activity hub, int view) {
        return shadowOf(hub.findViewById(view).getBackground()).getCreatedFromResId();
    }
}
