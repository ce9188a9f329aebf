/*
 * Robolectric tests of HuRemoteHmsRcuActivity on a tablet. The start method stores pairing
 * settings for a loopback address, opens a DatagramSocket there as the box, and starts the remote.
 * Each test then clicks views or dispatches touch and key events, and reads what reached the
 * socket through packet: "rcu" plus four hex digits for a key code, or a "key" line for keyboard
 * text. Each test uses its own 127.0.4.x address, and closeTheBox releases the socket after every
 * test. The paired-start test instead starts two SetTopBoxes and checks the lines they receive.
 */
package com.welvavik.mobile.remote;

import static com.welvavik.mobile.remote.protocol.HuRcuKeyCode.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialog;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.TreeSet;

import settopbox.SetTopBoxes;

/**
 * The tablet remote, paired with a box that is a UDP socket on 127.0.4.x:22558, or with the set-top
 * box stand-in for the paired start.
 */
@RunWith(RobolectricTestRunner.class)
public class TabletRemoteTest {
    /**
     * Stored as PRODUCT_NAME by start; the idle help lines are expected to embed it.
     */
    private static final String BOX = "HMS-1000S/DE";
    /**
     * Opened by start and closed by closeTheBox. It stays null in the paired-start test, which
     * never calls start, so the close is guarded.
     */
    private DatagramSocket mBox;
    private AppHost mHost;
    private HuRemoteHmsRcuActivity mRemote;

