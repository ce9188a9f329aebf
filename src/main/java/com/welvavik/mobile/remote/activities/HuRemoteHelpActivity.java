/*
 * Shows a help screen made of an intro page and a sub page with three tabs, each tab backed by its
 * own scroll view and page indicator. onCreate inflates the layout, looks up and wires the views
 * in initDefaultFrame, then starts on the intro page. Pressing a tab button goes through onClick
 * into setBtnSelected, which hides the intro and shows only the chosen tab's content. The close
 * button finishes the activity. Touches outside the help frame, and every onStop, post
 * MSG_FINISH_ACTIVITY_HELP to the inherited activity handler.
 */
package com.welvavik.mobile.remote.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;

public class HuRemoteHelpActivity extends HuActivity implements View.OnClickListener {
    private FrameLayout mHelpIntroPage;
    private FrameLayout mHelpSubPage;
    private FrameLayout mHelpRcuBtn;
    private FrameLayout mHelpQwertyKeyboardBtn;
    private FrameLayout mHelpSupportedDeviceBtn;
    /**
     * The region whose on-screen bounds decide, in dispatchTouchEvent, whether a touch counts as
     * outside the help.
     */
    private FrameLayout mHelpFrame;
    private View mBtnClose;
    private View mBottomLine;

    /**
     * setBtnSelected makes indicator 1, 2 or 4 visible for the rcu, keyboard or supported tab and
     * sets the others, including 3, to GONE.
     */
    private View mSubPageIndicator1;
    private View mSubPageIndicator2;
    private View mSubPageIndicator3;
    private View mSubPageIndicator4;
    private ScrollView mSubPageRcu;
    private ScrollView mSubPageKeyboard;
    private ScrollView mSubPageSupported;

    /**
     * View id of the tab last shown; it is written only when setBtnSelected matched one of the
     * three tab ids.
     */
    private int mLastSelectedBtn;
    /**
     * Cached global bounds of mHelpFrame; it stays null until the first touch after the frame is
     * laid out with positive left and right edges.
     */
    private Rect mHelpFrameRect = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(null, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remoteapp_help_layout);

