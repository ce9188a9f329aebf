/*
 * Covers the help screen reached from the tablet remote and the user guides: how their tabs switch
 * pages, how Close behaves, and where "do not display again" stores its opt-out and what it
 * changes on the next start of a remote.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvavik.mobile.remote.activities.HuRemoteHelpActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteUserGuideActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileUserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpAndGuideTest {

    @Test
    public void helpShowsItsIntroThenThePageOfEachTabAndCloses() {
        AppHost host = new AppHost(true);
        Activity help = Screens.click(host, Screens.remote(host, true), R.id.remoteapp_actionbar_btn_help);
        assertEquals(HuRemoteHelpActivity.class, help.getClass());
        // Before any tab is pressed, the intro shows and the page area is hidden.
        assertEquals(View.VISIBLE, help.findViewById(R.id.remoteapp_help_intro).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.remoteapp_help_sub_page).getVisibility());

        // Each row pairs a tab button with the page it should show.
        int[][] tabs = {
            { R.id.remoteapp_help_rcu_btn, R.id.remoteapp_help_sub_page_rcu },
            { R.id.remoteapp_help_qwerty_keyboard_btn, R.id.remoteapp_help_sub_page_keyboard },
            { R.id.remoteapp_help_supported_device_btn, R.id.remoteapp_help_sub_page_supported },
        };
        for (int[] tab : tabs) {
            help.findViewById(tab[0]).performClick();
            assertEquals(View.GONE, help.findViewById(R.id.remoteapp_help_intro).getVisibility());
            // Checks every tab after each press. Only the pressed button is selected and only its
            // page is visible, so a tab that fails to hide another page is caught.
            for (int[] other : tabs) {
                assertEquals(other == tab, help.findViewById(other[0]).isSelected());
                assertEquals(other == tab ? View.VISIBLE : View.GONE, help.findViewById(other[1]).getVisibility());
            }
        }
        assertEquals("- HMS-1000S/DE",
                ((TextView) help.findViewById(R.id.remoteapp_help_sub_page_supported_device_2_text)).getText().toString());
        help.findViewById(R.id.remoteapp_help_close_btn).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theGuideOfTheRemoteOnTopShowsItsTypeAndCloseJustClosesIt() {
        AppHost host = new AppHost(false);
        AppHost.store("IP", "127.0.5.3");
        // The legacy remote's class goes to Screens.topTask before the remote starts.
        Screens.topTask(HuRemoteMobileLegacyRcuActivity.class);
        host.start(AppHost.rcuStart(false, 2));
        // The remote starts its guide on start-up. AppHost.step launches it on top, so the top
        // after running is the guide.
        Activity guide = host.run(100);
        assertEquals(HuRemoteMobileUserGuideActivity.class, guide.getClass());
        assertEquals("Turn off the STB", ((TextView) guide.findViewById(R.id.remoteapp_user_guide_switchapps)).getText().toString());
        assertEquals("Settings/Help", ((TextView) guide.findViewById(R.id.remoteapp_user_guide_setting)).getText().toString());
        guide.findViewById(R.id.phone_remoteapp_hms_user_guide_close_btn).performClick();
        assertTrue(guide.isFinishing());
        // Close alone stores nothing under the legacy key.
        assertNull(HuRemoteSettings.getInstance().getValue("UG_LEGACY"));
    }

    @Test
    public void doNotDisplayAgainStoresTheOptOutOfTheGuideTypeAndNoTypeMeansHms() {
        AppHost host = new AppHost(true);
        // Started with type "ott", the opt-out is stored under UG_OTT and the HMS key stays unset.
        Activity guide = host.start(new Intent(RuntimeEnvironment.getApplication(), HuRemoteUserGuideActivity.class).putExtra("user_guide_type", "ott"));
        guide.findViewById(R.id.remoteapp_user_guide_do_not_display_btn).performClick();
        assertEquals("do_not_display_again", HuRemoteSettings.getInstance().getValue("UG_OTT"));
        assertNull(HuRemoteSettings.getInstance().getValue("UG_HMS"));

        // Built from the previous guide as context, with no user_guide_type extra. Its opt-out
        // lands under UG_HMS.
        guide = host.start(new Intent(guide, HuRemoteMobileUserGuideActivity.class));
        assertEquals("Settings/Help", ((TextView) guide.findViewById(R.id.remoteapp_user_guide_setting)).getText().toString());
        guide.findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn).performClick();
        assertEquals("do_not_display_again", HuRemoteSettings.getInstance().getValue("UG_HMS"));
    }

    @Test
    public void aRemotesStartOpensItsGuideUntilDoNotDisplayAgainIsStored() {
        AppHost host = new AppHost(true);
        // Type 1 and RCUTYPE_LIME make this the tablet's HMS remote.
        AppHost.store("IP", "127.0.5.2", "HMXCAP_TYPE", "RCUTYPE_LIME");
        Screens.topTask(HuRemoteHmsRcuActivity.class);
        Intent remote = AppHost.rcuStart(true, 1);
        host.start(remote);
        Activity guide = host.run(100);
        assertEquals(HuRemoteUserGuideActivity.class, guide.getClass());
        guide.findViewById(R.id.remoteapp_user_guide_do_not_display_btn).performClick();
        assertTrue(guide.isFinishing());
        assertEquals("do_not_display_again", HuRemoteSettings.getInstance().getValue("UG_HMS"));

        // The same intent again: with UG_HMS stored, no guide is launched, so the remote stays on
        // top.
        host.start(remote);
        assertEquals(HuRemoteHmsRcuActivity.class, host.run(100).getClass());
    }
}
