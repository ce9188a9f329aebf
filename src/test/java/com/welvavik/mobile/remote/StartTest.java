/*
 * Robolectric tests of the app's first screens. Each builds an AppHost for a phone (false) or a
 * tablet (true), may store settings and a Wi-Fi state, and starts it. It then advances the host
 * with run and checks the top activity or the dialog that is shown.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.welvavik.mobile.remote.activities.HuRemoteIntroActivity;
import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheSplashThenTheIntro() {
        // Both form factors go through the same steps, and only the expected intro class differs:
        // HuRemoteIntroActivity on a tablet, HuRemoteMobileIntroActivity on a phone.
        for (boolean tablet : new boolean[] { false, true }) {
            AppHost host = new AppHost(tablet);
            host.start();
            // At 1500 the main activity must still be on top; the intro is expected only after a
            // further 1000.
            host.run(1500);
            assertTrue(host.top() instanceof HuRemoteAppMainActivity);
            host.run(1000);
            assertEquals(tablet ? HuRemoteIntroActivity.class : HuRemoteMobileIntroActivity.class, host.top().getClass());
            TextView welcome = (TextView) host.top().findViewById(R.id.remoteapp_intro_promotion_content_txt);
            // Only a prefix is checked, so the welcome text may carry more after the string
            // resource.
            assertTrue(welcome.getText().toString().startsWith(host.top().getString(R.string.str_mesg_4291_id)));
        }
    }

    @Test
    public void aSearchThatEndsWhileTheIntroIsAwayShowsItsResultOnReturn() {
        for (boolean tablet : new boolean[] { false, true }) {
            AppHost host = new AppHost(tablet);
            Screens.click(host, Screens.intro(host), R.id.remoteapp_intro_start_btn);
            host.away(10500);
            assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).get(0)
                    .startsWith(host.top().getString(R.string.str_mesg_3346_id)));
            AppHost.dialog().dismiss();
        }
    }

    @Test
    public void withoutWifiThePairedStartSaysSoAndItsOkOpensTheIntro() {
        AppHost host = new AppHost(false);
        // There is no wifi(true) call here, unlike the next test, so the paired start runs without
        // Wi-Fi.
        AppHost.store("WIZARD_COMPLETE", "true");
        host.start();
        AlertDialog dialog = (AlertDialog) AppHost.dialog();
        assertEquals(host.top().getString(R.string.str_mesg_3596_id),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        assertEquals(HuRemoteMobileIntroActivity.class, host.top().getClass());
    }

    @Test
    public void onWifiWithNoBoxAnsweringThePairedStartOpensTheIntro() {
        AppHost host = new AppHost(true);
        AppHost.store("WIZARD_COMPLETE", "true", "IP", "127.0.0.9");
        AppHost.wifi(true);
        host.start();
        host.run(3000);
        assertEquals(HuRemoteIntroActivity.class, host.top().getClass());
    }
}