        initDefaultFrame();
        showIntroPage();
    }


    @Override
    protected void onStop() {
        Log.d(null, "onStop");
        // Posts the same finish message that outside touches send, so a stop reports it whatever
        // caused the stop.
        HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HELP, 0, 0, null);
        super.onStop();
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout
     * and the casts assume these ids exist there.
     */
    private void initDefaultFrame() {
        mHelpFrame = (FrameLayout) findViewById(R.id.remoteapp_help_frame);

        mHelpIntroPage = (FrameLayout) findViewById(R.id.remoteapp_help_intro);

        mHelpSubPage = (FrameLayout) findViewById(R.id.remoteapp_help_sub_page);

        mSubPageIndicator1 = findViewById(R.id.remoteapp_help_sub_page_indicator_1);
        mSubPageIndicator2 = findViewById(R.id.remoteapp_help_sub_page_indicator_2);
        mSubPageIndicator3 = findViewById(R.id.remoteapp_help_sub_page_indicator_3);
        mSubPageIndicator4 = findViewById(R.id.remoteapp_help_sub_page_indicator_4);

        mSubPageRcu = (ScrollView)findViewById(R.id.remoteapp_help_sub_page_rcu);
        mSubPageKeyboard = (ScrollView)findViewById(R.id.remoteapp_help_sub_page_keyboard);
        mSubPageSupported = (ScrollView)findViewById(R.id.remoteapp_help_sub_page_supported);

        mBtnClose = findViewById(R.id.remoteapp_help_close_btn);
        mBottomLine = findViewById(R.id.remoteapp_help_bottom_line);

        mHelpRcuBtn = (FrameLayout) findViewById(R.id.remoteapp_help_rcu_btn);
        mHelpQwertyKeyboardBtn = (FrameLayout) findViewById(R.id.remoteapp_help_qwerty_keyboard_btn);
        mHelpSupportedDeviceBtn = (FrameLayout) findViewById(R.id.remoteapp_help_supported_device_btn);

        mBtnClose.setOnClickListener(this);
        mHelpRcuBtn.setOnClickListener(this);
        mHelpQwertyKeyboardBtn.setOnClickListener(this);
        mHelpSupportedDeviceBtn.setOnClickListener(this);

        TextView rcuBtnText = (TextView)findViewById(R.id.remoteapp_help_rcu_btn_text);
        // The three tab labels come from string resources and are upper-cased in code with the
        // default locale, not in the resources.
        rcuBtnText.setText(getResources().getString(R.string.str_remote_control_id).toUpperCase());

        TextView keyboardBtnText = (TextView)findViewById(R.id.remoteapp_help_qwerty_keyboard_btn_text);
        keyboardBtnText.setText(getResources().getString(R.string.str_keyboard_id).toUpperCase());

        TextView supportedBtnText = (TextView)findViewById(R.id.remoteapp_help_supported_device_btn_text);
        supportedBtnText.setText(getResources().getString(R.string.str_mobile_0122_id).toUpperCase());

        // The device name is looked up for one device type and shown with a "- " prefix as the
        // second entry of the supported-device list.
        String hmsDevName = HuHumaxSpec.getDeviceName(HuHumaxSpec.DEVTYPE_HMS_1000S);

        TextView supportedText2 = (TextView)findViewById(R.id.remoteapp_help_sub_page_supported_device_2_text);
        supportedText2.setText("- " + hmsDevName);
        TextView supportedText4 = (TextView)findViewById(R.id.remoteapp_help_sub_page_supported_device_4_text);
        // LinkMovementMethod lets links in this text respond to taps instead of being shown as
        // plain text.
        supportedText4.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The intro text is the two strings joined with no separator, so "A" and "B" become "AB". The
     * sub page is set to GONE so only the intro shows.
     */
    private void showIntroPage() {
        mHelpSubPage.setVisibility(View.GONE);
        mHelpIntroPage.setVisibility(View.VISIBLE);
        TextView helpIntroText = (TextView)findViewById(R.id.remoteapp_help_intro_description_text);
        String introStr = getString(R.string.str_mesg_3348_id);
        String introStr2 = getString(R.string.str_mesg_3349_id);
        helpIntroText.setText(introStr + introStr2);
    }

    private void hideIntroPage() {
        mHelpIntroPage.setVisibility(View.GONE);
        mHelpSubPage.setVisibility(View.VISIBLE);
    }

    /**
     * Example: the keyboard id hides the intro, selects only the keyboard button, shows only the
     * keyboard scroll view and indicator 2, then records the id. An unknown id still hides the
     * intro, because hideIntroPage runs before the switch, but returns before mLastSelectedBtn is
     * written.
     */
    private void setBtnSelected(int rscId) {
        hideIntroPage();
        switch(rscId) {
        case R.id.remoteapp_help_rcu_btn:
            // Every tab case sets the bottom line to INVISIBLE, which keeps its layout space;
            // nothing here makes it visible again.
            mBottomLine.setVisibility(View.INVISIBLE);
            mHelpRcuBtn.setSelected(true);
            mHelpQwertyKeyboardBtn.setSelected(false);
            mHelpSupportedDeviceBtn.setSelected(false);

            mSubPageRcu.setVisibility(View.VISIBLE);
            mSubPageKeyboard.setVisibility(View.GONE);
            mSubPageSupported.setVisibility(View.GONE);

            mSubPageIndicator1.setVisibility(View.VISIBLE);
            mSubPageIndicator2.setVisibility(View.GONE);
            mSubPageIndicator3.setVisibility(View.GONE);
            mSubPageIndicator4.setVisibility(View.GONE);

            break;
        case R.id.remoteapp_help_qwerty_keyboard_btn:
            mBottomLine.setVisibility(View.INVISIBLE);
            mHelpRcuBtn.setSelected(false);
            mHelpQwertyKeyboardBtn.setSelected(true);
            mHelpSupportedDeviceBtn.setSelected(false);

            mSubPageRcu.setVisibility(View.GONE);
            mSubPageKeyboard.setVisibility(View.VISIBLE);
            mSubPageSupported.setVisibility(View.GONE);

            mSubPageIndicator1.setVisibility(View.GONE);
            mSubPageIndicator2.setVisibility(View.VISIBLE);
            mSubPageIndicator3.setVisibility(View.GONE);
            mSubPageIndicator4.setVisibility(View.GONE);

            break;
        case R.id.remoteapp_help_supported_device_btn:
            mBottomLine.setVisibility(View.INVISIBLE);
            mHelpRcuBtn.setSelected(false);
            mHelpQwertyKeyboardBtn.setSelected(false);
            mHelpSupportedDeviceBtn.setSelected(true);

            mSubPageRcu.setVisibility(View.GONE);
            mSubPageKeyboard.setVisibility(View.GONE);
            mSubPageSupported.setVisibility(View.VISIBLE);

            mSubPageIndicator1.setVisibility(View.GONE);
            mSubPageIndicator2.setVisibility(View.GONE);
            mSubPageIndicator3.setVisibility(View.GONE);
            mSubPageIndicator4.setVisibility(View.VISIBLE);
            break;
        default:
            return;
        }
        mLastSelectedBtn = rscId;
    }

    @Override
    public void onClick(View v) {
        // Only the close button and the three tab buttons have this listener, and they are the
        // ones handled. Any other id is ignored.
        int rscId = v.getId();
        switch(rscId){
        case R.id.remoteapp_help_close_btn:
            finish();
            break;
        case R.id.remoteapp_help_rcu_btn:
        case R.id.remoteapp_help_qwerty_keyboard_btn:
        case R.id.remoteapp_help_supported_device_btn:
            setBtnSelected(rscId);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The bounds are captured once, on the first touch that comes after layout. A frame whose
        // left edge is 0 never qualifies, so the rect stays null and every touch then posts the
        // finish message.
        if (mHelpFrameRect == null && mHelpFrame.getLeft() > 0 && mHelpFrame.getRight() > 0) {
            mHelpFrameRect = new Rect();
            // getGlobalVisibleRect fills the rect with the frame's visible area in screen
            // coordinates.
            mHelpFrame.getGlobalVisibleRect(mHelpFrameRect);
        }

        // touches outside the help frame (or before it is laid out) are reported to the activity handler
        if (mHelpFrameRect == null || !mHelpFrameRect.contains((int)ev.getX() , (int)ev.getY())) {
            HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HELP, 0, 0, null);
        }
        // The event is still dispatched normally after any report, so the touch also reaches the
        // views under it.
        return super.dispatchTouchEvent(ev);
    }
}
