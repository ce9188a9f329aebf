/*
 * Runs a phone screen that works as a remote control, with two layouts swapped in place on the
 * same activity: a key pad that sends one remote key code per tap, and a text field that streams
 * typed text to the remote device. Key taps reach the HuRemoteProtocol singleton through onClick,
 * or through mClickListener for the up and down arrows. The text field's watcher sends the whole
 * current text as a sentence after each edit. Each layout switch, and each onResume after onPause
 * has nulled every view reference, re-finds the views and re-attaches the listeners for the mode
 * recorded in mCurrentPhoneRemoteMode. The action bar title opens a device picker, and picking a
 * legacy remote type starts a separate legacy remote activity.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDemoDialogUtil;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.widget.HuRemoteMobileAppActionBar;
import com.welvavik.widget.VerticalPager;

public class HuRemoteMobileHmsRcuActivity extends HuActivity implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Mode that the behaviour checks read: the editor SEND action, TAB forwarding in
	 * dispatchKeyEvent, the BACK handling in onKeyDown, and the keyboard reopen after a device is
	 * picked. It must change together with the layout, or those checks act on the wrong screen.
	 */
	private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
	/**
	 * Starts as the key pad so that it matches the layout onCreate loads, which lets the first
	 * onResume rebuild the right views.
	 */
	private int mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
	private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;

	/**
	 * Mode values; they are compared only with each other, so the numbers themselves carry no
	 * meaning beyond being distinct.
	 */
	private final static int REMOTE_MODE_HMS_RCU = 0x00;
	private final static int REMOTE_MODE_HMS_KEYBOARD = 0x01;
	private static final int HMS_RCU_TYPE_UNKNOWN			= 0;
	private static final int HMS_RCU_TYPE_SIMPLE			= 1;
	private static final int HMS_RCU_TYPE_FULL 				= 2;
	/**
	 * Fling thresholds: travel in MotionEvent coordinates, and velocity in the units
	 * GestureDetector reports.
	 */
	private static final int SWIPE_MIN_DISTANCE 			= 40;
	private static final int SWIPE_THRESHOLD_VELOCITY 		= 60;
	
	private RelativeLayout 							mLastActiveItem = null;
	
	private Button 										mHmsRemoteModeBtn;
	private Button 										mHmsKeyboardModeBtn;
	private View										mSlidingBtnArea;
	private Rect										mSlidingBtnAreaRect = null;
	private boolean										mbSlidingBtnDownFirst = false;
	private int											mSlidingBtnStartingX = 0;
	private final int									mSlidingBtnSafeMargin = 2;
	private FrameLayout									mSlidingBtnSimple;
	private FrameLayout									mSlidingBtnFull;
	private View 										mTouchpadArea;
	private boolean 									mbTouchpadAreaDownFirst = false;
	private Rect 										mTouchpadAreaRect = null;
	
	private Button 										mKeyHmsFullArrowDown;
	private Button 										mKeyHmsFullArrowLeft;
	private Button 										mKeyHmsFullArrowRight;
	private Button 										mKeyHmsFullArrowUp;
	private Button 										mKeyHmsFullAudio;
	private Button 										mKeyHmsFullBack;
	private Button 										mKeyHmsFullColorBlue;
	private Button 										mKeyHmsFullColorGreen;
	private Button 										mKeyHmsFullColorRed;
	private Button 										mKeyHmsFullColorYellow;
	private Button 										mKeyHmsFullExit;
	private Button 										mKeyHmsFullFF;
	private Button 										mKeyHmsFullGuide;
	private Button 										mKeyHmsFullHome;
	private Button 										mKeyHmsFullNum0;
	private Button 										mKeyHmsFullNum1;
	private Button 										mKeyHmsFullNum2;
	private Button 										mKeyHmsFullNum3;
	private Button 										mKeyHmsFullNum4;
	private Button 										mKeyHmsFullNum5;
	private Button 										mKeyHmsFullNum6;
	private Button 										mKeyHmsFullNum7;
	private Button 										mKeyHmsFullNum8;
	private Button 										mKeyHmsFullNum9;
	private RelativeLayout 								mKeyHmsFullNumMute;
	private RelativeLayout 								mKeyHmsFullNumWide;
	private Button 										mKeyHmsFullOk;
	private Button 										mKeyHmsFullPageDown;
	private Button 										mKeyHmsFullPageUp;
	private Button 										mKeyHmsFullPause;
	private Button 										mKeyHmsFullPlay;
	private Button 										mKeyHmsFullPlus;
	private Button 										mKeyHmsFullRec;
	private Button 										mKeyHmsFullRew;
	private Button 										mKeyHmsFullSearch;
	private Button 										mKeyHmsFullStop;
	private Button 										mKeyHmsFullText;
	private Button 										mKeyHmsFullVolumeDown;
	private Button 										mKeyHmsFullVolumeUp;
	private Button 										mKeyHmsFullSub;

	private ImageButton									mSearchTextDeleteBtn;
	private EditText 									mHmsKeyboardInputText;
	private TextView 									mHmsKeyboardSendText;
	/**
	 * Last text sent as a sentence. The watcher compares against it to skip re-sending unchanged
	 * text, and sendKeyboardString resets it to null after a send action.
	 */
	private String										mTextToSend;
	/**
	 * Kept in a field so the next initHmsKeyboard call can detach this exact instance before
	 * attaching a new one.
	 */
	private TextWatcher									mKeyboardWatcher;
	private View 										mHmsKeyboardLeftBtn;
	private View 										mHmsKeyboardUpBtn;
	private View 										mHmsKeyboardDownBtn;
	private View 										mHmsKeyboardRightBtn;
	private View 										mHmsKeyboardBackspaceBtn;
	private Button										mHmsKeyboardSendBtn;
	
	private HuRemoteMobileAppActionBar 					mRemoteActionBar;

	private VerticalPager 								pager;
	
	/**
	 * Shared protocol instance. It is null from onPause until onResume calls initProtocol, so key
	 * handlers depend on the activity being resumed.
	 */
	private HuRemoteProtocol							mRemoteProtocol = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
		// The shadow layout is inflated with no parent, so its MATCH_PARENT params are given
		// explicitly when it is added as an extra layer over the RCU layout.
		Window win = getWindow();
		RelativeLayout main_linear = (RelativeLayout) ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phone_remoteapp_rcu_under_actionbar_shadow, null);
		RelativeLayout.LayoutParams main_paramlinear = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		win.addContentView(main_linear, main_paramlinear);
		
		// Mode and type are fixed before initAll, because the init steps and later key checks read
		// them.
		mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
		
		mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
		initAll();
		
		// A missing setting counts as not opted out, so the user guide is requested on first use
		// and on every launch until the setting holds the exact opt-out text, compared ignoring
		// case.
		String ug_hms = HuRemoteSettings.getInstance( ).getValue("UG_HMS");
		if( ug_hms == null || !ug_hms.equalsIgnoreCase("do_not_display_again") ) {
			// The guide is started indirectly through the activity handler with a message, not
			// started directly from onCreate.
			HuMessage.sendMessage(getHandler(), HuMessage.MSG_START_ACTIVITY_USERGUIDE,
					0, 0, "userguide");
		}
	}
	
	private void initAll() {
		// Order matters: the protocol must exist before any key listener can send. The action bar
		// is set up before the key pad, and initHmsRemoteFullMode sets it up a second time.
		initProtocol();
		initActionBar();
		initHmsRemote();

	}
	
	protected void onPause() {
		Log.d(null, "onPause()");
		// The field is only non-null after the keyboard layout has been built; hiding the IME
		// needs its window token, so this must run before the reference is cleared below.
		if (mHmsKeyboardInputText!=null) { 
			hideKeyboard();
		}
		// Every view reference and the protocol are dropped here. None of them may be used again
		// until onResume finds them in the current layout.
		mRemoteActionBar = null;
		mLastActiveItem = null;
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
		mSearchTextDeleteBtn = null;
		mHmsKeyboardSendText = null;
		mHmsKeyboardLeftBtn = null;
		mHmsKeyboardUpBtn = null;
		mHmsKeyboardDownBtn = null;
		mHmsKeyboardRightBtn = null;
		mHmsKeyboardBackspaceBtn = null;
		mHmsKeyboardSendBtn = null;
		mRemoteProtocol = null;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		Log.d(null, "onResume()");
		// Runs on every resume, including the first one right after onCreate. That first resume
		// repeats the view lookup that initAll already did, and each call resets the protocol's
		// server IP.
		initProtocol();
		initActionBar();
		// Rebuilds only the views of the layout that was last set, because the views of the other
		// mode are not in the window.
		switch(mCurrentPhoneRemoteMode) {
		case REMOTE_MODE_HMS_RCU:
			initHmsRemoteFullMode();
			break;
		case REMOTE_MODE_HMS_KEYBOARD:
			initHmsKeyboard();
			break;
		default:
			break;
		}
		super.onResume();
	}
		
	private void initActionBar() {
		// Both layouts must contain this action bar id, since this runs from both mode setups; if
		// the id is missing, setTitle throws on the null result.
		mRemoteActionBar = (HuRemoteMobileAppActionBar) findViewById(R.id.phone_remoteapp_actionbar_basic);
        String freindlyName = HuRemoteSettings.getInstance( ).getValue("FREINDLY_NAME");
        mRemoteActionBar.setTitle(freindlyName);
		// Setting the listener again replaces the one from the previous call, so repeated init
		// calls do not stack handlers.
		mRemoteActionBar.setTitleListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.phone_remoteapp_actionbar_layout:
				case R.id.phone_remoteapp_actionbar_btn_input_more:
					// Demo mode is on only when DEMO_MODE equals "true" ignoring case; a missing
					// value or any other text opens the real device list.
					boolean isDemoMode = false;
					String demoMode = HuRemoteSettings.getInstance().getValue(
							"DEMO_MODE");
					if (demoMode != null) {
						isDemoMode = demoMode.equalsIgnoreCase("true");
					}
					if (isDemoMode) {
						HuPhoneDeviceListDemoDialogUtil
								.show(HuRemoteMobileHmsRcuActivity.this);
					} else {
						HuPhoneDeviceListDMSRDialog renderDialog = new HuPhoneDeviceListDMSRDialog(
								HuRemoteMobileHmsRcuActivity.this);
						renderDialog
								.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
									@Override
									public void onSelected(int rcuType) {
										// The protocol is refreshed before branching, so its
										// server IP is reset for the newly picked device whichever
										// remote type it has.
										initProtocol();
										switch (rcuType) {
										// Same remote family: this screen stays and only the title
										// is reloaded, because the device's friendly name setting
										// may now be different.
										case HuHumaxSpec.RCUTYPE_LIME:
											Log.d(null, "same product -> ");
											String freindlyName = HuRemoteSettings
													.getInstance().getValue(
															"FREINDLY_NAME");
											mRemoteActionBar
													.setTitle(freindlyName);
											break;
										case HuHumaxSpec.RCUTYPE_LEGACY:
											// The legacy remote opens on top of this activity,
											// which is not finished here. The "type" extra is
											// "normal" for this branch and "upp" for the SPP
											// branch.
											Intent intent = new Intent(
													HuRemoteMobileHmsRcuActivity.this,
													HuRemoteMobileLegacyRcuActivity.class);
											intent.putExtra("child_name",
													"remoteapp");
											intent.putExtra("type", "normal");
											startActivity(intent);
											break;
										case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
											Intent sppIntent = new Intent(
													HuRemoteMobileHmsRcuActivity.this,
													HuRemoteMobileLegacyRcuActivity.class);
											sppIntent.putExtra("child_name",
													"remoteapp");
											sppIntent.putExtra("type", "upp");
											startActivity(sppIntent);
											break;
										default:
											Log.e(null, "unknown rcuType -> " + rcuType);
											break;
										}
										// Opening the dialog can hide the soft keyboard; it is
										// shown again only in keyboard mode, the only mode where
										// the text field exists.
										if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
											Log.d(null,
													"showKeyboard() in onSelected()");
											showKeyboard();
										}
									}
								});
						renderDialog.showDialog(HuRemoteMobileHmsRcuActivity.this);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	private void initProtocol() {
		mRemoteProtocol = HuRemoteProtocol.getInstance();
		if (mRemoteProtocol==null) {
			mRemoteProtocol = HuRemoteProtocol.getInstance();
		} else {
			// Only an existing singleton has its server IP reset, and this happens on each resume
			// and after each device pick.
			mRemoteProtocol.resetServerIp();
		}
	}

	/**
	 * Requires the RCU layout to be the current content view; every findViewById below would
	 * return null otherwise, and the first setOnClickListener would throw.
	 */
	private void initHmsRemoteFullMode() {
		initActionBar();
		mKeyHmsFullArrowDown = 			(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_down);
		mKeyHmsFullArrowLeft = 			(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_left);
		mKeyHmsFullArrowRight = 		(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_right);
		mKeyHmsFullArrowUp = 			(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_up);
		mKeyHmsFullHome = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_home);
		mKeyHmsFullBack = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_back);
		mKeyHmsFullColorBlue = 			(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_blue);
		mKeyHmsFullColorGreen = 		(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_green);
		mKeyHmsFullColorRed = 			(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_red);
		mKeyHmsFullColorYellow = 		(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_yellow);
		mKeyHmsFullExit = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_exit);
		mKeyHmsFullFF = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_ff);
		mKeyHmsFullHome = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_home);
		mKeyHmsFullGuide = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_guide);
		mKeyHmsFullNum0 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_0);
		mKeyHmsFullNum1 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_1);
		mKeyHmsFullNum2 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_2);
		mKeyHmsFullNum3 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_3);
		mKeyHmsFullNum4 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_4);
		mKeyHmsFullNum5 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_5);
		mKeyHmsFullNum6 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_6);
		mKeyHmsFullNum7 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_7);
		mKeyHmsFullNum8 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_8);
		mKeyHmsFullNum9 = 				(Button) 			findViewById(R.id.mobile_numeric_hms_key_btn_num_9);
		mKeyHmsFullNumMute = 			(RelativeLayout) 	findViewById(R.id.mobile_numeric_hms_key_btn_mute);
		mKeyHmsFullNumWide = 			(RelativeLayout) 	findViewById(R.id.mobile_numeric_hms_key_btn_wide);
		mKeyHmsFullOk = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_ok);
		mKeyHmsFullPageDown = 			(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_ch_down);
		mKeyHmsFullPageUp = 			(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_ch_up);
		mKeyHmsFullPause = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_pause);
		mKeyHmsFullPlay = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_play);
		mKeyHmsFullPlus = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_plus);
		mKeyHmsFullRec = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_rec);
		mKeyHmsFullRew = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_rew);
		mKeyHmsFullSearch = 			(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_search);
		mKeyHmsFullStop = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_stop);
		mKeyHmsFullText = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_text);
		mKeyHmsFullVolumeDown = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_vol_down);
		mKeyHmsFullVolumeUp = 				(Button) 			findViewById(R.id.mobile_navigation_hms_key_btn_vol_up);
		mKeyHmsFullSub = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_sub);
		mKeyHmsFullAudio = 				(Button) 			findViewById(R.id.mobile_media_playback_hms_key_btn_audio);

		mHmsRemoteModeBtn = 			(Button) 			findViewById(R.id.remote_mode_btn);
		mHmsKeyboardModeBtn = 			(Button) 			findViewById(R.id.keyboard_mode_btn);
		
		// Up and down stay on mClickListener. Home is first given mClickListener but is reassigned
		// to this activity further down, and that later call replaces the first, so home taps
		// reach onClick.
		mKeyHmsFullArrowDown.setOnClickListener(mClickListener);
		mKeyHmsFullArrowLeft.setOnClickListener(this);
		mKeyHmsFullArrowRight.setOnClickListener(this);
		mKeyHmsFullArrowUp.setOnClickListener(mClickListener);
		mKeyHmsFullHome.setOnClickListener(mClickListener);
		// In this layout the keyboard tab gets both a click and a focus listener. Moving focus
		// onto it therefore switches to keyboard mode through onFocusChange and performClick.
		mHmsKeyboardModeBtn.setOnClickListener(this);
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

		mHmsRemoteModeBtn.setOnFocusChangeListener(this);
		mHmsKeyboardModeBtn.setOnFocusChangeListener(this);

		// Focus starts on the remote tab. This runs the focus listener with hasFocus true, and
		// that listener calls performClick on the tab.
		mHmsRemoteModeBtn.requestFocus();
	}
	
	private void setHmsRcuType(int rcuType) {
		switch(rcuType) {
		case HMS_RCU_TYPE_SIMPLE:
			mSlidingBtnFull.setVisibility(View.GONE);
			mSlidingBtnSimple.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mSlidingBtnSimple.getLayoutParams();
			layoutParams.leftMargin = mSlidingBtnSafeMargin;
			mSlidingBtnSimple.setLayoutParams(layoutParams);
			mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
			break;
		case HMS_RCU_TYPE_FULL:
			mSlidingBtnSimple.setVisibility(View.GONE);
			mSlidingBtnFull.setVisibility(View.VISIBLE);
			layoutParams = (FrameLayout.LayoutParams)mSlidingBtnFull.getLayoutParams();
			layoutParams.leftMargin = layoutParams.width;
			mSlidingBtnFull.setLayoutParams(layoutParams);
			mCurrentRcuType = HMS_RCU_TYPE_FULL;
			break;
		}
	}
	
	private void initHmsRemote() {
		initHmsRemoteFullMode();
	}
	
	private void initHmsKeyboard() {
		initActionBar();
		// Requires the keyboard layout to be the current content view, for the same null-lookup
		// reason as the key pad setup.
		mSearchTextDeleteBtn = (ImageButton) findViewById(R.id.search_text_delete_btn);
		mHmsKeyboardInputText = (EditText) findViewById(R.id.mobile_remoteapp_hms_keyboard_edittext);
		mHmsKeyboardSendBtn = (Button)findViewById(R.id.mobile_remoteapp_hms_keyboard_btn_send);
		mHmsKeyboardModeBtn = (Button)findViewById(R.id.keyboard_mode_btn);
		mHmsRemoteModeBtn = (Button)findViewById(R.id.remote_mode_btn);
		
		// The description joins two string resources with a single space using the "%s %s"
		// pattern.
		String text = HuActivity.getStringResource("%s %s", R.string.str_mobile_0143_id, R.string.str_mobile_0144_id);
		TextView description = (TextView) findViewById(R.id.mobile_remoteapp_hms_keyboard_description);
		description.setText(text);
		
		// The keyboard tab is drawn in its selected state, because the freshly loaded layout does
		// not reflect the current mode.
		mHmsKeyboardModeBtn.setBackgroundResource(R.drawable.rapp_c_tab_s);
		mHmsKeyboardModeBtn.setTextColor(getResources().getColor(R.color.selected_btn_text));

		// The remote tab gets a click and a focus listener, so tapping it or moving focus onto it
		// switches back to the key pad.
		mHmsRemoteModeBtn.setOnClickListener(this);
		mHmsKeyboardSendBtn.setOnClickListener(this);
		mHmsRemoteModeBtn.setOnFocusChangeListener(this);
		mSearchTextDeleteBtn.setOnClickListener(this);
		// This makes the IME show a send action, which the editor-action listener below handles.
		mHmsKeyboardInputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Called after the views are found, because showKeyboard focuses the text field.
		showKeyboard();
		mHmsKeyboardInputText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD && event.getAction()!=KeyEvent.ACTION_UP) {
					
				}
				return false;
			}
		});		
		// SEND is consumed only in keyboard mode; any other action, or any action in the other
		// mode, returns false and gets the default IME handling.
		mHmsKeyboardInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						sendKeyboardString();
						result = true;
					}
				}
				return result;
			}
		});
		
		// onResume runs this again on the same field, so the last watcher comes off.
		mHmsKeyboardInputText.removeTextChangedListener(mKeyboardWatcher);
		// The watcher streams text as it is typed. Example: typing "ab" sends "a" and then "ab",
		// each as a full sentence rather than a single key.
		mKeyboardWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete button is shown when it is hidden and text changes, and hidden once
				// the text becomes empty.
				if (s.toString()!=null && mSearchTextDeleteBtn.getVisibility()==View.INVISIBLE) {
					mSearchTextDeleteBtn.setVisibility(View.VISIBLE);
				} else if (s.toString()==null || s.toString().equals("")) {
					mSearchTextDeleteBtn.setVisibility(View.INVISIBLE);
				}
				// The comparison skips a send when the text equals the last sentence sent. A null
				// mTextToSend, as after a send action, always counts as different.
				if (mTextToSend == null || !mTextToSend.equals(s.toString())) {
					mTextToSend = s.toString();
					Log.d(null, "afterTextChanged: " + mTextToSend + ", len:" + mTextToSend.length());
					HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
				}
			}
		};
		// Attached last, so setting up the field's options and the earlier listeners sends nothing
		// to the device.
		mHmsKeyboardInputText.addTextChangedListener(mKeyboardWatcher);
	}
	
	/**
	 * Empty or null text sends nothing. Example: with "abc" typed, it sends "abc", and setText("")
	 * then makes the watcher send "" and store it. Finally mTextToSend becomes null, so the next
	 * typed text always counts as new.
	 */
	private void sendKeyboardString() {
		if (mTextToSend != null &&  !mTextToSend.isEmpty()) {
			HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
			// The composing span is cleared before emptying the field, so an IME that is still
			// composing does not put the old word back.
			mHmsKeyboardInputText.clearComposingText();
			mHmsKeyboardInputText.setText("");
			mTextToSend = null;
		}
	}
	
	private void showKeyboard() {
		// The field must have focus before showSoftInput, or the IME has no view to attach to.
		// SHOW_FORCED asks for the keyboard even though no user tap opened it.
		mHmsKeyboardInputText.requestFocus();
		InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mHmsKeyboardInputText, InputMethodManager.SHOW_FORCED);
	}
	
	private void hideKeyboard() {
		InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the text field's window token, so it needs the keyboard layout's field to still be
		// non-null.
		imm.hideSoftInputFromWindow(mHmsKeyboardInputText.getWindowToken(), 0);
	}

	private void renewCmdHelpString(HuRcuKeyCode rcuKeyCode) {
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Switching layouts replaces all views, so each mode branch sets the layout and then
		// re-finds its views. mCurrentPhoneRemoteMode records the layout for onResume;
		// mCurrentRemoteMode is the mode that the keyboard checks read.
		if (vid==R.id.remote_mode_btn) {
			mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
			mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
			setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
			initHmsRemoteFullMode();
		} else if (vid==R.id.keyboard_mode_btn) {
			mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
			mCurrentRemoteMode = REMOTE_MODE_HMS_KEYBOARD;
			setContentView(R.layout.phone_remoteapp_hms_rcu_keyboard_layout);
			initHmsKeyboard();
		} else if (vid==R.id.search_text_delete_btn) {
			// Clearing the field runs the watcher first, which already sends "" and stores it in
			// mTextToSend. The send below then sends that same empty sentence again.
			if (mHmsKeyboardInputText!=null) {
				mHmsKeyboardInputText.setText("");
				HuRemoteProtocol.getInstance().sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_SENTENCE, 0, mTextToSend);
			}
		} else if (vid==R.id.mobile_remoteapp_hms_keyboard_btn_send) {
			// The soft keyboard is hidden while the text field is still in the window; the layout
			// swap that follows removes it. Typed text has already been streamed by the watcher,
			// so this button only returns to the key pad.
			hideKeyboard();
			mCurrentPhoneRemoteMode = REMOTE_MODE_HMS_RCU;
			mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
			setContentView(R.layout.phone_remoteapp_hms_rcu_layout);
			initHmsRemoteFullMode();
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_text) {
			// Each key branch below follows the same pattern: call renewCmdHelpString, then send
			// one key code through mRemoteProtocol.
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_sub) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_audio) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_ff) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_play) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_rew) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_stop) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_pause) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
		} else if (vid==R.id.mobile_media_playback_hms_key_btn_rec) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_guide) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_home) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_vol_down) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_vol_up) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_ch_down) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_ch_up) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_ok) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_up) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_down) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_right) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_left) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_search) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SMART_SEARCH);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_plus) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLUS);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLUS);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_exit) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
		} else if (vid==R.id.mobile_navigation_hms_key_btn_back) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_red) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_green) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_yellow) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_blue) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_1) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_2) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_3) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_4) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_5) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_6) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_7) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_8) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_9) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_mute) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_num_0) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
		} else if (vid==R.id.mobile_numeric_hms_key_btn_wide) {
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
		}
	}

	/**
	 * Handles the up and down arrows with the same key codes onClick would use. Home has a case
	 * here too, but the later listener assignment sends home taps to onClick; any other id does
	 * nothing.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mobile_navigation_hms_key_btn_home:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
				break;
			case R.id.mobile_navigation_hms_key_btn_up:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				break;
			case R.id.mobile_navigation_hms_key_btn_down:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				break;
            }
		}
	};

	// Swipes on the simple remote's touchpad are sent as arrow keys.
	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean result = false;
			if (mCurrentRemoteMode == REMOTE_MODE_HMS_RCU && mCurrentRcuType == HMS_RCU_TYPE_SIMPLE && mbTouchpadAreaDownFirst) {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
				} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
					mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				}
				mbTouchpadAreaDownFirst = false;
				result = true;
			}
			return result;
		}
	};

	/**
	 * In keyboard mode TAB is sent to the box as a keyboard event, once a press, and consumed, so
	 * it never moves focus between local views.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_KEYBOARD:
			switch(keyCode) {
			case KeyEvent.KEYCODE_TAB:
				// Only ACTION_DOWN sends the TAB key code. The matching ACTION_UP is still
				// returned as handled, so the framework never sees either event.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					mRemoteProtocol.sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_KEYCODE, KeyEvent.KEYCODE_TAB, "TAB");
				return true;
			default:
				// Keys other than TAB in keyboard mode, and every key in remote mode, take the
				// normal dispatch path, so the IME and onKeyDown still receive them.
				return super.dispatchKeyEvent(event);
			}
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is always reported as handled, so the activity is never finished directly from
		// here. Other keys return whatever the superclass decides.
		boolean handled = true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
				// In keyboard mode BACK only hides the IME and leaves the keyboard layout showing;
				// it does not switch modes.
				hideKeyboard();
			} else {
				// In remote mode the finish prompt is shown with the app handler instead of
				// closing the activity directly.
				HuFinishMessageBox.show(this, HuActivity.getHandler());
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	private void actionForSlidingBtnArea(MotionEvent event) {
		int eventAction = event.getAction();
		if (mbSlidingBtnDownFirst && mSlidingBtnAreaRect!=null) {
			int myMarginX = ((int)event.getX() - mSlidingBtnAreaRect.left);
			int myMarginY = ((int)event.getY() - mSlidingBtnAreaRect.top);
			FrameLayout slidingBtn;
			if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) {
				slidingBtn = mSlidingBtnSimple;
			} else {
				slidingBtn = mSlidingBtnFull;
			}
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)slidingBtn.getLayoutParams();
			layoutParams.leftMargin = myMarginX - layoutParams.width/2;
			if (layoutParams.leftMargin < mSlidingBtnSafeMargin) {
				layoutParams.leftMargin = mSlidingBtnSafeMargin;
			} else if (layoutParams.leftMargin > layoutParams.width) {
				layoutParams.leftMargin = layoutParams.width;
			}
			slidingBtn.setLayoutParams(layoutParams);
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				mSlidingBtnStartingX = myMarginX;
				break;
			case MotionEvent.ACTION_UP:
				if (layoutParams.leftMargin>layoutParams.width/2) {
					setHmsRcuType(HMS_RCU_TYPE_FULL);
				} else {
					setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
				}
				mSlidingBtnStartingX = 0;
				mbSlidingBtnDownFirst = false;
				break;
			}
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int vid = v.getId();
		// Gaining focus on either mode tab calls performClick, which runs the tab's own click
		// listener if one is set. Losing focus does nothing.
		if (hasFocus) {
			switch(vid) {
			case R.id.remote_mode_btn:
				v.performClick();
				break;
			case R.id.keyboard_mode_btn:
				v.performClick();
				break;
			}
		}
	}
}