    @Test
    public void eachKeySendsItsCodeAndTheSwitchChangesTheLayout() throws Exception {
        start("127.0.4.1");
        // The arguments alternate a view id and the HuRcuKeyCode its click must send. At this
        // point only the simple layout's keys are shown.
        press(R.id.remoteapp_key_hms_remote_simple_arrow_up, eRcuKeyCode_ARROWUP,
                R.id.remoteapp_key_hms_remote_simple_arrow_down, eRcuKeyCode_ARROWDOWN,
                R.id.remoteapp_key_hms_remote_simple_arrow_left, eRcuKeyCode_ARROWLEFT,
                R.id.remoteapp_key_hms_remote_simple_arrow_right, eRcuKeyCode_ARROWRIGHT,
                R.id.remoteapp_key_hms_remote_simple_mute, eRcuKeyCode_MUTE,
                R.id.remoteapp_key_hms_remote_simple_search, eRcuKeyCode_SMART_SEARCH,
                R.id.remoteapp_key_hms_remote_simple_plus, eRcuKeyCode_PLUS,
                R.id.remoteapp_key_hms_remote_simple_home, eRcuKeyCode_HUB,
                R.id.remoteapp_key_hms_remote_simple_volume_up, eRcuKeyCode_VOLUMEUP,
                R.id.remoteapp_key_hms_remote_simple_volume_down, eRcuKeyCode_VOLUMEDOWN,
                R.id.remoteapp_key_hms_remote_simple_page_up, eRcuKeyCode_PAGEUP,
                R.id.remoteapp_key_hms_remote_simple_page_down, eRcuKeyCode_PAGEDOWN,
                R.id.remoteapp_key_hms_remote_simple_exit, eRcuKeyCode_EXIT,
                R.id.remoteapp_key_hms_remote_simple_back, eRcuKeyCode_BACK,
                R.id.remoteapp_key_hms_remote_simple_ok, eRcuKeyCode_OK);
        // The description names the last key pressed and the address it went to: here OK, the
        // final pair above.
        assertEquals("OK sent to 127.0.4.1", text(R.id.remoteapp_hms_remote_active_item_description));

        // Sliding to the full end must hide the simple body. The keys pressed next are each
        // checked as shown before their click.
        slide(true);
        assertEquals(View.GONE, find(R.id.remoteapp_hms_remote_active_item_body_simple_mode).getVisibility());
        press(R.id.remoteapp_key_hms_remote_full_color_red, eRcuKeyCode_RED,
                R.id.remoteapp_key_hms_remote_full_color_green, eRcuKeyCode_GREEN,
                R.id.remoteapp_key_hms_remote_full_color_yellow, eRcuKeyCode_YELLOW,
                R.id.remoteapp_key_hms_remote_full_color_blue, eRcuKeyCode_BLUE,
                R.id.remoteapp_key_hms_remote_full_num_0, eRcuKeyCode_0,
                R.id.remoteapp_key_hms_remote_full_num_1, eRcuKeyCode_1,
                R.id.remoteapp_key_hms_remote_full_num_2, eRcuKeyCode_2,
                R.id.remoteapp_key_hms_remote_full_num_3, eRcuKeyCode_3,
                R.id.remoteapp_key_hms_remote_full_num_4, eRcuKeyCode_4,
                R.id.remoteapp_key_hms_remote_full_num_5, eRcuKeyCode_5,
                R.id.remoteapp_key_hms_remote_full_num_6, eRcuKeyCode_6,
                R.id.remoteapp_key_hms_remote_full_num_7, eRcuKeyCode_7,
                R.id.remoteapp_key_hms_remote_full_num_8, eRcuKeyCode_8,
                R.id.remoteapp_key_hms_remote_full_num_9, eRcuKeyCode_9,
                R.id.remoteapp_key_hms_remote_full_num_mute, eRcuKeyCode_MUTE,
                R.id.remoteapp_key_hms_remote_full_num_wide, eRcuKeyCode_WIDE,
                R.id.remoteapp_key_hms_remote_full_text, eRcuKeyCode_TEXT,
                R.id.remoteapp_key_hms_remote_full_sub, eRcuKeyCode_SUBTITLE,
                R.id.remoteapp_key_hms_remote_full_audio, eRcuKeyCode_AUDIO_LANGUAGE,
                R.id.remoteapp_key_hms_remote_full_rew, eRcuKeyCode_BACKWARD,
                R.id.remoteapp_key_hms_remote_full_play, eRcuKeyCode_PLAY,
                R.id.remoteapp_key_hms_remote_full_ff, eRcuKeyCode_FORWARD,
                R.id.remoteapp_key_hms_remote_full_stop, eRcuKeyCode_STOP,
                R.id.remoteapp_key_hms_remote_full_pause, eRcuKeyCode_PAUSE,
                R.id.remoteapp_key_hms_remote_full_rec, eRcuKeyCode_RECORD,
                R.id.remoteapp_key_hms_remote_full_search, eRcuKeyCode_SMART_SEARCH,
                R.id.remoteapp_key_hms_remote_full_plus, eRcuKeyCode_PLUS,
                R.id.remoteapp_key_hms_remote_full_exit, eRcuKeyCode_EXIT,
                R.id.remoteapp_key_hms_remote_full_back, eRcuKeyCode_BACK,
                R.id.remoteapp_key_hms_remote_full_home, eRcuKeyCode_HUB,
                R.id.remoteapp_key_hms_remote_full_guide, eRcuKeyCode_GUIDE,
                R.id.remoteapp_key_hms_remote_full_arrow_up, eRcuKeyCode_ARROWUP,
                R.id.remoteapp_key_hms_remote_full_arrow_down, eRcuKeyCode_ARROWDOWN,
                R.id.remoteapp_key_hms_remote_full_arrow_left, eRcuKeyCode_ARROWLEFT,
                R.id.remoteapp_key_hms_remote_full_arrow_right, eRcuKeyCode_ARROWRIGHT,
                R.id.remoteapp_key_hms_remote_full_ok, eRcuKeyCode_OK,
                R.id.remoteapp_key_hms_remote_full_volume_up, eRcuKeyCode_VOLUMEUP,
                R.id.remoteapp_key_hms_remote_full_volume_down, eRcuKeyCode_VOLUMEDOWN,
                R.id.remoteapp_key_hms_remote_full_page_up, eRcuKeyCode_PAGEUP,
                R.id.remoteapp_key_hms_remote_full_page_down, eRcuKeyCode_PAGEDOWN);

        // Sliding back must hide the full body and show the simple keys again.
        slide(false);
        assertEquals(View.GONE, find(R.id.remoteapp_hms_remote_active_item_body_full_mode).getVisibility());
        assertTrue(find(R.id.remoteapp_key_hms_remote_simple_ok).isShown());
    }

    @Test
    public void aFlingOnTheTouchpadSendsTheArrowOfItsDirection() throws Exception {
        start("127.0.4.2");
        Rect pad = rect(R.id.remoteapp_hms_touchpad);
        int x = pad.centerX(), y = pad.centerY();
        // Each fling covers 200 px through the pad's centre. Right to left, from x+100 to x-100,
        // must send ARROWLEFT; the other three directions follow the same pattern.
        fling(x + 100, y, x - 100, y);
        assertEquals(rcu(eRcuKeyCode_ARROWLEFT), packet());
        assertEquals("LEFT sent to 127.0.4.2", text(R.id.remoteapp_hms_remote_active_item_description));
        fling(x - 100, y, x + 100, y);
        assertEquals(rcu(eRcuKeyCode_ARROWRIGHT), packet());
        fling(x, y + 100, x, y - 100);
        assertEquals(rcu(eRcuKeyCode_ARROWUP), packet());
        fling(x, y - 100, x, y + 100);
        assertEquals(rcu(eRcuKeyCode_ARROWDOWN), packet());
    }

