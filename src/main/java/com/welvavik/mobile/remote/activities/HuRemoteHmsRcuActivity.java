/*
 * Turns the phone into a remote with two accordion pages: one sends key codes from a button pad,
 * the other sends typed text as whole sentences. Button clicks, touchpad flings and the Tab key
 * all end in HuRemoteProtocol calls, and each call first refreshes the help text under the active
 * page. mCurrentRemoteMode, mCurrentRcuType and mTextToSend are the state every handler reads.
 * onPause drops the view and protocol references, and initAll, run from onCreate and from each
 * onResume, looks them up again, so the handlers rely on initAll having run since the last pause.
 */
package com.welvavik.mobile.remote.activities;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialogUtil;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.widget.HuPager;
import com.welvavik.widget.HuRemoteAppActionBar;

/**
 * One onClick serves every pad key, keyboard button and accordion header, since each registers
 * this activity as its listener. The view id alone picks the key code to send.
 */
public class HuRemoteHmsRcuActivity extends HuActivity implements View.OnClickListener {

    /**
     * Mode values double as pager page indices. selectAccordionItem passes them to setCurrentPage,
     * and onPageChanged compares curPage with REMOTE_MODE_HMS_RCU, so page 0 means the button pad
     * and any other page means the keyboard.
     */
    private static final int  REMOTE_MODE_HMS_RCU           = 0;
    private static final int  REMOTE_MODE_HMS_KEYBOARD      = 1;
    private int               mCurrentRemoteMode            = REMOTE_MODE_HMS_RCU;

    /**
     * HMS_RCU_TYPE_UNKNOWN is only the starting field value. onCreate sets SIMPLE before initAll,
     * and setHmsRcuType ignores any value other than SIMPLE or FULL.
     */
    private static final int HMS_RCU_TYPE_UNKNOWN   = 0;
    private static final int HMS_RCU_TYPE_SIMPLE    = 1;
    private static final int HMS_RCU_TYPE_FULL      = 2;

    /**
     * Read by actionForSlidingBtnArea to pick which knob to drag and by onFling, which reacts only
     * while it is SIMPLE. onPause does not reset it, so the chosen layout survives a pause.
     */
    private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;

    private HuRemoteAppActionBar mRemoteActionBar = null;
    private RelativeLayout       mHmsRemoteInactiveItem = null;
    private RelativeLayout       mHmsRemoteActiveItem = null;
    private FrameLayout          mHmsRemoteActiveItemSimpleMode = null;
    private FrameLayout          mHmsRemoteActiveItemFullMode = null;
    /**
     * Description lines under each header. renewCmdHelpString writes help and status text into
     * them, and initAccordionView shows or hides all four together.
     */
    private TextView             mHmsRemoteActiveItemDescription = null;
    private TextView             mHmsRemoteInactiveItemDescription = null;
    private TextView             mHmsKeyboardActiveItemDescription = null;
    private TextView             mHmsKeyboardInactiveItemDescription = null;
    private RelativeLayout       mHmsKeyboardInactiveItem = null;
    private RelativeLayout       mHmsKeyboardActiveItem = null;
    private FrameLayout          mHmsKeyboardActiveItemBody = null;
    private RelativeLayout       mLastActiveItem = null;

    private FrameLayout          mKeyHmsRemoteArrowDown   = null;
    private FrameLayout          mKeyHmsRemoteArrowLeft   = null;
    private View                 mKeyHmsRemoteOk          = null;
    private FrameLayout          mKeyHmsRemoteArrowRight  = null;
    private FrameLayout          mKeyHmsRemoteArrowUp     = null;
    private View                 mKeyHmsRemoteMute        = null;
    private View                 mKeyHmsRemoteSearch      = null;
    private View                 mKeyHmsRemotePlus        = null;
    private View                 mKeyHmsRemoteHome        = null;
    private View                 mKeyHmsRemoteVolumeUp    = null;
    private View                 mKeyHmsRemoteVolumeDown  = null;
    private View                 mKeyHmsRemotePageUp      = null;
    private View                 mKeyHmsRemotePageDown    = null;
    private View                 mKeyHmsRemoteExit        = null;
    private View                 mKeyHmsRemoteBack        = null;
    private View                 mKeyHmsRemoteColorBlue   = null;
    private View                 mKeyHmsRemoteColorGreen  = null;
    private View                 mKeyHmsRemoteColorRed    = null;
    private View                 mKeyHmsRemoteColorYellow = null;
    private View                 mKeyHmsRemoteMenu        = null;
    private View                 mKeyHmsRemoteRecent      = null;

    /**
     * Screen rectangle of the sliding switch. dispatchTouchEvent measures it once after layout and
     * keeps it. While it is null the slider ignores touches.
     */
    private Rect                 mSlidingBtnAreaRect = null;
    /**
     * Set when an ACTION_DOWN lands inside the slider area and cleared when the ACTION_UP is
     * handled, so a drag that starts anywhere else never moves the knob.
     */
    private boolean              mbSlidingBtnDownFirst = false;
    private int                  mSlidingBtnStartingX  = 0;
    /**
     * Lowest left margin, in pixels, the knob can be dragged to. The upper bound is dpToPx(this,
     * 116), the same value setHmsRcuType uses for the full position.
     */
    private final int            mSlidingBtnSafeMargin = 2;
    private View                 mSlidingBtnArea    = null;
    /**
     * Two knob views, one per layout type. Only the one matching mCurrentRcuType is visible and
     * dragged.
     */
    private FrameLayout          mSlidingBtnSimple  = null;
    private FrameLayout          mSlidingBtnFull    = null;

    /**
     * Set when a touch starts inside the touchpad. From then on every event reaches mGesture
     * wherever it lands. Only onFling clears it, so a touch that ends without a fling leaves it
     * set.
     */
    private boolean              mbTouchpadAreaDownFirst = false;
    private Rect                 mTouchpadAreaRect = null;
    private View                 mTouchpadArea   = null;
    private GestureDetector      mGesture = null;
    /**
     * These thresholds are compared with raw MotionEvent coordinates and onFling velocities, so
     * they are in pixels and pixels per second, not density-independent units.
     */
    private final static int     SWIPE_MIN_DISTANCE = 40;
    private final static int     SWIPE_THRESHOLD_VELOCITY = 60;

    private View                 mKeyHmsFullArrowDown   = null;
    private View                 mKeyHmsFullArrowLeft   = null;
    private View                 mKeyHmsFullArrowRight  = null;
    private View                 mKeyHmsFullArrowUp     = null;
    private View                 mKeyHmsFullAudio       = null;
    private View                 mKeyHmsFullBack        = null;
    private View                 mKeyHmsFullColorBlue   = null;
    private View                 mKeyHmsFullColorGreen  = null;
    private View                 mKeyHmsFullColorRed    = null;
    private View                 mKeyHmsFullColorYellow = null;
    private View                 mKeyHmsFullExit        = null;
    private View                 mKeyHmsFullFF          = null;
    private View                 mKeyHmsFullGuide        = null;
    private View                 mKeyHmsFullHome        = null;
    private View                 mKeyHmsFullNum0        = null;
    private View                 mKeyHmsFullNum1        = null;
    private View                 mKeyHmsFullNum2        = null;
    private View                 mKeyHmsFullNum3        = null;
    private View                 mKeyHmsFullNum4        = null;
    private View                 mKeyHmsFullNum5        = null;
    private View                 mKeyHmsFullNum6        = null;
    private View                 mKeyHmsFullNum7        = null;
    private View                 mKeyHmsFullNum8        = null;
    private View                 mKeyHmsFullNum9        = null;
    private View                 mKeyHmsFullNumMute     = null;
    private View                 mKeyHmsFullNumWide     = null;
    private View                 mKeyHmsFullOk          = null;
    private View                 mKeyHmsFullPageDown    = null;
    private View                 mKeyHmsFullPageUp      = null;
    private View                 mKeyHmsFullPause       = null;
    private View                 mKeyHmsFullPlay        = null;
    private View                 mKeyHmsFullPlus        = null;
    private View                 mKeyHmsFullRec         = null;
    private View                 mKeyHmsFullRew         = null;
    private View                 mKeyHmsFullSearch      = null;
    private View                 mKeyHmsFullStop        = null;
    private View                 mKeyHmsFullText        = null;
    private View                 mKeyHmsFullVolumeDown  = null;
    private View                 mKeyHmsFullVolumeUp    = null;
    private View                 mKeyHmsFullSub         = null;

