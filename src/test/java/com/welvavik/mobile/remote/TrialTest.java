package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    @Test
    public void phoneTrialListsThreeDemoBoxesAndOpensTheRemoteOfTheChosenOneInDemoMode() {
        AppHost host = new AppHost(false);
        host.notLaunched.add(HuRemoteMobileLegacyRcuActivity.class);
        ListView list = (ListView) demoList(host, false).findViewById(R.id.dialog_list_view);
        assertEquals(Arrays.asList("HMS1000S", "192.168.25.25", "HMS(legacy)", "192.168.25.26", "HMS(legacy_spp)", "192.168.25.27"),
                AppHost.texts(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.run(100);
        Intent remote = host.intents.get(host.intents.size() - 1);
        assertEquals(HuRemoteMobileLegacyRcuActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals("normal", remote.getStringExtra("type"));
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
    }

    @Test
    public void tabletTrialOpensTheRemoteOfTheDemoBoxInDemoMode() {
        AppHost host = new AppHost(true);
        host.notLaunched.add(HuRemoteHmsRcuActivity.class);
        ListView list = (ListView) demoList(host, true).findViewById(R.id.hudialog_dlnadevicelist_view_listview);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.run(100);
        assertEquals(HuRemoteHmsRcuActivity.class.getName(), host.intents.get(host.intents.size() - 1).getComponent().getClassName());
        assertEquals("true", HuRemoteSettings.getInstance().getValue("DEMO_MODE"));
    }

    /** The demo list that Try opens on the intro once a search has found no box. */
    private static Dialog demoList(AppHost host, boolean tablet) {
        Activity intro = Screens.intro(host);
        intro.findViewById(R.id.remoteapp_intro_start_btn).performClick();
        host.run(10000);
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
}