    @Test
    public void theKeyboardPageMirrorsTheTextAndItsSendSubmitsIt() throws Exception {
        start("127.0.4.3");
        // Clicking the keyboard header and then running the host for 200 must leave the keyboard's
        // active item visible.
        find(R.id.remoteapp_accordionview_hms_keyboard).performClick();
        mHost.run(200);
        assertEquals(View.VISIBLE, find(R.id.remoteapp_hms_keyboard_active_item).getVisibility());
        EditText field = (EditText) find(R.id.remoteapp_hms_keyboard_edittext);
        EditorInfo editor = new EditorInfo();
        // Text is typed through the field's InputConnection, as a soft keyboard would type it.
        // Creating the connection fills editor with the field's IME options for the check further
        // down.
        InputConnection keyboard = field.onCreateInputConnection(editor);

        keyboard.commitText("Hello", 1);
        // Each change sends the field's whole text, not just the change: after " TV" is committed,
        // the packet carries "Hello TV".
        assertEquals("key 3,0,Hello", packet());
        keyboard.commitText(" TV", 1);
        assertEquals("key 3,0,Hello TV", packet());
        // Backspace drops the last character, so "Hello TV" becomes "Hello T", both in the field
        // and in the packet.
        find(R.id.remoteapp_hms_keyboard_backspace_btn).performClick();
        assertEquals("key 3,0,Hello T", packet());
        assertEquals("Hello T", field.getText().toString());
        assertEquals("BACKSPACE sent to 127.0.4.3", text(R.id.remoteapp_hms_keyboard_active_item_description));

        // The field must offer Send as its IME action; the mask keeps only the action bits of
        // imeOptions.
        assertEquals(EditorInfo.IME_ACTION_SEND, editor.imeOptions & EditorInfo.IME_MASK_ACTION);
        keyboard.performEditorAction(EditorInfo.IME_ACTION_SEND);
        // Send yields two packets whose order is not fixed: the text "Hello T" and the emptied
        // field's "key 3,0,". Sorting puts the shorter one first because it is a prefix of the
        // other, so the assertion holds in either arrival order.
        String[] sent = { packet(), packet() };
        Arrays.sort(sent);
        assertEquals("[key 3,0,, key 3,0,Hello T]", Arrays.toString(sent));
        assertEquals("", field.getText().toString());
    }

    @Test
    public void onTheKeyboardPageTabArrowsAndItsSendButtonReachTheBox() throws Exception {
        start("127.0.4.4");
        Rect pager = rect(R.id.remoteapp_accordionview_hms_keyboard_pager);
        // The drag runs 30 px above the pager's bottom, from 40 px inside its right edge to 40 px
        // inside its left, over 100. It must bring up the keyboard page, as the next assertion
        // checks.
        int y = pager.bottom - 30;
        touch(MotionEvent.ACTION_DOWN, pager.right - 40, y, 0);
        touch(MotionEvent.ACTION_MOVE, pager.centerX(), y, 50);
        touch(MotionEvent.ACTION_UP, pager.left + 40, y, 100);
        mHost.run(200);
        assertEquals(View.VISIBLE, find(R.id.remoteapp_hms_keyboard_active_item).getVisibility());

        // TAB is dispatched to the activity rather than to a view. It reaches the box as "key
        // 2,61,TAB", where 61 is KeyEvent.KEYCODE_TAB.
        mRemote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
        assertEquals("key 2,61,TAB", packet());
        // On this page, the Send button sends OK and the four arrow buttons send the arrows.
        press(R.id.remoteapp_hms_keyboard_send_btn, eRcuKeyCode_OK,
                R.id.remoteapp_hms_keyboard_up_btn, eRcuKeyCode_ARROWUP,
                R.id.remoteapp_hms_keyboard_down_btn, eRcuKeyCode_ARROWDOWN,
                R.id.remoteapp_hms_keyboard_left_btn, eRcuKeyCode_ARROWLEFT,
                R.id.remoteapp_hms_keyboard_right_btn, eRcuKeyCode_ARROWRIGHT);
    }