    /**
     * Text box whose contents go to the remote as whole sentences through mKeyboardWatcher, on
     * each change that passes the byte limit.
     */
    private EditText            mHmsKeyboardInputText  = null;
    private TextView            mHmsKeyboardSendText   = null;
    private View                mHmsKeyboardLeftBtn    = null;
    private View                mHmsKeyboardUpBtn      = null;
    private View                mHmsKeyboardDownBtn    = null;
    private View                mHmsKeyboardRightBtn   = null;
    private View                mHmsKeyboardBackspaceBtn   = null;
    private View                mHmsKeyboardSendBtn    = null;

    /**
     * Singleton from HuRemoteProtocol, cached by initProtocol and cleared in onPause. Every key
     * send in onClick, onFling and dispatchKeyEvent goes through this field.
     */
    private HuRemoteProtocol    mRemoteProtocol = null;

    /**
     * Last sentence sent from the text box. The watcher compares new text with it to skip repeat
     * sends, and the backspace button edits this string rather than the EditText contents.
     */
    private String mTextToSend;
    private TextWatcher mKeyboardWatcher;

    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.remoteapp_hms_rcu_layout);
        // Mode and type must be set before initAll, because initHmsRemote and selectAccordionItem
        // read them to pick the layout and the page.
        mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
        mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
        initAll();

        // The user guide starts unless the UG_HMS setting equals do_not_display_again, ignoring
        // case. A missing setting counts as not opted out, so a first run shows it. The start is
        // posted as a message to the shared HuActivity handler rather than launched here.
        String value = HuRemoteSettings.getInstance().getValue("UG_HMS");
        if (value == null || !value.equalsIgnoreCase("do_not_display_again")) {
            HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0, "userguide");
        }
    }

    private void
    initAll() {
        // initProtocol runs first and selectAccordionItem last. The help text that
        // selectAccordionItem writes needs the description views found by initAccordionView, and
        // the pad views must exist before the page is chosen.
        initProtocol();
        initActionBar();
        initAccordionView();
        initHmsRemote();
        initHmsKeyboard();
        selectAccordionItem(mCurrentRemoteMode);
    }

    @Override
    protected void
    onPause() {
        Log.d(null, "onPause()");
        // Drops the references that initAll refills on resume. Until then mRemoteProtocol is null,
        // so onClick, onFling and the Tab path in dispatchKeyEvent depend on onResume having run
        // first.
        mRemoteActionBar = null;
        mHmsRemoteInactiveItem = null;
        mHmsRemoteActiveItem = null;
        mHmsRemoteActiveItemSimpleMode = null;
        mHmsRemoteActiveItemFullMode = null;
        mHmsRemoteActiveItemDescription = null;

        mHmsKeyboardInactiveItem = null;
        mHmsKeyboardActiveItem = null;
        mHmsKeyboardActiveItemBody = null;
        mHmsKeyboardActiveItemDescription = null;

        mLastActiveItem = null;

        mKeyHmsRemoteArrowDown = null;
        mKeyHmsRemoteArrowLeft = null;
        mKeyHmsRemoteOk = null;
        mKeyHmsRemoteArrowRight = null;
        mKeyHmsRemoteArrowUp = null;
        mKeyHmsRemoteMute = null;
        mKeyHmsRemoteSearch = null;
        mKeyHmsRemotePlus = null;
        mKeyHmsRemoteHome = null;
        mKeyHmsRemoteVolumeUp = null;
        mKeyHmsRemoteVolumeDown = null;
        mKeyHmsRemotePageUp = null;
        mKeyHmsRemotePageDown = null;
        mKeyHmsRemoteExit = null;
        mKeyHmsRemoteBack = null;
        mKeyHmsRemoteColorBlue = null;
        mKeyHmsRemoteColorGreen = null;
        mKeyHmsRemoteColorRed = null;
        mKeyHmsRemoteColorYellow = null;
        mKeyHmsRemoteMenu = null;
        mKeyHmsRemoteRecent = null;
        mGesture = null;

        mKeyHmsFullArrowDown = null;
        mKeyHmsFullArrowLeft = null;
        mKeyHmsFullArrowRight = null;
        mKeyHmsFullArrowUp = null;
        mKeyHmsFullAudio = null;
        mKeyHmsFullBack = null;
        mKeyHmsFullColorBlue = null;
        mKeyHmsFullColorGreen = null;
        mKeyHmsFullColorRed = null;
        mKeyHmsFullColorYellow = null;
        mKeyHmsFullExit = null;
        mKeyHmsFullFF = null;
        mKeyHmsFullHome = null;
        mKeyHmsFullGuide = null;
        mKeyHmsFullNum0 = null;
        mKeyHmsFullNum1 = null;
        mKeyHmsFullNum2 = null;
        mKeyHmsFullNum3 = null;
        mKeyHmsFullNum4 = null;
        mKeyHmsFullNum5 = null;
        mKeyHmsFullNum6 = null;
        mKeyHmsFullNum7 = null;
        mKeyHmsFullNum8 = null;
        mKeyHmsFullNum9 = null;
        mKeyHmsFullNumMute = null;
        mKeyHmsFullNumWide = null;
        mKeyHmsFullOk = null;
        mKeyHmsFullPageDown = null;
        mKeyHmsFullPageUp = null;
        mKeyHmsFullPause = null;
        mKeyHmsFullPlay = null;
        mKeyHmsFullPlus = null;
        mKeyHmsFullRec = null;
        mKeyHmsFullRew = null;
        mKeyHmsFullSearch = null;
        mKeyHmsFullStop = null;
        mKeyHmsFullText = null;
        mKeyHmsFullVolumeDown = null;
        mKeyHmsFullVolumeUp = null;
        mKeyHmsFullSub = null;

        mHmsKeyboardInputText = null;
        mHmsKeyboardSendText = null;
        mHmsKeyboardLeftBtn = null;
        mHmsKeyboardUpBtn = null;
        mHmsKeyboardDownBtn = null;
        mHmsKeyboardRightBtn = null;
        mHmsKeyboardBackspaceBtn = null;
        mHmsKeyboardSendBtn = null;

        // Cleared so that the next initProtocol takes the getInstance branch instead of calling
        // resetServerIp.
        mRemoteProtocol = null;
        super.onPause();
    }

    @Override
    protected void
    onResume() {
        Log.d(null, "onResume()");
        // onResume always follows onCreate, so a first launch runs initAll twice. The second pass
        // finds mRemoteProtocol already set and calls resetServerIp on it.
        initAll();
        super.onResume();
    }

    private void
    initActionBar() {
        // The title comes from the FREINDLY_NAME setting and is read again after each device pick
        // in the listener below.
        mRemoteActionBar = (HuRemoteAppActionBar)findViewById(R.id.remoteapp_actionbar_basic);
        String value = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
        mRemoteActionBar.setTitle(value);
        mRemoteActionBar.setTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                // Only the input-more button is handled. DEMO_MODE equal to true, ignoring case,
                // opens the demo list. A missing value or any other value opens the device list
                // dialog.
                case R.id.remoteapp_actionbar_btn_input_more:
                    boolean isDemoMode = false;
                    String demoMode = HuRemoteSettings.getInstance().getValue("DEMO_MODE");
                    if (demoMode != null) {
                        isDemoMode = demoMode.equalsIgnoreCase("true");
                    }
                    if (isDemoMode) {
                        HuDeviceListDemoDialogUtil.show(HuRemoteHmsRcuActivity.this);
                    }
                    else {
                        HuDeviceListDMSRDialog renderDialog = new HuDeviceListDMSRDialog(HuRemoteHmsRcuActivity.this);
                        renderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
                            @Override
                            public void onSelected(
                                int rcuType
                            ) {
                                // Runs before the title update. Because mRemoteProtocol is set at
                                // this point, initProtocol takes its resetServerIp branch rather
                                // than fetching the singleton.
                                initProtocol();

                                switch (rcuType) {
                                // Only RCUTYPE_LIME refreshes the title from settings. Any other
                                // type is logged as an error and leaves the screen as it is.
                                case HuHumaxSpec.RCUTYPE_LIME:
                                    Log.d(null, "same product -> " + rcuType);
                                    String value = HuRemoteSettings.getInstance().getValue("FREINDLY_NAME");
                                    mRemoteActionBar.setTitle(value);
                                    break;
                                default:
                                    Log.e(null, "unknown product name -> " + rcuType);
                                    break;
                                    
                                }
                                // In keyboard mode the soft keyboard is requested again, through
                                // the same 100 ms delayed post that a page change uses.
                                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
                                    Log.d(null, "showKeyboard() in onSelected()");
                                    showKeyboard();
                                }
                            }
                        });
                        renderDialog.showDialog(HuRemoteHmsRcuActivity.this);
                    }
                    break;
                default :
                    break;
                }
            }
        });
    }

    private void
    initProtocol() {
        // The first call caches the singleton, and later calls keep it and only call
        // resetServerIp. Since onPause clears the field, the first call after a pause never
        // resets.
        if (mRemoteProtocol == null) {
            mRemoteProtocol = HuRemoteProtocol.getInstance();
        }
        else {
            mRemoteProtocol.resetServerIp();
        }
    }

    private void
    initAccordionView() {
        // Every view comes from the one content view set in onCreate, so the lookups repeated on
        // each resume return the same instances.
        mHmsRemoteInactiveItem = (RelativeLayout)findViewById(R.id.remoteapp_accordionview_hms_remote);
        mHmsRemoteActiveItem = (RelativeLayout)findViewById(R.id.remoteapp_hms_remote_active_item);
        mHmsRemoteActiveItemSimpleMode = (FrameLayout)findViewById(R.id.remoteapp_hms_remote_active_item_body_simple_mode);
        mHmsRemoteActiveItemFullMode = (FrameLayout)findViewById(R.id.remoteapp_hms_remote_active_item_body_full_mode);
        mHmsRemoteActiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_remote_active_item_description);

        mHmsKeyboardInactiveItem = (RelativeLayout)findViewById(R.id.remoteapp_accordionview_hms_keyboard);
        mHmsKeyboardActiveItem = (RelativeLayout)findViewById(R.id.remoteapp_hms_keyboard_active_item);
        mHmsKeyboardActiveItemBody = (FrameLayout)findViewById(R.id.remoteapp_hms_keyboard_active_item_body);
        mHmsKeyboardActiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_keyboard_active_item_description);

        mHmsRemoteInactiveItem.setOnClickListener(this);
        mHmsKeyboardInactiveItem.setOnClickListener(this);

        // Both keyboard headers, inactive and active, get the same upper-cased label from
        // str_keyboard_id.
        String str_mesg_keyboard = getResources().getString(R.string.str_keyboard_id);
        mHmsRemoteInactiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_remote_inactive_item_description);
        TextView headerText = ((TextView)findViewById(R.id.remoteapp_hms_keyboard_inactive_item_text));
        headerText.setText(str_mesg_keyboard.toUpperCase());
        mHmsKeyboardInactiveItemDescription = (TextView)findViewById(R.id.remoteapp_hms_keyboard_inactive_item_description);
        headerText = ((TextView)findViewById(R.id.remoteapp_hms_keyboard_active_item_text));
        headerText.setText(str_mesg_keyboard.toUpperCase());
        Resources res = getResources();

        TextView alertText = (TextView)findViewById(R.id.remoteapp_hms_keyboard_alert_text);
        String alertTypeHint = res.getString(R.string.str_mobile_0143_id);
        String alertTvHint = res.getString(R.string.str_mobile_0144_id);
        // The alert view is optional in the layout. When present it shows the two hint strings in
        // the form "first ( second )".
        if (alertText != null) {
            alertText.setText(alertTypeHint + " ( " + alertTvHint + " )");
        }

        String value = HuRemoteSettings.getInstance().getValue("STATUS_INFO");
        // Only a STATUS_INFO value of false, ignoring case, hides the four description lines. A
        // null or any other value shows them. INVISIBLE keeps their space, so the layout does not
        // move.
        if (value != null && value.equalsIgnoreCase("false")) {
            mHmsRemoteActiveItemDescription.setVisibility(View.INVISIBLE);
            mHmsRemoteInactiveItemDescription.setVisibility(View.INVISIBLE);
            mHmsKeyboardActiveItemDescription.setVisibility(View.INVISIBLE);
            mHmsKeyboardInactiveItemDescription.setVisibility(View.INVISIBLE);
        }
        else {
            mHmsRemoteActiveItemDescription.setVisibility(View.VISIBLE);
            mHmsRemoteInactiveItemDescription.setVisibility(View.VISIBLE);
            mHmsKeyboardActiveItemDescription.setVisibility(View.VISIBLE);
            mHmsKeyboardInactiveItemDescription.setVisibility(View.VISIBLE);
        }
    }

    private void
    initHmsRemoteSimpleMode() {
        // Lookups run only when the simple-mode body exists. The arrow keys are cast to
        // FrameLayout, so the layout must declare them as FrameLayouts or the cast throws.
        if (mHmsRemoteActiveItemSimpleMode != null) {
            mKeyHmsRemoteArrowDown   = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_down);
            mKeyHmsRemoteArrowLeft   = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_left);
            mKeyHmsRemoteOk          = findViewById(R.id.remoteapp_key_hms_remote_simple_ok);
            mKeyHmsRemoteArrowRight  = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_right);
            mKeyHmsRemoteArrowUp     = (FrameLayout)findViewById(R.id.remoteapp_key_hms_remote_simple_arrow_up);
            mKeyHmsRemoteMute        = findViewById(R.id.remoteapp_key_hms_remote_simple_mute);
            mKeyHmsRemoteSearch      = findViewById(R.id.remoteapp_key_hms_remote_simple_search);
            mKeyHmsRemotePlus        = findViewById(R.id.remoteapp_key_hms_remote_simple_plus);
            mKeyHmsRemoteHome        = findViewById(R.id.remoteapp_key_hms_remote_simple_home);
            mKeyHmsRemoteVolumeUp    = findViewById(R.id.remoteapp_key_hms_remote_simple_volume_up);
            mKeyHmsRemoteVolumeDown  = findViewById(R.id.remoteapp_key_hms_remote_simple_volume_down);
            mKeyHmsRemotePageUp      = findViewById(R.id.remoteapp_key_hms_remote_simple_page_up);
            mKeyHmsRemotePageDown    = findViewById(R.id.remoteapp_key_hms_remote_simple_page_down);
            mKeyHmsRemoteExit        = findViewById(R.id.remoteapp_key_hms_remote_simple_exit);
            mKeyHmsRemoteBack        = findViewById(R.id.remoteapp_key_hms_remote_simple_back);

            mKeyHmsRemoteArrowDown.setOnClickListener(this);
            mKeyHmsRemoteArrowLeft.setOnClickListener(this);

            mKeyHmsRemoteOk.setOnClickListener(this);

            mKeyHmsRemoteArrowRight.setOnClickListener(this);
            mKeyHmsRemoteArrowUp.setOnClickListener(this);

            mKeyHmsRemoteMute.setOnClickListener(this);
            mKeyHmsRemoteSearch.setOnClickListener(this);
            mKeyHmsRemotePlus.setOnClickListener(this);
            mKeyHmsRemoteHome.setOnClickListener(this);
            mKeyHmsRemoteVolumeUp.setOnClickListener(this);
            mKeyHmsRemoteVolumeDown.setOnClickListener(this);
            mKeyHmsRemotePageUp.setOnClickListener(this);
            mKeyHmsRemotePageDown.setOnClickListener(this);
            mKeyHmsRemoteExit.setOnClickListener(this);
            mKeyHmsRemoteBack.setOnClickListener(this);

            // A new detector is built on each initAll pass because onPause drops the old one.
            // mTouchpadArea is found here too, so it is only looked up when the simple body
            // exists, and dispatchTouchEvent skips its touch handling while it is null.
            mGesture = new GestureDetector(this, mOnGesture);
            mTouchpadArea = findViewById(R.id.remoteapp_hms_touchpad);
        }
    }

    private void
    initHmsRemoteFullMode() {
        // Same pattern as the simple pad: find every full-layout key and route it to onClick. The
        // whole block is skipped when the full-mode body is absent.
        if (mHmsRemoteActiveItemFullMode != null) {
            mKeyHmsFullArrowDown   = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_down);
            mKeyHmsFullArrowLeft   = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_left);
            mKeyHmsFullArrowRight  = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_right);
            mKeyHmsFullArrowUp     = findViewById(R.id.remoteapp_key_hms_remote_full_arrow_up);
            mKeyHmsFullAudio       = findViewById(R.id.remoteapp_key_hms_remote_full_audio);
            mKeyHmsFullBack        = findViewById(R.id.remoteapp_key_hms_remote_full_back);
            mKeyHmsFullColorBlue   = findViewById(R.id.remoteapp_key_hms_remote_full_color_blue);
            mKeyHmsFullColorGreen  = findViewById(R.id.remoteapp_key_hms_remote_full_color_green);
            mKeyHmsFullColorRed    = findViewById(R.id.remoteapp_key_hms_remote_full_color_red);
            mKeyHmsFullColorYellow = findViewById(R.id.remoteapp_key_hms_remote_full_color_yellow);
            mKeyHmsFullExit        = findViewById(R.id.remoteapp_key_hms_remote_full_exit);
            mKeyHmsFullFF          = findViewById(R.id.remoteapp_key_hms_remote_full_ff);
            mKeyHmsFullHome        = findViewById(R.id.remoteapp_key_hms_remote_full_home);
            mKeyHmsFullGuide        = findViewById(R.id.remoteapp_key_hms_remote_full_guide);
            mKeyHmsFullNum0        = findViewById(R.id.remoteapp_key_hms_remote_full_num_0);
            mKeyHmsFullNum1        = findViewById(R.id.remoteapp_key_hms_remote_full_num_1);
            mKeyHmsFullNum2        = findViewById(R.id.remoteapp_key_hms_remote_full_num_2);
            mKeyHmsFullNum3        = findViewById(R.id.remoteapp_key_hms_remote_full_num_3);
            mKeyHmsFullNum4        = findViewById(R.id.remoteapp_key_hms_remote_full_num_4);
            mKeyHmsFullNum5        = findViewById(R.id.remoteapp_key_hms_remote_full_num_5);
            mKeyHmsFullNum6        = findViewById(R.id.remoteapp_key_hms_remote_full_num_6);
            mKeyHmsFullNum7        = findViewById(R.id.remoteapp_key_hms_remote_full_num_7);
            mKeyHmsFullNum8        = findViewById(R.id.remoteapp_key_hms_remote_full_num_8);
            mKeyHmsFullNum9        = findViewById(R.id.remoteapp_key_hms_remote_full_num_9);
            mKeyHmsFullNumMute     = findViewById(R.id.remoteapp_key_hms_remote_full_num_mute);
            mKeyHmsFullNumWide     = findViewById(R.id.remoteapp_key_hms_remote_full_num_wide);
            mKeyHmsFullOk          = findViewById(R.id.remoteapp_key_hms_remote_full_ok);
            mKeyHmsFullPageDown    = findViewById(R.id.remoteapp_key_hms_remote_full_page_down);
            mKeyHmsFullPageUp      = findViewById(R.id.remoteapp_key_hms_remote_full_page_up);
            mKeyHmsFullPause       = findViewById(R.id.remoteapp_key_hms_remote_full_pause);
            mKeyHmsFullPlay        = findViewById(R.id.remoteapp_key_hms_remote_full_play);
            mKeyHmsFullPlus        = findViewById(R.id.remoteapp_key_hms_remote_full_plus);
            mKeyHmsFullRec         = findViewById(R.id.remoteapp_key_hms_remote_full_rec);
            mKeyHmsFullRew         = findViewById(R.id.remoteapp_key_hms_remote_full_rew);
            mKeyHmsFullSearch      = findViewById(R.id.remoteapp_key_hms_remote_full_search);
            mKeyHmsFullStop        = findViewById(R.id.remoteapp_key_hms_remote_full_stop);
            mKeyHmsFullText        = findViewById(R.id.remoteapp_key_hms_remote_full_text);
            mKeyHmsFullVolumeDown  = findViewById(R.id.remoteapp_key_hms_remote_full_volume_down);
            mKeyHmsFullVolumeUp    = findViewById(R.id.remoteapp_key_hms_remote_full_volume_up);
            mKeyHmsFullSub         = findViewById(R.id.remoteapp_key_hms_remote_full_sub);

            mKeyHmsFullArrowDown.setOnClickListener(this);
            mKeyHmsFullArrowLeft.setOnClickListener(this);
            mKeyHmsFullArrowRight.setOnClickListener(this);
            mKeyHmsFullArrowUp.setOnClickListener(this);
            mKeyHmsFullAudio.setOnClickListener(this);
            mKeyHmsFullBack.setOnClickListener(this);
            mKeyHmsFullColorBlue.setOnClickListener(this);
            mKeyHmsFullColorGreen.setOnClickListener(this);
            mKeyHmsFullColorRed.setOnClickListener(this);
            mKeyHmsFullColorYellow.setOnClickListener(this);
            mKeyHmsFullExit.setOnClickListener(this);
            mKeyHmsFullFF.setOnClickListener(this);
            mKeyHmsFullHome.setOnClickListener(this);
            mKeyHmsFullGuide.setOnClickListener(this);
            mKeyHmsFullNum0.setOnClickListener(this);
            mKeyHmsFullNum1.setOnClickListener(this);
            mKeyHmsFullNum2.setOnClickListener(this);
            mKeyHmsFullNum3.setOnClickListener(this);
            mKeyHmsFullNum4.setOnClickListener(this);
            mKeyHmsFullNum5.setOnClickListener(this);
            mKeyHmsFullNum6.setOnClickListener(this);
            mKeyHmsFullNum7.setOnClickListener(this);
            mKeyHmsFullNum8.setOnClickListener(this);
            mKeyHmsFullNum9.setOnClickListener(this);
            mKeyHmsFullNumMute.setOnClickListener(this);
            mKeyHmsFullNumWide.setOnClickListener(this);
            mKeyHmsFullOk.setOnClickListener(this);
            mKeyHmsFullPageDown.setOnClickListener(this);
            mKeyHmsFullPageUp.setOnClickListener(this);
            mKeyHmsFullPause.setOnClickListener(this);
            mKeyHmsFullPlay.setOnClickListener(this);
            mKeyHmsFullPlus.setOnClickListener(this);
            mKeyHmsFullRec.setOnClickListener(this);
            mKeyHmsFullRew.setOnClickListener(this);
            mKeyHmsFullSearch.setOnClickListener(this);
            mKeyHmsFullStop.setOnClickListener(this);
            mKeyHmsFullText.setOnClickListener(this);
            mKeyHmsFullVolumeDown.setOnClickListener(this);
            mKeyHmsFullVolumeUp.setOnClickListener(this);
            mKeyHmsFullSub.setOnClickListener(this);
        }
    }

    private void
    setHmsRcuType(
        int type
    ) {
        // Each type shows its own knob at its end stop and its own key body. Simple puts the knob
        // at left margin 0 and full puts it at dpToPx(this, 116). Both sliders and both bodies
        // must already be found. Any other value changes nothing, mCurrentRcuType included.
        switch (type) {
        case HMS_RCU_TYPE_SIMPLE:
            mSlidingBtnFull.setVisibility(View.GONE);
            mSlidingBtnSimple.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams)mSlidingBtnSimple.getLayoutParams();
            lparams.leftMargin = 0;
            mSlidingBtnSimple.setLayoutParams(lparams);
            mHmsRemoteActiveItemSimpleMode.setVisibility(View.VISIBLE);
            mHmsRemoteActiveItemFullMode.setVisibility(View.GONE);
            mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
            break;
        case HMS_RCU_TYPE_FULL:
            mSlidingBtnSimple.setVisibility(View.GONE);
            mSlidingBtnFull.setVisibility(View.VISIBLE);
            lparams = (FrameLayout.LayoutParams)mSlidingBtnFull.getLayoutParams();
            lparams.leftMargin = dpToPx(this, 116);
            mSlidingBtnFull.setLayoutParams(lparams);
            mHmsRemoteActiveItemSimpleMode.setVisibility(View.GONE);
            mHmsRemoteActiveItemFullMode.setVisibility(View.VISIBLE);
            mCurrentRcuType = HMS_RCU_TYPE_FULL;
            break;
        default:
            break;
        }
    }

    private void
    initHmsRemote() {
        // Key lookups come first, then the slider views, because setHmsRcuType dereferences both
        // sliders and both bodies.
        initHmsRemoteSimpleMode();
        initHmsRemoteFullMode();

        mSlidingBtnArea = findViewById(R.id.remoteapp_hms_sliding_btn_area);
        mSlidingBtnSimple = (FrameLayout)findViewById(R.id.remoteapp_hms_sliding_btn_simple);
        mSlidingBtnFull = (FrameLayout)findViewById(R.id.remoteapp_hms_sliding_btn_full);

        // Applies the type kept in mCurrentRcuType, so a resume restores the last chosen layout
        // with its knob at the matching end stop.
        setHmsRcuType(mCurrentRcuType);
    }

    private void
    initHmsKeyboard() {
        // Unlike the remote bodies, these views are used without a null check, so the layout must
        // contain each of them.
        mHmsKeyboardInputText = (EditText)findViewById(R.id.remoteapp_hms_keyboard_edittext);
        mHmsKeyboardSendText = (TextView)findViewById(R.id.remoteapp_hms_keyboard_ok_btn_text);

        mHmsKeyboardLeftBtn = findViewById(R.id.remoteapp_hms_keyboard_left_btn);
        mHmsKeyboardUpBtn = findViewById(R.id.remoteapp_hms_keyboard_up_btn);
        mHmsKeyboardDownBtn = findViewById(R.id.remoteapp_hms_keyboard_down_btn);
        mHmsKeyboardRightBtn = findViewById(R.id.remoteapp_hms_keyboard_right_btn);
        mHmsKeyboardBackspaceBtn = findViewById(R.id.remoteapp_hms_keyboard_backspace_btn);
        mHmsKeyboardSendBtn = findViewById(R.id.remoteapp_hms_keyboard_send_btn);

        mHmsKeyboardLeftBtn.setOnClickListener(this);
        mHmsKeyboardUpBtn.setOnClickListener(this);
        mHmsKeyboardDownBtn.setOnClickListener(this);
        mHmsKeyboardRightBtn.setOnClickListener(this);
        mHmsKeyboardBackspaceBtn.setOnClickListener(this);
        mHmsKeyboardSendBtn.setOnClickListener(this);

        // Makes the soft keyboard offer a send action, which the editor action listener below
        // turns into sendKeyboardString.
        mHmsKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mHmsKeyboardSendText.setShadowLayer(1, 0, 1, Color.WHITE);
        mHmsKeyboardInputText.setOnKeyListener(new View.OnKeyListener() {
            
            @Override
            public boolean onKey(
                View v,
                int keyCode,
                KeyEvent event
            ) {
                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD && event.getAction() != KeyEvent.ACTION_UP) {
                }
                // Returns false in every case, so the key still reaches the EditText's own
                // handling.
                return false;
            }
        });
        mHmsKeyboardInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(
                TextView v,
                int actionId,
                KeyEvent event
            ) {
                boolean ret = false;
                // Send is honoured only while the keyboard page is active. Returning true consumes
                // the action, and any other action falls through to the default handling.
                if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        sendKeyboardString();
                        ret = true;
                    }
                }
                return ret;
            }
        });
        // initAll runs again on each resume, on the same field, so the last watcher comes off.
        mHmsKeyboardInputText.removeTextChangedListener(mKeyboardWatcher);
        mKeyboardWatcher = new TextWatcher() {

            // Only afterTextChanged does any work. The other two callbacks exist because the
            // interface requires them.
            @Override
            public void onTextChanged(
                CharSequence s,
                int start,
                int before,
                int count
            ) {}

            @Override
            public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {}

            @Override
            public void afterTextChanged(
                Editable s
            ) {
                // Skips text equal to the last sentence sent. The setText calls from backspace run
                // this watcher at once. Without the check, shortening "abc" to "ab" would send
                // "ab" here and again from onClick.
                if (mTextToSend == null ||
                        !mTextToSend.equals(s.toString())) {
                    // The limit applies to encoded bytes, not characters: with Android's default
                    // UTF-8, "é" counts as 2 bytes. Text at or over REMOTE_SENTENCE_SIZE is logged
                    // and not sent, and mTextToSend keeps the last text that fit.
                    int textBytes = s.toString().getBytes().length;
                    if (textBytes >= HuRemoteProtocol.REMOTE_SENTENCE_SIZE) {
                        Log.e(null, "sentence bytes are max !! (" + textBytes + ")");
                    }
                    else {
                        mTextToSend = s.toString();
                        Log.d(null, "afterTextChanged: " + mTextToSend  + ", len:" + mTextToSend.length());
                        // Each accepted change sends the whole current sentence, not just the new
                        // character. The send goes through getInstance() rather than
                        // mRemoteProtocol.
                        HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
                    }
                }
            }
        };
        mHmsKeyboardInputText.addTextChangedListener(mKeyboardWatcher);
    }

    private void
    sendKeyboardString() {
        // Null or empty text sends nothing. Otherwise the sentence is sent again, and setText("")
        // then runs the watcher at once. The watcher sends an empty sentence while mTextToSend
        // still holds the old text, and only afterwards is mTextToSend set to null.
        if (mTextToSend != null && !mTextToSend.isEmpty()) {
            HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
            mHmsKeyboardInputText.clearComposingText();
            mHmsKeyboardInputText.setText("");
            mTextToSend = null;
        }
    }

    private void
    showKeyboard() {
        // Show the soft keyboard after a short delay.
        mHmsKeyboardInputText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mHmsKeyboardInputText, 0);
                mHmsKeyboardInputText.requestFocus();
            }
        }, 100);
    }

    private void
    hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides by the EditText's window token, so the call does not depend on which view has
        // focus, and then clears the EditText's focus.
        inputManager.hideSoftInputFromWindow(mHmsKeyboardInputText.getWindowToken(), 0);
        mHmsKeyboardInputText.clearFocus();
    }

    private void
    selectAccordionItem(
        int remoteMode
    ) {
        // The pager listener is installed only once. This method runs on every resume, and the
        // same pager view is kept across pauses.
        HuPager pager = (HuPager)findViewById(R.id.remoteapp_accordionview_hms_keyboard_pager);
        if (pager.getOnPageChangedListener() == null) {
            pager.setOnPageChangedListener(new HuPager.OnPageChangedListener() {
                @Override
                public void onScrolling(int touch_state) {
                    // When HuPager reports scroll state 1, the soft keyboard is hidden.
                    if (touch_state == 1) {
                        hideKeyboard();
                    }
                }
                
                @Override
                public void onPageChanged(int curPage) {
                    // Swipes between pages land here: page 0 selects the button pad and any other
                    // page selects the keyboard. It swaps the same four headers as the switch
                    // below but leaves mLastActiveItem unchanged, and it shows the keyboard only
                    // on the keyboard page.
                    Log.d("page", "curPage:" + curPage);
                    if (curPage == REMOTE_MODE_HMS_RCU) {
                        mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
                        hideKeyboard();
                        mHmsRemoteInactiveItem.setVisibility(View.GONE);
                        mHmsRemoteActiveItem.setVisibility(View.VISIBLE);
                        mHmsKeyboardInactiveItem.setVisibility(View.VISIBLE);
                        mHmsKeyboardActiveItem.setVisibility(View.GONE);
                    }
                    else {
                        mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
                        mHmsRemoteInactiveItem.setVisibility(View.VISIBLE);
                        mHmsRemoteActiveItem.setVisibility(View.GONE);
                        mHmsKeyboardInactiveItem.setVisibility(View.GONE);
                        mHmsKeyboardActiveItem.setVisibility(View.VISIBLE);
                        showKeyboard();
                    }
                    renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
                }
            });
        }
        // Sets header visibility, records the active item and moves the pager. In keyboard mode it
        // does not call showKeyboard itself. A remoteMode other than the two known values only
        // refreshes the help text.
        switch (remoteMode) {
        case REMOTE_MODE_HMS_RCU:
            hideKeyboard();

            mHmsRemoteInactiveItem.setVisibility(View.GONE);
            mHmsRemoteActiveItem.setVisibility(View.VISIBLE);
            mHmsKeyboardInactiveItem.setVisibility(View.VISIBLE);
            mHmsKeyboardActiveItem.setVisibility(View.GONE);
            mLastActiveItem = mHmsRemoteActiveItem;
            pager.setCurrentPage(REMOTE_MODE_HMS_RCU);
            break;
        case REMOTE_MODE_HMS_KEYBOARD:
            mHmsRemoteInactiveItem.setVisibility(View.VISIBLE);
            mHmsRemoteActiveItem.setVisibility(View.GONE);
            mHmsKeyboardInactiveItem.setVisibility(View.GONE);
            mHmsKeyboardActiveItem.setVisibility(View.VISIBLE);
            mLastActiveItem = mHmsKeyboardActiveItem;
            pager.setCurrentPage(REMOTE_MODE_HMS_KEYBOARD);

            break;
        }
        // Rebuilds the help text for the new mode with no key, so both descriptions show the idle
        // message.
        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NULL);
    }

    private void
    renewCmdHelpString(
        HuRcuKeyCode rcuKeyCode
    ) {
        String serverNameStr = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
        String serverIpStr = HuRemoteSettings.getInstance().getValue("IP");
        String cmdHelpStr = null;
        String notActiveStr = null;
        Resources res = getResources();
        // Writes the active page's description and the other page's inactive line. With a key, the
        // active line uses str_mesg_3125_id with the key name and the IP. With no key, the pad
        // page shows str_mesg_3124_id and the keyboard page shows str_mesg_3126_id, each with the
        // product name. The inactive line uses the other of those two.
        switch (mCurrentRemoteMode) {
        case REMOTE_MODE_HMS_RCU:
            // The help text shows the device name or key only when the network type is TYPE_WIFI.
            // Otherwise both lines show the same single message.
            int networkType = HuSystemMonitor.getType(HuActivity.getCurrentHuActivity());
            if (networkType == HuSystemMonitor.TYPE_WIFI) {
                if (rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL) {
                    cmdHelpStr = String.format(res.getString(R.string.str_mesg_3124_id), serverNameStr);
                }
                else {
                    cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), serverIpStr);
                }
                notActiveStr = String.format(res.getString(R.string.str_mesg_3126_id), serverNameStr);
            }
            else {
                cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
                notActiveStr = res.getString(R.string.str_mesg_3127_id);
            }
            mHmsRemoteActiveItemDescription.setText(cmdHelpStr);
            mHmsKeyboardInactiveItemDescription.setText(notActiveStr);
            break;
        // Mirrors the pad case, with 3124 and 3126 swapped between the active and inactive lines.
        // Any other mode writes nothing.
        case REMOTE_MODE_HMS_KEYBOARD:
            networkType = HuSystemMonitor.getType(HuActivity.getCurrentHuActivity());
            if (networkType == HuSystemMonitor.TYPE_WIFI) {
                if (rcuKeyCode == HuRcuKeyCode.eRcuKeyCode_NULL) {
                    cmdHelpStr = String.format(res.getString(R.string.str_mesg_3126_id), serverNameStr);
                }
                else {
                    cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), HuRcuKeyCode.getString(rcuKeyCode), serverIpStr);
                }
                notActiveStr = String.format(res.getString(R.string.str_mesg_3124_id), serverNameStr);
            }
            else {
                cmdHelpStr = res.getString(R.string.str_mesg_3127_id);
                notActiveStr = res.getString(R.string.str_mesg_3127_id);
            }
            mHmsKeyboardActiveItemDescription.setText(cmdHelpStr);
            mHmsRemoteInactiveItemDescription.setText(notActiveStr);
            break;
        }
    }

    private void
    renewCmdHelpString(
        int rscId
    ) {
        // Only the backspace id is handled: it shows str_mesg_3125_id with the literal BACKSPACE
        // and the IP on the active page, and leaves the inactive line as it was. Other ids do
        // nothing.
        String serverIpStr = HuRemoteSettings.getInstance().getValue("IP");
        String cmdHelpStr = null;
        Resources res = getResources();
        switch (rscId) {
        case R.id.remoteapp_hms_keyboard_backspace_btn:
            cmdHelpStr = String.format(res.getString(R.string.str_mesg_3125_id), "BACKSPACE", serverIpStr);
            switch (mCurrentRemoteMode) {
            case REMOTE_MODE_HMS_RCU:
                mHmsRemoteActiveItemDescription.setText(cmdHelpStr);
                break;
            case REMOTE_MODE_HMS_KEYBOARD:
                mHmsKeyboardActiveItemDescription.setText(cmdHelpStr);
                break;
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void
    onClick(
        View v
    ) {
        // Each key case updates the help text before sending. The keyboard page's arrows share
        // cases with the pad arrows and send the same codes. Ids not listed reach the default case
        // and do nothing.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.remoteapp_hms_keyboard_left_btn:
            case R.id.remoteapp_key_hms_remote_full_arrow_left:
            case R.id.remoteapp_key_hms_remote_simple_arrow_left:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                break;
            case R.id.remoteapp_hms_keyboard_up_btn:
            case R.id.remoteapp_key_hms_remote_full_arrow_up:
            case R.id.remoteapp_key_hms_remote_simple_arrow_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                break;
            case R.id.remoteapp_hms_keyboard_down_btn:
            case R.id.remoteapp_key_hms_remote_full_arrow_down:
            case R.id.remoteapp_key_hms_remote_simple_arrow_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                break;
            case R.id.remoteapp_hms_keyboard_right_btn:
            case R.id.remoteapp_key_hms_remote_full_arrow_right:
            case R.id.remoteapp_key_hms_remote_simple_arrow_right:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                break;
            // Shortens mTextToSend, not the EditText, by one character. For example, "abc" becomes
            // "ab"; setText("ab") runs the watcher, which sees equal text and skips, so the send
            // below sends "ab" once. With one character the box is cleared and mTextToSend becomes
            // null. The final send runs in every case, even when mTextToSend is null.
            case R.id.remoteapp_hms_keyboard_backspace_btn:
                renewCmdHelpString(viewId);
                if (mTextToSend != null) {
                    int textLen = mTextToSend.length();
                    if (textLen == 1) {
                        mHmsKeyboardInputText.clearComposingText();
                        mHmsKeyboardInputText.setText("");
                        mTextToSend = null;
                    }
                    else if (textLen > 1) {
                        mTextToSend = mTextToSend.substring(0, textLen-1);
                        mHmsKeyboardInputText.setText(mTextToSend);
                        mHmsKeyboardInputText.setSelection(mHmsKeyboardInputText.length());
                    }
                }
                HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
                break;
            // The send button sends the OK key, not the text. The text has already gone out
            // through the watcher on each change.
            case R.id.remoteapp_hms_keyboard_send_btn:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
                break;
            // A header tap switches only when the mode differs. The mode is set first because the
            // help refresh inside selectAccordionItem reads it.
            case R.id.remoteapp_accordionview_hms_remote:
                if (mCurrentRemoteMode != REMOTE_MODE_HMS_RCU) {
                    mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
                    selectAccordionItem(mCurrentRemoteMode);
                }
                break;
            case R.id.remoteapp_accordionview_hms_keyboard:
                if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
                    mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
                    selectAccordionItem(mCurrentRemoteMode);
                }
                break;
            case R.id.remoteapp_key_hms_remote_full_color_red:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
                break;
            case R.id.remoteapp_key_hms_remote_full_color_green:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
                break;
            case R.id.remoteapp_key_hms_remote_full_color_yellow:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
                break;
            case R.id.remoteapp_key_hms_remote_full_color_blue:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_1:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_2:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_3:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_4:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_5:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_6:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_7:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_8:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_9:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_mute:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_0:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
                break;
            case R.id.remoteapp_key_hms_remote_full_num_wide:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
                break;
            case R.id.remoteapp_key_hms_remote_full_text:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
                break;
            case R.id.remoteapp_key_hms_remote_full_sub:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
                break;
            case R.id.remoteapp_key_hms_remote_full_audio:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
                break;
            case R.id.remoteapp_key_hms_remote_full_rew:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
                break;
            case R.id.remoteapp_key_hms_remote_full_play:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
                break;
            case R.id.remoteapp_key_hms_remote_full_ff:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
                break;
            case R.id.remoteapp_key_hms_remote_full_stop:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
                break;
            case R.id.remoteapp_key_hms_remote_full_pause:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
                break;
            case R.id.remoteapp_key_hms_remote_full_rec:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
                break;
            case R.id.remoteapp_key_hms_remote_full_search:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                break;
            case R.id.remoteapp_key_hms_remote_full_plus:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
                break;
            case R.id.remoteapp_key_hms_remote_full_exit:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
                break;
            case R.id.remoteapp_key_hms_remote_full_back:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
                break;
            case R.id.remoteapp_key_hms_remote_full_ok:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
                break;
            case R.id.remoteapp_key_hms_remote_full_volume_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                break;
            case R.id.remoteapp_key_hms_remote_full_volume_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                break;
            case R.id.remoteapp_key_hms_remote_full_home:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
                break;
            case R.id.remoteapp_key_hms_remote_full_guide:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
                break;
            case R.id.remoteapp_key_hms_remote_full_page_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                break;
            case R.id.remoteapp_key_hms_remote_full_page_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                break;
            // The simple pad maps home to HUB and search to SMART_SEARCH, the same codes the full
            // pad sends.
            case R.id.remoteapp_key_hms_remote_simple_mute:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
                break;
            case R.id.remoteapp_key_hms_remote_simple_search:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
                break;
            case R.id.remoteapp_key_hms_remote_simple_volume_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
                break;
            case R.id.remoteapp_key_hms_remote_simple_volume_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
                break;
            case R.id.remoteapp_key_hms_remote_simple_exit:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
                break;
            case R.id.remoteapp_key_hms_remote_simple_ok:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
                break;
            case R.id.remoteapp_key_hms_remote_simple_plus:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
                break;
            case R.id.remoteapp_key_hms_remote_simple_home:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
                break;
            case R.id.remoteapp_key_hms_remote_simple_page_up:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
                break;
            case R.id.remoteapp_key_hms_remote_simple_page_down:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
                break;
            case R.id.remoteapp_key_hms_remote_simple_back:
                renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
                mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean
    dispatchKeyEvent(
        KeyEvent event
    ) {
        int keyCode = event.getKeyCode();
        // Only keyboard mode intercepts keys here. In pad mode every key takes normal dispatch.
        switch (mCurrentRemoteMode) {
        case REMOTE_MODE_HMS_KEYBOARD:
            switch (keyCode) {
            case KeyEvent.KEYCODE_TAB:
                // In keyboard mode the Tab key is taken from every key event, both down and up,
                // and its press is sent to the remote once, as a keyboard value, instead of moving
                // focus. All other keys follow normal dispatch.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                    mRemoteProtocol.sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_KEYCODE, KeyEvent.KEYCODE_TAB, "TAB");
                return true;
            default:
                return super.dispatchKeyEvent(event);
            }
        default:
            break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean
    onKeyDown(
        int keyCode,
        KeyEvent event
    ) {
        // Back shows the finish confirmation and returns true, so the default back handling, which
        // would end the activity, does not run. Other keys go to the default handler.
        boolean ret = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            HuFinishMessageBox.show(this, getHandler());
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    private void
    actionForSlidingBtnArea(
        MotionEvent ev
    ) {
        int action = ev.getAction();
        // Does nothing unless the touch began inside the slider and its rectangle is known. x is
        // the finger's offset from the slider area's left edge.
        if (mbSlidingBtnDownFirst && mSlidingBtnAreaRect != null) {
            final int x = (int) ev.getX() - mSlidingBtnAreaRect.left;

            FrameLayout targetView = null;
            if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) {
                targetView = mSlidingBtnSimple;
            }
            else {
                targetView = mSlidingBtnFull;
            }
            FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams)targetView.getLayoutParams();
            // Centres the knob on the finger and clamps it. With the area's left edge at 40, the
            // finger at 200 and a knob width of 100, x is 160 and the margin is 110, kept if it
            // lies between 2 and dpToPx(this, 116). lparams.width is used as pixels, so the knob
            // needs a fixed width.
            lparams.leftMargin = x - (lparams.width / 2);
            if (lparams.leftMargin < mSlidingBtnSafeMargin) {
                lparams.leftMargin = mSlidingBtnSafeMargin;
            }
            else if (lparams.leftMargin > dpToPx(this, 116)) {
                lparams.leftMargin = dpToPx(this, 116);
            }
            targetView.setLayoutParams(lparams);

            switch(action) {
                case MotionEvent.ACTION_DOWN : {
                    mSlidingBtnStartingX = x;
                    break;
                }
                case MotionEvent.ACTION_UP : {
                    // On release the knob snaps: a margin over half the knob width picks full,
                    // otherwise simple. With width 100, a margin of 110 picks full and 30 picks
                    // simple. setHmsRcuType then moves the visible knob to its end stop.
                    if (lparams.leftMargin > (lparams.width / 2)) {
                        setHmsRcuType(HMS_RCU_TYPE_FULL);
                    }
                    else {
                        setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
                    }
                    mSlidingBtnStartingX = 0;
                    // Clearing the flag ends the drag. The next drag needs a new ACTION_DOWN
                    // inside the slider area.
                    mbSlidingBtnDownFirst = false;
                    break;
                }
            }
        }
    }

    @Override
    public boolean
    dispatchTouchEvent(
        MotionEvent ev
    ) {
        boolean ret = false;
        // Only pad mode adds touch handling. In keyboard mode events take normal dispatch.
        switch (mCurrentRemoteMode) {
            default:
                ret = super.dispatchTouchEvent(ev);
                break;
            case REMOTE_MODE_HMS_RCU:
                int action = ev.getAction();
                // Custom handling needs both the slider area and the touchpad. Without either,
                // events take normal dispatch only.
                if (mSlidingBtnArea != null && mTouchpadArea != null) {
                    // Rectangles are captured once getLeft and getRight both return more than
                    // zero, and are then kept. Until then the touchpad and slider checks are
                    // skipped.
                    if (mSlidingBtnAreaRect == null && mSlidingBtnArea.getLeft() > 0 && mSlidingBtnArea.getRight() > 0) {
                        mSlidingBtnAreaRect = new Rect();
                        mSlidingBtnArea.getGlobalVisibleRect(mSlidingBtnAreaRect);
                    }
                    if (mTouchpadAreaRect == null && mTouchpadArea.getLeft() > 0 && mTouchpadArea.getRight() > 0) {
                        mTouchpadAreaRect = new Rect();
                        mTouchpadArea.getGlobalVisibleRect(mTouchpadAreaRect);
                    }
                    // A touch that starts inside the touchpad sets the flag, and from then on
                    // every event goes to the detector until onFling clears it. Before the flag is
                    // set, only events inside the touchpad reach the detector.
                    if (!mbTouchpadAreaDownFirst) {
                        if (mTouchpadAreaRect != null && mTouchpadAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
                            if (action == MotionEvent.ACTION_DOWN) {
                                mbTouchpadAreaDownFirst = true;
                            }
                            mGesture.onTouchEvent(ev);
                        }
                    }
                    else {
                        mGesture.onTouchEvent(ev);
                    }
                    // ACTION_DOWN inside the slider arms the drag, MOVE inside it drags the knob,
                    // and UP anywhere ends the drag. actionForSlidingBtnArea checks the armed
                    // flag, so an UP with no matching DOWN does nothing.
                    if (mSlidingBtnAreaRect != null) {
                        switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            if (mSlidingBtnAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
                                mbSlidingBtnDownFirst = true;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            actionForSlidingBtnArea(ev);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (mSlidingBtnAreaRect.contains((int)ev.getX(), (int)ev.getY())) {
                                actionForSlidingBtnArea(ev);
                            }
                            break;
                        }
                    }
                    // Normal dispatch still runs after this handling, so the keys under the
                    // touchpad and slider receive the same events.
                    ret = super.dispatchTouchEvent(ev);
                }
                else {
                    ret = super.dispatchTouchEvent(ev);
                }
        }
        return ret;
    }

    /**
     * Built during field initialization, before onCreate runs, so initHmsRemoteSimpleMode can pass
     * it to each new detector.
     */
    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean
        onFling(
            MotionEvent e1,
            MotionEvent e2,
            float velocityX,
            float velocityY
        ) {
            boolean ret = false;
            // Flings count only in pad mode, on the simple layout, and only for a touch that
            // started in the touchpad.
            if (mCurrentRemoteMode == REMOTE_MODE_HMS_RCU &&
                mCurrentRcuType == HMS_RCU_TYPE_SIMPLE &&
                mbTouchpadAreaDownFirst) {
                // A null rectangle lets the fling through. Otherwise its start point must lie
                // inside the touchpad.
                if (mTouchpadAreaRect == null || 
                    mTouchpadAreaRect.contains((int)e1.getX(), (int)e1.getY())) {
                    // Horizontal checks run first, so a diagonal fling past both thresholds sends
                    // left or right. For e1.x 300 and e2.x 250 with velocityX -200, the move is 50
                    // > 40 and 200 > 60, so ARROWLEFT is sent.
                    if (e1.getX()- e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                        // Each direction updates the help text before sending, the same order
                        // onClick uses.
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
                    }
                    else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
                    }
                    else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
                    }
                    else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                        mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
                    }
                    // Any fling that gets here clears the flag and is consumed, even one too short
                    // for a direction, such as a 30 px move, which sends nothing.
                    mbTouchpadAreaDownFirst = false;
                    ret = true;
                }
            }
            return ret;
        }
    };
}
