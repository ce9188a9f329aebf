/*
 * Each test brings up just the boxes it needs through boxesUp, then drives the intro's Start or
 * Refresh on a phone or tablet and reads the device list dialog. It checks which remote activity
 * and type extra the chosen box leads to, and the settings stored on pairing. Box state lives in
 * the static sBoxes and sUp, shared by every test in the class and cleared after the last one.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import opentools.upnp.UPnPDevice;
import settopbox.SetTopBoxes;

/**
 * Finding and pairing a box, against the set-top box stand-in on loopback. Discovery runs in real
 * time, so each test first waits until the control point lists just the boxes that it needs; the
 * order of the tests only saves some of that waiting.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PairingTest {
    private static final String LIVING_ROOM = "127.0.3.1";
    private static final String BEDROOM = "127.0.3.2";
    private static final String KITCHEN = "127.0.3.3";
    private static final String STUDY = "127.0.3.4";
    private static final String ATTIC = "127.0.3.5";
    /**
     * Columns: address, friendly name, product model and capability tag, each passed as is to
     * SetTopBoxes.start.
     */
    private static final String[][] BOXES = {
        { LIVING_ROOM, "Living room", "HMS1000S", "RCUTYPE_LIME" },
        { BEDROOM, "Bedroom", "HDR-2000T", "RCUTYPE_LEGACY" },
        { KITCHEN, "Kitchen", "HDR-2000T", "RCUTYPE_LEGACY_SPP" },
        { STUDY, "Study", "HMS1000T", null }, // no capability tag
        { ATTIC, "Attic", "HSO1000", "HX_N_LINK_ALL" }, // a capability of no remote type
    };
    private static SetTopBoxes sBoxes;
    /**
     * Addresses started and not yet stopped, so boxesUp only starts or stops the boxes that
     * change.
     */
    private static final Set<String> sUp = new HashSet<String>();

    @BeforeClass
    public static void standIn() throws Exception {
        // The search address comes from the upnp.search.address system property.
        sBoxes = new SetTopBoxes(System.getProperty("upnp.search.address"));
    }

    @AfterClass
    public static void noBoxLeft() throws Exception {
        // With no addresses, boxesUp stops every box still up and waits until the control point
        // lists none.
        boxesUp();
        sBoxes.stop();
    }

    @Test
    public void tabletListsTheBoxesOfType1AndPairsWithTheChosenOne() throws Exception {
        boxesUp(LIVING_ROOM, BEDROOM, KITCHEN, STUDY, ATTIC);
        AppHost host = search(true);
        ListView list = (ListView) AppHost.dialog().findViewById(R.id.hudialog_dlnadevicelist_view_listview);
        // Only the RCUTYPE_LIME box is listed on the tablet; the other four are left out.
        assertEquals(Arrays.asList("Living room"), AppHost.texts(list));
        Screens.choose(host, list, "Living room");
        assertEquals(HuRemoteHmsRcuActivity.class.getName(), lastStarted(host).getComponent().getClassName());
        assertPairedWith(LIVING_ROOM, "Living room", "HMS1000S", "RCUTYPE_LIME");
    }

    @Test
    public void phoneListsEveryBoxWithACapabilityAndPairsWithTheChosenOne() throws Exception {
        boxesUp(LIVING_ROOM, BEDROOM, KITCHEN, STUDY, ATTIC);
        AppHost host = search(false);
        ListView list = (ListView) AppHost.dialog().findViewById(R.id.dialog_list_view);
        // Each listed box shows its name and its address. Four boxes have a capability, so there
        // are eight texts. Study, with none, is missing, and Attic is shown though its tag has no
        // remote. Both sides are sets, so the order of discovery does not matter.
        assertEquals(new TreeSet<String>(Arrays.asList("Living room", LIVING_ROOM, "Bedroom", BEDROOM,
                "Kitchen", KITCHEN, "Attic", ATTIC)), new TreeSet<String>(AppHost.texts(list)));
        Screens.choose(host, list, "Bedroom");
        Intent remote = lastStarted(host);
        assertEquals(HuRemoteMobileLegacyRcuActivity.class.getName(), remote.getComponent().getClassName());
        assertEquals("normal", remote.getStringExtra("type"));
        assertPairedWith(BEDROOM, "Bedroom", "HDR-2000T", "RCUTYPE_LEGACY");
    }

    @Test
    public void phoneOpensTheRemoteOfEachTypeAndNoneForAnUnknownType() throws Exception {
        boxesUp(LIVING_ROOM, BEDROOM, KITCHEN, STUDY, ATTIC);
        // Rows hold the box to choose, the remote class expected or null, and the type extra
        // expected.
        String[][] choices = {
            { "Attic", null, null },
            { "Living room", HuRemoteMobileHmsRcuActivity.class.getName(), null },
            { "Kitchen", HuRemoteMobileLegacyRcuActivity.class.getName(), "upp" },
        };
        for (String[] choice : choices) {
            // A fresh search for each choice, since a choice that opens a remote leaves the intro.
            AppHost host = search(false);
            Dialog dialog = AppHost.dialog();
            int started = host.intents.size();
            Screens.choose(host, (ListView) dialog.findViewById(R.id.dialog_list_view), choice[0]);
            if (choice[1] == null) {
                // For Attic, no intent is started and the same list dialog stays up.
                assertEquals(started, host.intents.size());
                assertSame(dialog, AppHost.dialog());
            } else {
                assertEquals(choice[1], lastStarted(host).getComponent().getClassName());
                assertEquals(choice[2], lastStarted(host).getStringExtra("type"));
            }
        }
    }

    @Test
    public void noBoxOfType1OnTheTabletAlertsAndRefreshFindsOneThatCameUpSince() throws Exception {
        boxesUp(STUDY);
        AppHost host = search(true);
        // Ten seconds on the app's clock lets the search end without a type 1 box.
        host.run(10000);
        AlertDialog alert = (AlertDialog) AppHost.dialog();
        // The tablet joins the two messages with a line break.
        assertEquals(host.top().getString(R.string.str_mesg_3346_id) + "\n" + host.top().getString(R.string.str_mesg_3347_id),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        // After OK, the intro offers Refresh and Try in place of Start.
        assertRefreshAndTryShow(host);

        boxesUp(STUDY, LIVING_ROOM);
        host.top().findViewById(R.id.remoteapp_intro_refresh_button).performClick();
        host.run(100);
        assertEquals(Arrays.asList("Living room"),
                AppHost.texts(AppHost.dialog().findViewById(R.id.hudialog_dlnadevicelist_view_listview)));
        // a list closed stays closed: the search's timeout comes to nothing
        AppHost.dialog().dismiss();
        // Runs past the time the refreshed search would end.
        host.run(10000);
        assertNull(AppHost.dialog());
    }

    @Test
    public void whenABoxStopsAnsweringThePhoneDropsItAndRefreshFindsOneThatCameUpSince() throws Exception {
        boxesUp(LIVING_ROOM, BEDROOM, KITCHEN, STUDY, ATTIC);
        AppHost host = search(false);
        // Eight texts, as in the phone listing above.
        assertEquals(8, AppHost.texts(AppHost.dialog().findViewById(R.id.dialog_list_view)).size());
        AppHost.dialog().dismiss();

        boxesUp(STUDY);
        host.top().findViewById(R.id.remoteapp_intro_start_btn).performClick();
        host.run(10000);
        Dialog message = AppHost.dialog();
        // The phone joins the same two messages with a space and shows them above its own OK
        // button.
        assertEquals(Arrays.asList(host.top().getString(R.string.str_mesg_3346_id) + " "
                + host.top().getString(R.string.str_mesg_3347_id), host.top().getString(R.string.str_ok_id)),
                AppHost.texts(message.getWindow().getDecorView()));
        message.findViewById(R.id.dialog_ok).performClick();
        host.run(100);
        assertNull(AppHost.dialog());
        assertRefreshAndTryShow(host);

        boxesUp(STUDY, LIVING_ROOM);
        host.top().findViewById(R.id.remoteapp_intro_refresh_button).performClick();
        host.run(100);
        // The name comes before the address in each row.
        assertEquals(Arrays.asList("Living room", LIVING_ROOM), AppHost.texts(AppHost.dialog().findViewById(R.id.dialog_list_view)));
    }

    @Test
    public void onWifiThePairedStartOpensTheRemoteOfTheStoredBoxWhenItAnswers() throws Exception {
        boxesUp(LIVING_ROOM, BEDROOM, KITCHEN, STUDY, ATTIC);
        AppHost host = new AppHost(false);
        // Settings as a finished pairing with Bedroom would leave them. With Wi-Fi on, the start
        // goes to the stored box's remote instead of the intro.
        AppHost.store("WIZARD_COMPLETE", "true", "IP", BEDROOM, "HMXCAP_TYPE", "RCUTYPE_LEGACY");
        AppHost.wifi(true);
        host.start();
        host.run(3000);
        assertEquals(HuRemoteMobileLegacyRcuActivity.class.getName(), lastStarted(host).getComponent().getClassName());
        assertEquals("normal", lastStarted(host).getStringExtra("type"));

        // boxes whose description URL has a short port, or none
        List<UPnPDevice> listed = HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList();
        // Added straight into the control point's list, locking it as the code elsewhere does. One
        // URL has port 80 and the other no port.
        UPnPDevice[] devices = { new UPnPDevice(), new UPnPDevice() };
        devices[0].LocationURL = "http://127.0.3.8:80";
        devices[1].LocationURL = "http://127.0.3.9/description.xml";
        synchronized (listed) {
            listed.addAll(Arrays.asList(devices));
        }
        try {
            host = new AppHost(false);
            // The stored IP matches the listed device without a port.
            AppHost.store("WIZARD_COMPLETE", "true", "IP", "127.0.3.9", "HMXCAP_TYPE", "RCUTYPE_LEGACY");
            host.start();
            host.run(3000);
            assertEquals(HuRemoteMobileLegacyRcuActivity.class.getName(), lastStarted(host).getComponent().getClassName());
        } finally {
            synchronized (listed) {
                listed.removeAll(Arrays.asList(devices));
            }
        }
    }

    /** Exactly these boxes answer; waits, in real time, until the control point lists just them. */
    private static void boxesUp(String... addresses) throws Exception {
        Set<String> wanted = new TreeSet<String>(Arrays.asList(addresses));
        for (String[] box : BOXES) {
            // sUp.add is false for a box already up, so that box is not started a second time.
            if (wanted.contains(box[0]) && sUp.add(box[0])) {
                sBoxes.start(box[0], box[1], box[2], box[3]);
            } else if (!wanted.contains(box[0]) && sUp.remove(box[0])) {
                sBoxes.stop(box[0]);
            }
        }
        // Blocks in real time for up to 30 seconds, and fails if the list does not match.
        AppHost.listed(true, addresses);
    }

    /** A first start's intro with its Start pressed, which starts the search for boxes. */
    private static AppHost search(boolean tablet) {
        AppHost host = new AppHost(tablet);
        Screens.click(host, Screens.intro(host), R.id.remoteapp_intro_start_btn);
        return host;
    }

    private static Intent lastStarted(AppHost host) {
        // The newest intent AppHost saw. It throws when the app has started nothing yet.
        return host.intents.get(host.intents.size() - 1);
    }

    /**
     * Checks the settings that pairing stores, read back under their keys as spelled. DEMO_MODE
     * must be "false" and WIZARD_COMPLETE "true".
     */
    private static void assertPairedWith(String ip, String name, String model, String hmxcap) {
        HuRemoteSettings settings = HuRemoteSettings.getInstance();
        assertEquals(ip, settings.getValue("IP"));
        assertTrue(settings.getValue("UDN").startsWith("uuid:"));
        assertEquals(name, settings.getValue("FREINDLY_NAME"));
        assertEquals(model, settings.getValue("PRODUCT_NAME"));
        assertEquals(hmxcap, settings.getValue("HMXCAP_TYPE"));
        assertEquals("true", settings.getValue("WIZARD_COMPLETE"));
        assertEquals("false", settings.getValue("DEMO_MODE"));
    }

    private static void assertRefreshAndTryShow(AppHost host) {
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.remoteapp_intro_refresh_button).getVisibility());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.remoteapp_intro_trial_button).getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.remoteapp_intro_start_btn).getVisibility());
    }
}