    @Test
    public void thePairedStartOpensTheRemoteAndABoxChosenWithInputMoreGetsTheKeys() throws Exception {
        // The boxes get the same upnp.search.address property that UPnPControlPoint reads for its
        // searches.
        SetTopBoxes boxes = new SetTopBoxes(System.getProperty("upnp.search.address"));
        try {
            boxes.start("127.0.4.21", "Living room", "HMS1000S", "RCUTYPE_LIME");
            boxes.start("127.0.4.22", "Den", "HMS1000S", "RCUTYPE_LIME");
            AppHost.listed(false, "127.0.4.21", "127.0.4.22");
            mHost = new AppHost(true);
            AppHost.store("IP", "127.0.4.21", "HMXCAP_TYPE", "RCUTYPE_LIME", "PRODUCT_NAME", "HMS1000S", "FREINDLY_NAME", "Living room",
                    "WIZARD_COMPLETE", "true", "DEMO_MODE", "false");
            AppHost.wifi(true);
            mHost.start();
            mRemote = (HuRemoteHmsRcuActivity) mHost.run(3000);
            assertEquals("Living room", text(R.id.remoteapp_actionbar_title));
            find(R.id.remoteapp_key_hms_remote_simple_ok).performClick();
            // The OK click must reach the Living room box, as a line received by boxes.
            mHost.received(boxes, "Living room (127.0.4.21): id=hmxra type=rcu data=0058");

            // Input more opens the device list dialog. Its rows must be exactly the two boxes'
            // friendly names, compared as sets so that row order does not matter.
            find(R.id.remoteapp_actionbar_btn_input_more).performClick();
            mHost.run(100);
            ListView list = (ListView) AppHost.dialog().findViewById(R.id.hudialog_dlnadevicelist_view_listview);
            assertEquals(new TreeSet<String>(Arrays.asList("Den", "Living room")), new TreeSet<String>(AppHost.texts(list)));
            Screens.choose(mHost, list, "Den");
            assertEquals("Den", text(R.id.remoteapp_actionbar_title));
            find(R.id.remoteapp_key_hms_remote_simple_ok).performClick();
            mHost.received(boxes, "Den (127.0.4.22): id=hmxra type=rcu data=0058");
        } finally {
            // Stopping in finally keeps the boxes from outliving a failed assertion.
            boxes.stop();
        }
    }

    @Test
    public void theIdleHelpLinesNameTheProductOfTheBox() throws Exception {
        start("127.0.4.5");
        // Both idle descriptions format their string resource with BOX, and the keyboard's
        // inactive item must read KEYBOARD.
        assertEquals(mRemote.getString(R.string.str_mesg_3124_id, BOX), text(R.id.remoteapp_hms_remote_active_item_description));
        assertEquals(mRemote.getString(R.string.str_mesg_3126_id, BOX), text(R.id.remoteapp_hms_keyboard_inactive_item_description));
        assertEquals("KEYBOARD", text(R.id.remoteapp_hms_keyboard_inactive_item_text));
    }

    @Test
    public void statusInfoFalseHidesTheFourDescriptions() throws Exception {
        // STATUS_INFO "false" is stored after start's defaults. All four descriptions, active and
        // inactive for both the remote and the keyboard, must then be INVISIBLE rather than GONE.
        start("127.0.4.6", "STATUS_INFO", "false");
        for (int id : new int[] { R.id.remoteapp_hms_remote_active_item_description, R.id.remoteapp_hms_remote_inactive_item_description,
                R.id.remoteapp_hms_keyboard_active_item_description, R.id.remoteapp_hms_keyboard_inactive_item_description }) {
            assertEquals(View.INVISIBLE, find(id).getVisibility());
        }
    }

    @Test
    public void inDemoModeNothingIsSent() throws Exception {
        // DEMO_MODE "true" is stored after start's "false", so demo mode is on. An OK click,
        // keyboard text and TAB must then leave the socket empty, and Input more must open the
        // demo device list.
        start("127.0.4.8", "DEMO_MODE", "true");
        try {
            find(R.id.remoteapp_key_hms_remote_simple_ok).performClick();
            find(R.id.remoteapp_accordionview_hms_keyboard).performClick();
            ((EditText) find(R.id.remoteapp_hms_keyboard_edittext)).setText("demo");
            mRemote.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
            mHost.assertNothingSent(mBox);
            find(R.id.remoteapp_actionbar_btn_input_more).performClick();
            assertTrue(AppHost.dialog() instanceof HuDeviceListDemoDialog);
        } finally {
            // This runs in finally, so outOfDemoMode is called with this test's address even when
            // an assertion fails.
            AppHost.outOfDemoMode("127.0.4.8");
        }
    }

    @Test
    public void aTextOf992BytesOrMoreIsNotSent() throws Exception {
        start("127.0.4.9");
        find(R.id.remoteapp_accordionview_hms_keyboard).performClick();
        EditText field = (EditText) find(R.id.remoteapp_hms_keyboard_edittext);
        // A text of 987 'a' characters still goes out as one key packet, while the full 992 must
        // send nothing. Lengths in between are not tried.
        char[] text = new char[992];
        Arrays.fill(text, 'a');
        field.setText(new String(text, 0, 987));
        assertEquals("key 3,0," + new String(text, 0, 987), packet());
        field.setText(new String(text));
        mHost.assertNothingSent(mBox);
    }

