/*
 * Drives the phone remote screens under Robolectric against UDP sockets and set-top boxes on
 * loopback addresses, checking the packets that each on-screen key, title-bar button and keyboard
 * action sends. Each test first stores the settings of a paired box through paired. It then starts
 * the remote with AppHost.rcuStart or with the plain launcher start and presses keys through
 * press, which predicts each packet. It compares those packets with what AppHost.receive collects,
 * both sorted so that arrival order does not matter. The tests use distinct 127.0.6.x addresses,
 * and the demo-mode tests check that nothing is sent and that the title opens the demo device
 * list.
 */
package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDemoDialog;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import settopbox.SetTopBoxes;

/** The phone remotes, started as the launcher starts them for a paired box, against a box on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRemoteTest {
    /**
     * Indexed by remote type, so type 1 reads "RCUTYPE_LIME", type 2 "RCUTYPE_LEGACY" and type 3
     * "RCUTYPE_LEGACY_SPP". Slot 0 is null and no test passes 0; paired given 0 would store a null
     * type and the name "Box null".
     */
    private static final String[] HMXCAP = { null, "RCUTYPE_LIME", "RCUTYPE_LEGACY", "RCUTYPE_LEGACY_SPP" };

    /** Each key of the type 1 remote and the code that it sends. */
    private static final Object[][] HMS_KEYS = {
        { R.id.mobile_navigation_hms_key_btn_guide, HuRcuKeyCode.eRcuKeyCode_GUIDE },
        { R.id.mobile_navigation_hms_key_btn_home, HuRcuKeyCode.eRcuKeyCode_HUB },
        { R.id.mobile_navigation_hms_key_btn_search, HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH },
        { R.id.mobile_navigation_hms_key_btn_plus, HuRcuKeyCode.eRcuKeyCode_PLUS },
        { R.id.mobile_navigation_hms_key_btn_vol_down, HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN },
        { R.id.mobile_navigation_hms_key_btn_vol_up, HuRcuKeyCode.eRcuKeyCode_VOLUMEUP },
        { R.id.mobile_navigation_hms_key_btn_ch_down, HuRcuKeyCode.eRcuKeyCode_PAGEDOWN },
        { R.id.mobile_navigation_hms_key_btn_ch_up, HuRcuKeyCode.eRcuKeyCode_PAGEUP },
        { R.id.mobile_navigation_hms_key_btn_up, HuRcuKeyCode.eRcuKeyCode_ARROWUP },
        { R.id.mobile_navigation_hms_key_btn_down, HuRcuKeyCode.eRcuKeyCode_ARROWDOWN },
        { R.id.mobile_navigation_hms_key_btn_left, HuRcuKeyCode.eRcuKeyCode_ARROWLEFT },
        { R.id.mobile_navigation_hms_key_btn_right, HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT },
        { R.id.mobile_navigation_hms_key_btn_ok, HuRcuKeyCode.eRcuKeyCode_OK },
        { R.id.mobile_navigation_hms_key_btn_back, HuRcuKeyCode.eRcuKeyCode_BACK },
        { R.id.mobile_navigation_hms_key_btn_exit, HuRcuKeyCode.eRcuKeyCode_EXIT },
        { R.id.mobile_numeric_hms_key_btn_red, HuRcuKeyCode.eRcuKeyCode_RED },
        { R.id.mobile_numeric_hms_key_btn_green, HuRcuKeyCode.eRcuKeyCode_GREEN },
        { R.id.mobile_numeric_hms_key_btn_yellow, HuRcuKeyCode.eRcuKeyCode_YELLOW },
        { R.id.mobile_numeric_hms_key_btn_blue, HuRcuKeyCode.eRcuKeyCode_BLUE },
        { R.id.mobile_numeric_hms_key_btn_num_0, HuRcuKeyCode.eRcuKeyCode_0 },
        { R.id.mobile_numeric_hms_key_btn_num_1, HuRcuKeyCode.eRcuKeyCode_1 },
        { R.id.mobile_numeric_hms_key_btn_num_2, HuRcuKeyCode.eRcuKeyCode_2 },
        { R.id.mobile_numeric_hms_key_btn_num_3, HuRcuKeyCode.eRcuKeyCode_3 },
        { R.id.mobile_numeric_hms_key_btn_num_4, HuRcuKeyCode.eRcuKeyCode_4 },
        { R.id.mobile_numeric_hms_key_btn_num_5, HuRcuKeyCode.eRcuKeyCode_5 },
        { R.id.mobile_numeric_hms_key_btn_num_6, HuRcuKeyCode.eRcuKeyCode_6 },
        { R.id.mobile_numeric_hms_key_btn_num_7, HuRcuKeyCode.eRcuKeyCode_7 },
        { R.id.mobile_numeric_hms_key_btn_num_8, HuRcuKeyCode.eRcuKeyCode_8 },
        { R.id.mobile_numeric_hms_key_btn_num_9, HuRcuKeyCode.eRcuKeyCode_9 },
        { R.id.mobile_numeric_hms_key_btn_mute, HuRcuKeyCode.eRcuKeyCode_MUTE },
        { R.id.mobile_numeric_hms_key_btn_wide, HuRcuKeyCode.eRcuKeyCode_WIDE },
        { R.id.mobile_media_playback_hms_key_btn_text, HuRcuKeyCode.eRcuKeyCode_TEXT },
        { R.id.mobile_media_playback_hms_key_btn_sub, HuRcuKeyCode.eRcuKeyCode_SUBTITLE },
        { R.id.mobile_media_playback_hms_key_btn_audio, HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE },
        { R.id.mobile_media_playback_hms_key_btn_ff, HuRcuKeyCode.eRcuKeyCode_BACKWARD },
        { R.id.mobile_media_playback_hms_key_btn_play, HuRcuKeyCode.eRcuKeyCode_PLAY },
        { R.id.mobile_media_playback_hms_key_btn_rew, HuRcuKeyCode.eRcuKeyCode_FORWARD },
        { R.id.mobile_media_playback_hms_key_btn_stop, HuRcuKeyCode.eRcuKeyCode_STOP },
        { R.id.mobile_media_playback_hms_key_btn_pause, HuRcuKeyCode.eRcuKeyCode_PAUSE },
        { R.id.mobile_media_playback_hms_key_btn_rec, HuRcuKeyCode.eRcuKeyCode_RECORD },
    };

    /** Each key of the legacy remote, "normal" and "upp", and the code that it sends. */
    private static final Object[][] LEGACY_KEYS = {
        { R.id.mobile_navigation_legacy_key_btn_info, HuRcuKeyCode.eRcuKeyCode_INFO },
        { R.id.mobile_navigation_legacy_key_btn_opt, HuRcuKeyCode.eRcuKeyCode_OPT },
        { R.id.mobile_navigation_legacy_key_btn_media, HuRcuKeyCode.eRcuKeyCode_MEDIA },
        { R.id.mobile_navigation_legacy_key_btn_guide, HuRcuKeyCode.eRcuKeyCode_GUIDE },
        { R.id.mobile_navigation_legacy_key_btn_vol_down, HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN },
        { R.id.mobile_navigation_legacy_key_btn_vol_up, HuRcuKeyCode.eRcuKeyCode_VOLUMEUP },
        { R.id.mobile_navigation_legacy_key_btn_ch_down, HuRcuKeyCode.eRcuKeyCode_PAGEDOWN },
        { R.id.mobile_navigation_legacy_key_btn_ch_up, HuRcuKeyCode.eRcuKeyCode_PAGEUP },
        { R.id.mobile_navigation_legacy_key_btn_up, HuRcuKeyCode.eRcuKeyCode_ARROWUP },
        { R.id.mobile_navigation_legacy_key_btn_down, HuRcuKeyCode.eRcuKeyCode_ARROWDOWN },
        { R.id.mobile_navigation_legacy_key_btn_left, HuRcuKeyCode.eRcuKeyCode_ARROWLEFT },
        { R.id.mobile_navigation_legacy_key_btn_right, HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT },
        { R.id.mobile_navigation_legacy_key_btn_ok, HuRcuKeyCode.eRcuKeyCode_OK },
        { R.id.mobile_navigation_legacy_key_btn_back, HuRcuKeyCode.eRcuKeyCode_BACK },
        { R.id.mobile_navigation_legacy_key_btn_exit, HuRcuKeyCode.eRcuKeyCode_EXIT },
        { R.id.mobile_numeric_legacy_key_btn_red, HuRcuKeyCode.eRcuKeyCode_RED },
        { R.id.mobile_numeric_legacy_key_btn_green, HuRcuKeyCode.eRcuKeyCode_GREEN },
        { R.id.mobile_numeric_legacy_key_btn_yellow, HuRcuKeyCode.eRcuKeyCode_YELLOW },
        { R.id.mobile_numeric_legacy_key_btn_blue, HuRcuKeyCode.eRcuKeyCode_BLUE },
        { R.id.mobile_numeric_legacy_key_btn_num_0, HuRcuKeyCode.eRcuKeyCode_0 },
        { R.id.mobile_numeric_legacy_key_btn_num_1, HuRcuKeyCode.eRcuKeyCode_1 },
        { R.id.mobile_numeric_legacy_key_btn_num_2, HuRcuKeyCode.eRcuKeyCode_2 },
        { R.id.mobile_numeric_legacy_key_btn_num_3, HuRcuKeyCode.eRcuKeyCode_3 },
        { R.id.mobile_numeric_legacy_key_btn_num_4, HuRcuKeyCode.eRcuKeyCode_4 },
        { R.id.mobile_numeric_legacy_key_btn_num_5, HuRcuKeyCode.eRcuKeyCode_5 },
        { R.id.mobile_numeric_legacy_key_btn_num_6, HuRcuKeyCode.eRcuKeyCode_6 },
        { R.id.mobile_numeric_legacy_key_btn_num_7, HuRcuKeyCode.eRcuKeyCode_7 },
        { R.id.mobile_numeric_legacy_key_btn_num_8, HuRcuKeyCode.eRcuKeyCode_8 },
        { R.id.mobile_numeric_legacy_key_btn_num_9, HuRcuKeyCode.eRcuKeyCode_9 },
        { R.id.mobile_numeric_legacy_key_btn_tvradio, HuRcuKeyCode.eRcuKeyCode_TVRADIO },
        { R.id.mobile_numeric_legacy_key_btn_list, HuRcuKeyCode.eRcuKeyCode_CHLIST },
        { R.id.mobile_media_playback_legacy_key_btn_portal, HuRcuKeyCode.eRcuKeyCode_IP_BROWSER },
        { R.id.mobile_media_playback_legacy_key_btn_mute, HuRcuKeyCode.eRcuKeyCode_MUTE },
        { R.id.mobile_media_playback_legacy_key_btn_wide, HuRcuKeyCode.eRcuKeyCode_WIDE },
        { R.id.mobile_media_playback_legacy_key_btn_vformat, HuRcuKeyCode.eRcuKeyCode_VFORMAT },
        { R.id.mobile_media_playback_legacy_key_btn_menu, HuRcuKeyCode.eRcuKeyCode_MENU },
        { R.id.mobile_media_playback_legacy_key_btn_text, HuRcuKeyCode.eRcuKeyCode_TEXT },
        { R.id.mobile_media_playback_legacy_key_btn_sub, HuRcuKeyCode.eRcuKeyCode_SUBTITLE },
        { R.id.mobile_media_playback_legacy_key_btn_audio, HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE },
        { R.id.mobile_media_playback_legacy_key_btn_refresh, HuRcuKeyCode.eRcuKeyCode_PREV },
        { R.id.mobile_media_playback_legacy_key_btn_ff, HuRcuKeyCode.eRcuKeyCode_BACKWARD },
        { R.id.mobile_media_playback_legacy_key_btn_play, HuRcuKeyCode.eRcuKeyCode_PLAY },
        { R.id.mobile_media_playback_legacy_key_btn_rew, HuRcuKeyCode.eRcuKeyCode_FORWARD },
        { R.id.mobile_media_playback_legacy_key_btn_fward, HuRcuKeyCode.eRcuKeyCode_NEXT },
        { R.id.mobile_media_playback_legacy_key_btn_stop, HuRcuKeyCode.eRcuKeyCode_STOP },
        { R.id.mobile_media_playback_legacy_key_btn_rec, HuRcuKeyCode.eRcuKeyCode_RECORD },
    };

    @Test
    public void typeOneKeysEachSendTheirRcuPacketToTheStoredBox() throws IOException {
        // The socket stands for the box, and try-with-resources closes it even when an assertion
        // fails.
        try (DatagramSocket box = AppHost.box("127.0.6.1")) {
            AppHost host = paired(1, "127.0.6.1", "false");
            host.start(AppHost.rcuStart(false, 1));
            assertEquals("Box RCUTYPE_LIME", text(host.top(), R.id.phone_remoteapp_actionbar_title));
            // receive is asked for as many packets as there are rows, and sorting both lists makes
            // the comparison ignore the order of arrival.
            assertEquals(sorted(press(host, HMS_KEYS)), sorted(host.receive(box, HMS_KEYS.length)));
        }
    }

    /**
     * Runs the legacy layout for type 2 ("normal") and type 3 ("upp") with the same LEGACY_KEYS
     * table. The pause key is pressed and expected only on type 3.
     */
    @Test
    public void legacyKeysEachSendTheirPacketAndOnlyUppHasPause() throws IOException {
        for (int type = 2; type <= 3; type++) {
            try (DatagramSocket box = AppHost.box("127.0.6." + type)) {
                AppHost host = paired(type, "127.0.6." + type, "false");
                host.start(AppHost.rcuStart(false, type));
                List<String> sent = press(host, LEGACY_KEYS);
                // press returns a new ArrayList, so the pause packet can be appended to the
                // expected list for type 3 alone.
                if (type == 3) {
                    sent.addAll(press(host, new Object[][] { { R.id.mobile_media_playback_legacy_key_btn_pause, HuRcuKeyCode.eRcuKeyCode_PAUSE } }));
                } else {
                    // On type 2 the pause button is absent from the layout altogether, so
                    // findViewById gives null rather than a hidden view.
                    assertNull(host.top().findViewById(R.id.mobile_media_playback_legacy_key_btn_pause));
                }
                assertEquals(sorted(sent), sorted(host.receive(box, sent.size())));
            }
        }
    }

    /**
     * On a type 2 remote, the hub button in the title bar must send exactly one packet, "rcu
     * 0001", in the same "rcu" plus four hex digits form that press predicts for keys.
     */
    @Test
    public void theTitleBarHubButtonSendsStandbyOnLegacyBoxes() throws IOException {
        try (DatagramSocket box = AppHost.box("127.0.6.4")) {
            AppHost host = paired(2, "127.0.6.4", "false");
            host.start(AppHost.rcuStart(false, 2)).findViewById(R.id.phone_remoteapp_actionbar_btn_hub).performClick();
            assertEquals(Arrays.asList("rcu 0001"), host.receive(box, 1));
        }
    }

    /**
     * Switches a type 1 remote to keyboard mode and checks that text edits, the Send action, Tab
     * and the delete button each send "key" packets. Back is checked to open no dialog. The Done
     * button returns to a remote whose keys send "rcu" packets, and the mode buttons swap the
     * layouts.
     */
    @Test
    public void keyboardModeMirrorsTheTypedTextAndItsButtonsActAsOnTheTablet() throws IOException {
        try (DatagramSocket box = AppHost.box("127.0.6.5")) {
            AppHost host = paired(1, "127.0.6.5", "false");
            Activity remote = host.start(AppHost.rcuStart(false, 1));
            remote.findViewById(R.id.keyboard_mode_btn).performClick();
            // The mode button shows that it is selected through its text colour, read back and
            // compared with the selected_btn_text colour resource.
            assertEquals(remote.getResources().getColor(R.color.selected_btn_text),
                    ((TextView) remote.findViewById(R.id.keyboard_mode_btn)).getCurrentTextColor());
            EditText input = (EditText) remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
            // Each change sends the whole field, not the typed letter: after "a" and then "b", the
            // box gets "key 3,0,a" and "key 3,0,ab".
            input.append("a");
            input.append("b");
            assertEquals(Arrays.asList("key 3,0,a", "key 3,0,ab"), sorted(host.receive(box, 2)));
            // The keyboard's Send action sends the text once more and clears the field.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // Sorted, the empty text of the cleared field, "key 3,0,", comes before the resent
            // "key 3,0,ab".
            assertEquals(Arrays.asList("key 3,0,", "key 3,0,ab"), sorted(host.receive(box, 2)));
            remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
            // A hardware Tab key goes out as "key 2,61,TAB", where 61 is the value of Android's
            // KeyEvent.KEYCODE_TAB.
            assertEquals(Arrays.asList("key 2,61,TAB"), host.receive(box, 1));
            input.append("c");
            remote.findViewById(R.id.search_text_delete_btn).performClick();
            // Appending "c" sends "key 3,0,c", and the delete button is expected to add two
            // empty-text packets, three in all. The empty ones sort first.
            assertEquals(Arrays.asList("key 3,0,", "key 3,0,", "key 3,0,c"), sorted(host.receive(box, 3)));
            // Back only hides the keyboard here; Done goes back to the remote, whose keys send.
            remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertNull(AppHost.dialog());
            // Done is clicked only after Back, so the keyboard is already hidden when the screen
            // goes back to the remote layout.
            remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_btn_send).performClick();
            host.away(100);
            remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok).performClick();
            // Back on the remote layout, the OK key sends an "rcu" packet again, the same "rcu
            // 0058" the paired-start test expects from OK.
            assertEquals(Arrays.asList("rcu 0058"), host.receive(box, 1));
            remote.findViewById(R.id.keyboard_mode_btn).performClick();
            // Keyboard mode and then remote mode: afterwards the OK key must exist again and the
            // text field must be gone.
            remote.findViewById(R.id.remote_mode_btn).performClick();
            assertNotNull(remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok));
            assertNull(remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext));
        }
    }

    /**
     * With DEMO_MODE stored as "true", every HMS_KEYS key is pressed and the socket must receive
     * nothing.
     */
    @Test
    public void inDemoModeKeysSendNothing() throws IOException {
        try (DatagramSocket box = AppHost.box("127.0.6.6")) {
            AppHost host = paired(1, "127.0.6.6", "true");
            host.start(AppHost.rcuStart(false, 1));
            press(host, HMS_KEYS);
            host.assertNothingSent(box);
        }
    }

    /**
     * Starts three boxes of different RCU types and opens the app with the paired start rather
     * than an rcuStart intent. It then switches through the title-bar device list among the two
     * legacy boxes, checking after each switch the activity, its type extra, its title and that OK
     * reaches the chosen box.
     */
    @Test
    public void thePairedStartOpensTheRemoteAndTheTitleOpensTheRemoteOfABoxOfAnotherType() throws Exception {
        // Each start below gives the box an address, a name, a model and an RCU type; the boxes
        // use the address read from the upnp.search.address system property.
        SetTopBoxes boxes = new SetTopBoxes(System.getProperty("upnp.search.address"));
        try {
            boxes.start("127.0.6.11", "Lounge", "HMS1000S", "RCUTYPE_LIME");
            boxes.start("127.0.6.12", "Den", "HDR-2000T", "RCUTYPE_LEGACY");
            boxes.start("127.0.6.13", "Loft", "HDR-2000T", "RCUTYPE_LEGACY_SPP");
            AppHost.listed(false, "127.0.6.11", "127.0.6.12", "127.0.6.13");
            AppHost host = paired(1, "127.0.6.11", "false");
            AppHost.wifi(true);
            host.start();
            // run(3000) gives the paired start time to reach the remote, whose OK key must then
            // reach Lounge with data=0058.
            host.run(3000).findViewById(R.id.mobile_navigation_hms_key_btn_ok).performClick();
            host.received(boxes, "Lounge (127.0.6.11): id=hmxra type=rcu data=0058");
            // Den is of type 2 ("normal"), Loft of type 3 ("upp"): each opens the other's remote.
            String[][] choices = { { "Den", "127.0.6.12", "normal" }, { "Loft", "127.0.6.13", "upp" }, { "Den", "127.0.6.12", "normal" } };
            // Den, Loft and then Den again, so that after the first switch from type 1 both
            // directions are covered: normal to upp and upp to normal.
            for (String[] box : choices) {
                host.top().findViewById(R.id.phone_remoteapp_actionbar_layout).performClick();
                host.run(100);
                // choose matches the row by its shown name and fails the test when no row shows
                // it.
                Screens.choose(host, (ListView) AppHost.dialog().findViewById(R.id.dialog_list_view), box[0]);
                assertEquals(HuRemoteMobileLegacyRcuActivity.class, host.top().getClass());
                // The remote type travels as the "type" string extra of the intent that started
                // the activity.
                assertEquals(box[2], host.top().getIntent().getStringExtra("type"));
                assertEquals(box[0], text(host.top(), R.id.phone_remoteapp_actionbar_title));
                host.top().findViewById(R.id.mobile_navigation_legacy_key_btn_ok).performClick();
                host.received(boxes, box[0] + " (" + box[1] + "): id=hmxra type=rcu data=0058");
            }
        } finally {
            // stop runs in finally so that the three boxes end even when an assertion fails.
            boxes.stop();
        }
    }

    /**
     * In demo mode the title opens a HuPhoneDeviceListDemoDialog. Clicking its third row, at
     * position 2, must open the legacy remote with type "upp".
     */
    @Test
    public void inDemoModeTheTitleOpensTheDemoListWhoseBoxesOpenTheirRemote() {
        AppHost host = paired(1, "127.0.6.8", "true");
        try {
            host.start(AppHost.rcuStart(false, 1)).findViewById(R.id.phone_remoteapp_actionbar_layout).performClick();
            ListView list = (ListView) AppHost.dialog().findViewById(R.id.dialog_list_view);
            assertTrue(AppHost.dialog() instanceof HuPhoneDeviceListDemoDialog);
            // Passes 2 as both the position and the id of the clicked row.
            list.performItemClick(list.getChildAt(2), 2, 2);
            host.run(100);
            assertEquals(HuRemoteMobileLegacyRcuActivity.class, host.top().getClass());
            assertEquals("upp", host.top().getIntent().getStringExtra("type"));
        } finally {
            // outOfDemoMode runs in finally, so it runs even when an assertion above fails.
            AppHost.outOfDemoMode("127.0.6.8");
        }
    }

    /** The settings that pairing with a box of this type stored, in a new run of the app. */
    private static AppHost paired(int type, String ip, String demo) {
        AppHost host = new AppHost(false);
        // store takes keys and values in turn. FREINDLY_NAME becomes "Box " plus the type string,
        // which the type 1 test reads back as the title "Box RCUTYPE_LIME".
        AppHost.store("WIZARD_COMPLETE", "true", "IP", ip, "HMXCAP_TYPE", HMXCAP[type], "FREINDLY_NAME", "Box " + HMXCAP[type],
                "DEMO_MODE", demo);
        return host;
    }

    /** Presses each key and gives back the packets that they should send. */
    private static List<String> press(AppHost host, Object[][] keys) {
        List<String> packets = new ArrayList<String>();
        for (Object[] key : keys) {
            // The top activity is looked up again for each key. Rows must hold an Integer view id
            // and a HuRcuKeyCode, or the casts throw ClassCastException.
            host.top().findViewById((Integer) key[0]).performClick();
            // Formats the code as four zero-padded lowercase hex digits: a value of 88 becomes
            // "rcu 0058".
            packets.add(String.format("rcu %04x", ((HuRcuKeyCode) key[1]).getValue()));
        }
        return packets;
    }

    /**
     * Throws, and so fails the calling test, when the view is missing or is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sorts the given list in place and returns that same object, so the argument must be a list
     * that can be sorted in place, such as the ArrayList from press.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
