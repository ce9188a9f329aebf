package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramSocket;
import java.util.Arrays;

/**
 * The trial from the intro's Try. The demo boxes' addresses are of no machine here, so once a demo
 * box is chosen the test points the IP setting at a loopback socket before its remote starts: no
 * key can go to the demo list's address, and the socket shows that none goes anywhere.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
    /**
     * The trial's IP setting points here; the socket must stay empty.
     */
    private DatagramSocket mBox;

    @Test
    public void phoneTrialListsThreeDemoBoxesAndOpensTheRemoteOfTheChosenOneWhoseKeysSendNothing() throws Exception {
        AppHost host = new AppHost(false);
        // The six texts are three rows of name then address; position 1 picks HMS(legacy), whose
        // remote is the legacy one.
        ListView list = (ListView) demoList(host, false).findViewById(R.id.dialog_list_view);
        assertEquals(Arrays.asList("HMS1000S", "192.168.25.25", "HMS(legacy)", "192.168.25.26", "HMS(legacy_spp)", "192.168.25.27"),
                AppHost.texts(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity remote = startsWithoutABox(host);
        assertEquals(HuRemoteMobileLegacyRcuActivity.class, remote.getClass());
        assertEquals("normal", remote.getIntent().getStringExtra("type"));
        remote.findViewById(R.id.mobile_navigation_legacy_key_btn_ok).performClick();
        remote.findViewById(R.id.mobile_navigation_legacy_key_btn_vol_up).performClick();
        host.assertNothingSent(mBox);
    }

    @Test
    public void tabletTrialOpensTheRemoteOfTheDemoBoxWhoseKeysSendNothing() throws Exception {
        AppHost host = new AppHost(true);
        ListView list = (ListView) demoList(host, true).findViewById(R.id.hudialog_dlnadevicelist_view_listview);
        // The tablet list has a single row, product and address in one text.
        assertEquals(Arrays.asList("HMS-1000S/DE 192.168.25.25"), AppHost.texts(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity remote = startsWithoutABox(host);
        assertEquals(HuRemoteHmsRcuActivity.class, remote.getClass());
        remote.findViewById(R.id.remoteapp_key_hms_remote_simple_ok).performClick();
        remote.findViewById(R.id.remoteapp_key_hms_remote_simple_volume_up).performClick();
        host.assertNothingSent(mBox);
    }

    @After
    public void outOfDemoMode() {
        // Always runs, since choosing a demo box turns DEMO_MODE on.
        AppHost.outOfDemoMode("127.0.5.1");
        if (mBox != null) {
            mBox.close();
        }
    }

    /** The demo list that Try opens on the intro once a search has found no box. */
    private static Dialog demoList(AppHost host, boolean tablet) {
        Activity intro = Screens.intro(host);
        intro.findViewById(R.id.remoteapp_intro_start_btn).performClick();
        // 10 s lets the search end with no box found; its dialog is closed before Try.
        host.run(10000);
        // The no-box dialog is an AlertDialog on the tablet and a custom layout on the phone.
        if (tablet) {
            ((AlertDialog) AppHost.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            AppHost.dialog().findViewById(R.id.dialog_ok).performClick();
        }
        host.run(100);
        intro.findViewById(R.id.remoteapp_intro_trial_button).performClick();
        host.run(100);
        return AppHost.dialog();
    }

    /** The chosen demo box's remote, with the IP setting on a loopback socket where no box is. */
    private Activity startsWithoutABox(AppHost host) throws Exception {
        // Choosing a demo box must already have turned demo mode on.
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
        mBox = AppHost.box("127.0.5.1");
        AppHost.store("IP", "127.0.5.1");
        return host.run(100);
    }
}