    @Test
    public void aKeyCodeIsSentAsFourLowercaseHexDigits() throws Exception {
        start("127.0.4.10");
        // The protocol singleton is called directly, bypassing the views. The value is written as
        // four lowercase hex digits, for example eRcuKeyCode_11 as 001a.
        HuRemoteProtocol.getInstance().sendRcuValue(eRcuKeyCode_11);
        assertEquals("rcu 001a", packet());
        HuRemoteProtocol.getInstance().sendRcuValue(eRcuKeyCode_SPECIAL_CLEAR);
        assertEquals("rcu f10e", packet());
    }

    @After
    public void closeTheBox() {
        // This is null when the test did not call start, as in the paired-start test.
        if (mBox != null) {
            mBox.close();
        }
    }

    /** The box listens on ip; the remote starts paired with it on Wi-Fi, as the launcher starts it. */
    private void start(String ip, String... settings) throws Exception {
        // Opening the socket before the remote starts means any packet sent during start-up
        // already has a listener.
        mBox = AppHost.box(ip);
        mHost = new AppHost(true);
        AppHost.store("IP", ip, "HMXCAP_TYPE", "RCUTYPE_LIME", "PRODUCT_NAME", BOX, "FREINDLY_NAME", "Living room",
                "WIZARD_COMPLETE", "true", "DEMO_MODE", "false");
        // Extra pairs are stored after the defaults above, which is how a test replaces one, as
        // with DEMO_MODE or STATUS_INFO.
        AppHost.store(settings);
        AppHost.wifi(true);
        mRemote = (HuRemoteHmsRcuActivity) mHost.start(AppHost.rcuStart(true, 1));
        mHost.run(200);
    }

    private View find(int id) {
        return mRemote.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private Rect rect(int id) {
        Rect rect = new Rect();
        find(id).getGlobalVisibleRect(rect);
        return rect;
    }

    /** Each key, shown, pressed in turn, and the packet that the box gets for it. */
    private void press(Object... keys) throws IOException {
        // The knob moves only between the two ends, so each layout is checked at its own end. An
        // odd-length list fails with an index exception at keys[i + 1]. Each key must be shown
        // before it is clicked, and the failure message is the view's resource entry name, so it
        // names the key that sent the wrong code.
        for (int i = 0; i < keys.length; i += 2) {
            View key = find((Integer) keys[i]);
            assertTrue(key.isShown());
            key.performClick();
            assertEquals(key.getResources().getResourceEntryName(key.getId()), rcu((HuRcuKeyCode) keys[i + 1]), packet());
        }
    }

    private static String rcu(HuRcuKeyCode code) {
        // %04x pads to four lowercase hex digits: a value of 26 gives "rcu 001a", and a value of
        // 0xf10e gives "rcu f10e".
        return String.format("rcu %04x", code.getValue());
    }

    /** Drags the knob of the sliding switch to the full end or back to the simple end. */
    private void slide(boolean full) {
        Rect area = rect(R.id.remoteapp_hms_sliding_btn_area);
        // Towards full, the drag starts 20 px inside the left edge and ends 5 px inside the right;
        // going back to simple mirrors this. A single move event sits halfway, with events 50
        // apart.
        int from = full ? area.left + 20 : area.right - 20, to = full ? area.right - 5 : area.left + 5;
        touch(MotionEvent.ACTION_DOWN, from, area.centerY(), 0);
        touch(MotionEvent.ACTION_MOVE, (from + to) / 2, area.centerY(), 50);
        touch(MotionEvent.ACTION_UP, to, area.centerY(), 100);
        mHost.step();
    }

    private void fling(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1, 0);
        // Four events, 10 apart, go from the first point through the midpoint to the second, and
        // the up event ends at the last point.
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 10);
        touch(MotionEvent.ACTION_MOVE, x2, y2, 20);
        touch(MotionEvent.ACTION_UP, x2, y2, 30);
    }

    private void touch(int action, int x, int y, long time) {
        // Every event uses down time 0, so a gesture's times count from its down event at 0. The
        // event is recycled after dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        mRemote.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The next packet that the box gets, as its type and data. */
    private String packet() throws IOException {
        // Asks receive for one packet and returns the first, so each call consumes one packet in
        // the order they are read.
        return mHost.receive(mBox, 1).get(0);
    }
}
