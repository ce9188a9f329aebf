/*
 * Checks the two ways the app ends: Back on a screen asks before exiting, and broadcasts about
 * Wi-Fi and the locale are handled.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backOnTheIntroAndOnEachRemoteAsksToExitAndOkFinishesTheApp() {
        for (boolean tablet : new boolean[] { false, true }) { // a phone first: the tablet's screen stays
            AppHost host = new AppHost(tablet);
            backAsksToExit(host, Screens.intro(host));
            host = new AppHost(tablet);
            backAsksToExit(host, Screens.remote(host, tablet));
            // On the phone only, also checks the legacy remote started directly with type 2. Its
            // stored IP gives it a box address before the start.
            if (!tablet) {
                host = new AppHost(false);
                AppHost.store("IP", "127.0.5.9");
                backAsksToExit(host, host.start(AppHost.rcuStart(false, 2)));
            }
        }
    }

    @Test
    public void aLocaleChangeFinishesTheAppAndWifiGoingOffSaysSo() {
        AppHost host = new AppHost(false);
        Activity intro = Screens.intro(host);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        // Running the looper lets the broadcast reach the app before the toast is read.
        host.run(100);
        assertEquals(intro.getString(R.string.str_mesg_3127_id), ShadowToast.getTextOfLatestToast());
        assertFalse(intro.isFinishing());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        host.run(100);
        assertTrue(intro.isFinishing());
    }

    /** Back on the screen asks to exit: Cancel keeps the screen, OK finishes it. */
    private static void backAsksToExit(AppHost host, Activity screen) {
        // Cancel comes first so the same screen is still there to ask again. In the other order,
        // the screen would already be finishing before Cancel was checked.
        for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog ask = (AlertDialog) AppHost.dialog();
            assertEquals(screen.getString(R.string.str_mobile_0152_id),
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ask.getButton(button).performClick();
            host.run(100);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, screen.isFinishing());
        }
    }
}
