package com.welvavik.mobile.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDemoDialog;
import com.welvavik.hlib.HuIpUtil;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import opentools.upnp.UPnPDevice;
import settopbox.SetTopBoxes;

/** The phone remotes, started as the launcher starts them for a paired box, against a box on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRemoteTest {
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
        try (DatagramSocket box = box("127.0.6.1")) {
            AppHost host = paired(1, "127.0.6.1", "false");
            host.start(rcuStart(1));
            assertEquals("Box RCUTYPE_LIME", text(host.top(), R.id.phone_remoteapp_actionbar_title));
            assertEquals(sorted(press(host, HMS_KEYS)), sorted(receive(host, box, HMS_KEYS.length)));
        }
    }

    @Test
    public void legacyKeysEachSendTheirPacketAndOnlyUppHasPause() throws IOException {
        for (int type = 2; type <= 3; type++) {
            try (DatagramSocket box = box("127.0.6." + type)) {
                AppHost host = paired(type, "127.0.6." + type, "false");
                host.start(rcuStart(type));
                List<String> sent = press(host, LEGACY_KEYS);
                if (type == 3) {
                    sent.addAll(press(host, new Object[][] { { R.id.mobile_media_playback_legacy_key_btn_pause, HuRcuKeyCode.eRcuKeyCode_PAUSE } }));
                } else {
                    assertNull(host.top().findViewById(R.id.mobile_media_playback_legacy_key_btn_pause));
                }
                assertEquals(sorted(sent), sorted(receive(host, box, sent.size())));
            }
        }
    }

    @Test
    public void theTitleBarHubButtonSendsStandbyOnLegacyBoxes() throws IOException {
        try (DatagramSocket box = box("127.0.6.4")) {
            AppHost host = paired(2, "127.0.6.4", "false");
            host.start(rcuStart(2)).findViewById(R.id.phone_remoteapp_actionbar_btn_hub).performClick();
            assertEquals(Arrays.asList("rcu 0001"), receive(host, box, 1));
        }
    }

    @Test
    public void keyboardModeMirrorsTheTypedTextAndItsButtonsActAsOnTheTablet() throws IOException {
        try (DatagramSocket box = box("127.0.6.5")) {
            AppHost host = paired(1, "127.0.6.5", "false");
            Activity remote = host.start(rcuStart(1));
            remote.findViewById(R.id.keyboard_mode_btn).performClick();
            assertEquals(remote.getResources().getColor(R.color.selected_btn_text),
                    ((TextView) remote.findViewById(R.id.keyboard_mode_btn)).getCurrentTextColor());
            EditText input = (EditText) remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
            input.append("a");
            input.append("b");
            assertEquals(Arrays.asList("key 3,0,a", "key 3,0,ab"), sorted(receive(host, box, 2)));
            // The keyboard's Send action sends the text once more and clears the field.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            assertEquals(Arrays.asList("key 3,0,", "key 3,0,ab"), sorted(receive(host, box, 2)));
            remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
            assertEquals(Arrays.asList("key 2,61,TAB"), receive(host, box, 1));
            input.append("c");
            remote.findViewById(R.id.search_text_delete_btn).performClick();
            assertEquals(Arrays.asList("key 3,0,", "key 3,0,", "key 3,0,c"), sorted(receive(host, box, 3)));
            // Back only hides the keyboard here; Done goes back to the remote, whose keys send.
            remote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertNull(AppHost.dialog());
            remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_btn_send).performClick();
            remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok).performClick();
            assertEquals(Arrays.asList("rcu 0058"), receive(host, box, 1));
            remote.findViewById(R.id.keyboard_mode_btn).performClick();
            remote.findViewById(R.id.remote_mode_btn).performClick();
            assertNotNull(remote.findViewById(R.id.mobile_navigation_hms_key_btn_ok));
            assertNull(remote.findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext));
        }
    }

    @Test
    public void inDemoModeKeysSendNothing() throws IOException {
        try (DatagramSocket box = box("127.0.6.6")) {
            AppHost host = paired(1, "127.0.6.6", "true");
            host.start(rcuStart(1));
            press(host, HMS_KEYS);
            host.run(300);
            try {
                box.receive(new DatagramPacket(new byte[1024], 1024));
                fail("a packet was sent in demo mode");
            } catch (SocketTimeoutException e) {
                // nothing came, as it should be
            }
        }
    }

    @Test
    public void thePairedStartOpensTheRemoteAndTheTitleOpensTheRemoteOfABoxOfAnotherType() throws Exception {
        SetTopBoxes boxes = new SetTopBoxes(System.getProperty("upnp.search.address"));
        try {
            boxes.start("127.0.6.11", "Lounge", "HMS1000S", "RCUTYPE_LIME");
            boxes.start("127.0.6.12", "Den", "HDR-2000T", "RCUTYPE_LEGACY");
            boxes.start("127.0.6.13", "Loft", "HDR-2000T", "RCUTYPE_LEGACY_SPP");
            listed("127.0.6.11", "127.0.6.12", "127.0.6.13");
            AppHost host = paired(1, "127.0.6.11", "false");
            AppHost.wifi(true);
            host.start();
            host.run(3000).findViewById(R.id.mobile_navigation_hms_key_btn_ok).performClick();
            received(host, boxes, "Lounge (127.0.6.11): id=hmxra type=rcu data=0058");
            // Den is of type 2 ("normal"), Loft of type 3 ("upp"): each opens the other's remote.
            String[][] choices = { { "Den", "127.0.6.12", "normal" }, { "Loft", "127.0.6.13", "upp" }, { "Den", "127.0.6.12", "normal" } };
            for (String[] box : choices) {
                host.top().findViewById(R.id.phone_remoteapp_actionbar_layout).performClick();
                host.run(100);
                choose(host, (ListView) AppHost.dialog().findViewById(R.id.dialog_list_view), box[0]);
                assertEquals(HuRemoteMobileLegacyRcuActivity.class, host.top().getClass());
                assertEquals(box[2], host.top().getIntent().getStringExtra("type"));
                assertEquals(box[0], text(host.top(), R.id.phone_remoteapp_actionbar_title));
                host.top().findViewById(R.id.mobile_navigation_legacy_key_btn_ok).performClick();
                received(host, boxes, box[0] + " (" + box[1] + "): id=hmxra type=rcu data=0058");
            }
        } finally {
            boxes.stop();
        }
    }

    @Test
    public void inDemoModeTheTitleOpensTheDemoListWhoseBoxesOpenTheirRemote() {
        AppHost host = paired(1, "127.0.6.8", "true");
        try {
            host.start(rcuStart(1)).findViewById(R.id.phone_remoteapp_actionbar_layout).performClick();
            ListView list = (ListView) AppHost.dialog().findViewById(R.id.dialog_list_view);
            assertTrue(AppHost.dialog() instanceof HuPhoneDeviceListDemoDialog);
            list.performItemClick(list.getChildAt(2), 2, 2);
            host.run(100);
            assertEquals(HuRemoteMobileLegacyRcuActivity.class, host.top().getClass());
            assertEquals("upp", host.top().getIntent().getStringExtra("type"));
        } finally {
            // The protocol is one for the process: later runs start out of demo mode, on loopback.
            HuRemoteSettings.getInstance().setValue("IP", "127.0.6.8");
            HuRemoteSettings.getInstance().setValue("DEMO_MODE", "false");
            HuRemoteProtocol.getInstance().resetServerIp();
        }
    }

    @Test
    public void backAsksToExit() {
        for (int type = 1; type <= 2; type++) {
            AppHost host = paired(type, "127.0.6.7", "false");
            host.start(rcuStart(type)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AlertDialog dialog = (AlertDialog) AppHost.dialog();
            assertEquals(host.top().getString(R.string.str_mobile_0152_id),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.cancel();
        }
    }

    /** The settings that pairing with a box of this type stored, in a new run of the app. */
    private static AppHost paired(int type, String ip, String demo) {
        AppHost host = new AppHost(false);
        HuRemoteSettings settings = HuRemoteSettings.getInstance();
        settings.setValue("WIZARD_COMPLETE", "true");
        settings.setValue("IP", ip);
        settings.setValue("HMXCAP_TYPE", HMXCAP[type]);
        settings.setValue("FREINDLY_NAME", "Box " + HMXCAP[type]);
        settings.setValue("DEMO_MODE", demo);
        return host;
    }

    /** The intent that HuRemoteAppMainActivity.rcuStart builds on a phone for a box of this type. */
    private static Intent rcuStart(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                type == 1 ? HuRemoteMobileHmsRcuActivity.class : HuRemoteMobileLegacyRcuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("child_name", "remoteapp");
        if (type > 1) {
            intent.putExtra("type", type == 2 ? "normal" : "upp");
        }
        return intent;
    }

    /** Presses each key and gives back the packets that they should send. */
    private static List<String> press(AppHost host, Object[][] keys) {
        List<String> packets = new ArrayList<String>();
        for (Object[] key : keys) {
            host.top().findViewById((Integer) key[0]).performClick();
            packets.add(String.format("rcu %04x", ((HuRcuKeyCode) key[1]).getValue()));
        }
        return packets;
    }

    private static DatagramSocket box(String ip) throws IOException {
        DatagramSocket box = new DatagramSocket(new InetSocketAddress(ip, 22558));
        box.setSoTimeout(1000);
        return box;
    }

    /** Runs the app until the box has received n packets, each as "type data". */
    private static List<String> receive(AppHost host, DatagramSocket box, int n) throws IOException {
        host.run(100);
        List<String> packets = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            byte[] buf = new byte[1024];
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            box.receive(packet);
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
        return new String(buf, from, end - from);
    }

    /** Waits, in real time, until the control point lists these boxes. */
    private static void listed(String... addresses) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Set<String> listed = new TreeSet<String>();
            for (UPnPDevice device : new ArrayList<UPnPDevice>(HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList())) {
                listed.add(HuIpUtil.getPureIPAddress(device.LocationURL));
            }
            if (listed.containsAll(Arrays.asList(addresses))) {
                return;
            }
            assertTrue("the control point lists " + listed, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    private static void choose(AppHost host, ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), i, i);
                host.run(100);
                return;
            }
        }
        fail(name + " is not listed");
    }

    /** Runs the app until the stand-in has printed this line for a packet. */
    private static void received(AppHost host, SetTopBoxes boxes, String line) {
        for (int i = 0; i < 30 && !boxes.received.contains(line); i++) {
            host.step();
        }
        assertTrue(boxes.received + " has no " + line, boxes.received.contains(line));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
