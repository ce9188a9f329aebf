/*
 * Shows a legacy set-top remote control screen. Each on-screen key click is mapped by view id to
 * an HuRcuKeyCode and sent through the shared HuRemoteProtocol instance. onCreate picks the layout
 * from the intent's type extra and records it in the static mLegacyTypeSPP. It then sets up the
 * protocol, the action bar and the key buttons in that order, because the click handler needs the
 * protocol and the button lookups need the layout. Tapping the action bar title opens a device
 * list, and the chosen remote type decides whether this screen stays, refreshes its title or
 * starts another remote activity. A sliding button and a fling listener switch between the simple
 * and full layouts and send arrow keys.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector.OnGestureListener;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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

/**
 * Serves as the click listener for every legacy key button and as a focus listener; both routes
 * end in a switch on the view id.
 */
public class HuRemoteMobileLegacyRcuActivity extends HuActivity
implements OnClickListener, View.OnFocusChangeListener {
	/**
	 * Remote mode values held in mCurrentRemoteMode; keyboard mode changes how dispatchKeyEvent
	 * treats TAB and how onKeyDown treats BACK.
	 */
	private static final int REMOTE_MODE_HMS_RCU = 0;
	private static final int REMOTE_MODE_HMS_KEYBOARD = 1;

	/**
	 * Remote layout types held in mCurrentRcuType; SIMPLE enables swipe arrows in onFling and
	 * decides which sliding button actionForSlidingBtnArea drags.
	 */
	private static final int HMS_RCU_TYPE_UNKNOWN = 0;
	private static final int HMS_RCU_TYPE_SIMPLE = 1;
	private static final int HMS_RCU_TYPE_FULL = 2;

	/**
	 * Fling thresholds used by onFling: a swipe must move more than 40 px along one axis and reach
	 * more than 60 px per second on that same axis.
	 */
	private static final int SWIPE_MIN_DISTANCE = 40;
	private static final int SWIPE_THRESHOLD_VELOCITY = 60;

	// true when the activity was started with type "upp"
	private static boolean mLegacyTypeSPP = false;
	/**
	 * Static, so this and mLegacyTypeSPP are shared by every instance in the process, and the most
	 * recent onCreate overwrites both.
	 */
	private static String mType = "";

	/** 최신상태의 리모트 모드를 지정합니다. */
	private int mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
	/**
	 * Starts as UNKNOWN and is set to SIMPLE in onCreate; setHmsRcuType updates it when the
	 * sliding button is released.
	 */
	private int mCurrentRcuType = HMS_RCU_TYPE_UNKNOWN;

	/** 최근에 선택한 item을 지정합니다. */
	private RelativeLayout mLastActiveItem = null;

	private HuRemoteMobileAppActionBar mRemoteActionBar;
	private VerticalPager pager;

	/**
	 * Bounds of the sliding-button area; actionForSlidingBtnArea takes touch x and y relative to
	 * its left and top edges and does nothing while this is null.
	 */
	private Rect mSlidingBtnAreaRect = null;
	private boolean mbSlidingBtnDownFirst = false;

	/**
	 * Touch x relative to the area, recorded on ACTION_DOWN and reset to 0 on ACTION_UP.
	 */
	private int mSlidingBtnStartingX = 0;

	/**
	 * Smallest left margin in pixels that a sliding button may get; it is also the resting margin
	 * of the simple button.
	 */
	private final int mSlidingBtnSafeMargin = 2;

	/**
	 * onFling sends arrows only while this is true, and each fling that passes its guard clears
	 * it.
	 */
	private boolean mbTouchpadAreaDownFirst = false;
	private Rect mTouchpadAreaRect = null;
	private View mTouchpadArea;

	/**
	 * All of these are looked up in initHmsRemoteFullMode, and each one gets this activity as its
	 * click listener.
	 */
	private Button mKeyHmsFullArrowLeft;
	private Button mKeyHmsFullArrowRight;
	private Button mKeyHmsFullArrowDown;
	private Button mKeyHmsFullArrowUp;
	private Button mKeyHmsFullInfo;
	private Button mKeyHmsFullBack;
	private Button mKeyHmsFullColorBlue;
	private Button mKeyHmsFullColorGreen;
	private Button mKeyHmsFullColorRed;
	private Button mKeyHmsFullColorYellow;
	private Button mKeyHmsFullExit;
	private Button mKeyHmsFullFF;
	private Button mKeyHmsFullOpt;
	private Button mKeyHmsFullNum0;
	private Button mKeyHmsFullNum1;
	private Button mKeyHmsFullNum2;
	private Button mKeyHmsFullNum3;
	private Button mKeyHmsFullNum4;
	private Button mKeyHmsFullNum5;
	private Button mKeyHmsFullNum6;
	private Button mKeyHmsFullNum7;
	private Button mKeyHmsFullNum8;
	private Button mKeyHmsFullNum9;
	private Button mKeyHmsFullNumMute;
	private Button mKeyHmsFullNumWide;
	private Button mKeyHmsFullOk;
	private Button mKeyHmsFullPageDown;
	private Button mKeyHmsFullPageUp;
	private Button mKeyHmsFullPause;
	private Button mKeyHmsFullPlay;
	private Button mKeyHmsFullMedia;
	private Button mKeyHmsFullRec;
	private Button mKeyHmsFullRew;
	private Button mKeyHmsFullGuide;
	private Button mKeyHmsFullStop;
	private Button mKeyHmsFullText;
	private Button mKeyHmsFullVolumeDown;
	private Button mKeyHmsFullVolumeUp;
	private Button mKeyHmsFullSub;
	private Button mKeyHmsFullAudio;
	private Button mKeyHmsFullRefresh;
	private Button mKeyHmsFullForward;
	private Button mKeyHmsFullPortal;
	private Button mKeyHmsFullMute;
	private Button mKeyHmsFullWide;
	private Button mKeyHmsFullVformat;
	private Button mKeyHmsFullMenu;
	private Button mKeyHmsFullTvRadio;
	private Button mKeyHmsFullList;

	// simple slide btn
	private FrameLayout mSlidingBtnSimple;
	// full slide btn
	private FrameLayout mSlidingBtnFull;
	private View mSlidingBtnArea;

	private EditText mHmsKeyboardInputText;
	private TextView mHmsKeyboardSendText;

	private View mHmsKeyboardLeftBtn;
	private View mHmsKeyboardUpBtn;
	private View mHmsKeyboardDownBtn;
	private View mHmsKeyboardRightBtn;
	private View mHmsKeyboardBackspaceBtn;
	private Button mHmsKeyboardSendBtn;

	/**
	 * Obtained in initProtocol, set to null in onPause and fetched again in onResume, so the key
	 * handlers rely on the activity being resumed.
	 */
	private HuRemoteProtocol mRemoteProtocol = null;

	private String mTextToSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The extra may be absent. Only the exact value upp sets the SPP flag; any other non-null
		// value selects the other layout.
		mType = intent.getStringExtra("type");

		if (mType != null) {
			if (mType.equals("upp")) {
				mLegacyTypeSPP = true;
				setContentView(R.layout.phone_remoteapp_legacy_rcu_layout);
			} else {
				mLegacyTypeSPP = false;
				setContentView(R.layout.phone_remoteapp_spp_legacy_rcu_layout);
			}
		}

		// The shadow layout is added on top of the content view already set above, filling the
		// window in both directions.
		final Window win = getWindow();
		RelativeLayout main_linear = (RelativeLayout) ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.phone_remoteapp_rcu_under_actionbar_shadow, null);
		RelativeLayout.LayoutParams main_paramlinear = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		win.addContentView(main_linear, main_paramlinear);

		// Mode and type are fixed before initAll, so later handlers start in RCU mode with the
		// simple layout type.
		mCurrentRemoteMode = REMOTE_MODE_HMS_RCU;
		mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;

		// Must follow setContentView, because initAll looks up the action bar and the buttons by
		// id in the layout chosen above.
		initAll();

		// The user guide is requested unless UG_LEGACY equals do_not_display_again, ignoring case;
		// a missing setting also shows the guide.
		String rcuCoachmarkView = HuRemoteSettings.getInstance().getValue(
				"UG_LEGACY");
		// User Guide 표시
		if (rcuCoachmarkView == null
				|| !rcuCoachmarkView.equalsIgnoreCase("do_not_display_again")) {
			// The request goes to getHandler() as MSG_START_ACTIVITY_USERGUIDE with userguide as
			// its argument, instead of starting anything directly here.
			HuMessage.sendMessage(getHandler(),
					HuMessage.MSG_START_ACTIVITY_USERGUIDE, 0, 0,
					"userguide");
		}

	}

	/**
	 * The protocol comes first because every key path in onClick dereferences mRemoteProtocol.
	 * initHmsRemote calls initActionBar a second time before it binds the buttons.
	 */
	private void initAll() {
		initProtocol();

		initActionBar();
		initHmsRemote();
	}

	/**
	 * Drops the action bar, last item, protocol and most key and keyboard field references before
	 * calling the superclass. Several button fields, such as Refresh, Portal and Menu, are kept.
	 */
	@Override
	protected void onPause() {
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
		mKeyHmsFullInfo = null;
		mKeyHmsFullOpt = null;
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
		mKeyHmsFullMedia = null;
		mKeyHmsFullRec = null;
		mKeyHmsFullRew = null;
		mKeyHmsFullGuide = null;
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

		mRemoteProtocol = null;

		super.onPause();
	}

	/**
	 * Restores only the protocol and the action bar. The key buttons keep the listeners set in
	 * onCreate, and onClick works from view ids, so sending keys does not need the nulled button
	 * fields.
	 */
	@Override
	protected void onResume() {

		initProtocol();
		initActionBar();
		super.onResume();
	}

	/**
	 * Reads the title from the FREINDLY_NAME setting each time it runs, so the title shown after a
	 * resume reflects the stored value at that point.
	 */
	private void initActionBar() {
		mRemoteActionBar = (HuRemoteMobileAppActionBar) findViewById(R.id.phone_remoteapp_actionbar_basic);

		String freindlyName = HuRemoteSettings.getInstance().getValue(
				"FREINDLY_NAME");

		mRemoteActionBar.setTitle(freindlyName);

		// Only the input-more button id and the action bar layout id react here; any other id
		// falls through the switch with no action.
		mRemoteActionBar.setTitleListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (arg0.getId()) {

				case R.id.phone_remoteapp_actionbar_btn_input_more:
				case R.id.phone_remoteapp_actionbar_layout:

					// Demo mode counts only when DEMO_MODE equals true, ignoring case; a missing
					// value leaves it false.
					boolean IsDemo = false;
					String strIsDemo = HuRemoteSettings.getInstance().getValue(
							"DEMO_MODE");
					if (strIsDemo != null) {
						IsDemo = strIsDemo.equalsIgnoreCase("true");
					}

					if (IsDemo) {
						HuPhoneDeviceListDemoDialogUtil
								.show(HuRemoteMobileLegacyRcuActivity.this);
					} else {

						// Outside demo mode a device list dialog is shown, and its selection
						// listener decides the next screen.
						HuPhoneDeviceListDMSRDialog renderDialog = new HuPhoneDeviceListDMSRDialog(
								HuRemoteMobileLegacyRcuActivity.this);

						renderDialog
								.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
									public void onSelected(int rcuType) {
										// Runs before any activity is started, so the protocol
										// singleton is fetched and reset even when a new screen
										// takes over.
										initProtocol();

										switch (rcuType) {
										// A LIME type leaves this screen for
										// HuRemoteMobileHmsRcuActivity and passes child_name
										// remoteapp.
										case HuHumaxSpec.RCUTYPE_LIME:
											Intent hmsIntent = new Intent(
													HuRemoteMobileLegacyRcuActivity.this,
													HuRemoteMobileHmsRcuActivity.class);

											hmsIntent.putExtra("child_name", "remoteapp");
											startActivity(hmsIntent);
											break;
										case HuHumaxSpec.RCUTYPE_LEGACY:
											// When mLegacyTypeSPP is set, type 2 starts a new
											// instance with type "normal"; otherwise it only
											// refreshes the title.
											if (mLegacyTypeSPP) {
												Intent normalrcu = new Intent(
														HuRemoteMobileLegacyRcuActivity.this,
														HuRemoteMobileLegacyRcuActivity.class);

												normalrcu.putExtra("child_name", "remoteapp");
												normalrcu.putExtra("type", "normal");
												// The new instance runs onCreate again, which
												// overwrites the static mLegacyTypeSPP and mType for
												// every instance.
												startActivity(normalrcu);
											} else {
												Log.d(null, "same product -> ");

												String freindlyName = HuRemoteSettings
														.getInstance()
														.getValue(
																"FREINDLY_NAME");
												mRemoteActionBar
														.setTitle(freindlyName);
											}
											break;
										case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
											// When mLegacyTypeSPP is set, type 3 keeps this screen
											// and refreshes the title; otherwise it starts a new
											// instance with type "upp".
											if (mLegacyTypeSPP) {
												Log.d(null, "same product -> ");

												String freindlyName = HuRemoteSettings
														.getInstance()
														.getValue(
																"FREINDLY_NAME");
												mRemoteActionBar
														.setTitle(freindlyName);
											} else {
												Intent spprcu = new Intent(
														HuRemoteMobileLegacyRcuActivity.this,
														HuRemoteMobileLegacyRcuActivity.class);

												spprcu.putExtra("child_name", "remoteapp");
												spprcu.putExtra("type","upp");
												startActivity(spprcu);
											}
											Log.d(null, "same product -> ");
											break;
										// An unknown type is only logged, and the screen stays as
										// it is.
										default:
											Log.e(null, "unknown rcuType"
													+ rcuType);
											break;
										}

										// This branch only logs; no keyboard is shown here.
										if (mCurrentRemoteMode == REMOTE_MODE_HMS_KEYBOARD) {
											Log.d(null,
													"showKeyboard() in onSelected()");
										}
									}
								});
						// showDialog is called after the listener is attached, so any selection
						// reaches onSelected.
						renderDialog
								.showDialog(HuRemoteMobileLegacyRcuActivity.this);

					}
					break;
				}
			}
		});
	}

	/**
	 * A separate listener for the HMS navigation ids home, up and down; home sends HUB, and up and
	 * down send the matching arrows.
	 */
	OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.mobile_navigation_hms_key_btn_home: // home btn 만 home으로 간다
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_HUB);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_HUB);
				break;
			case R.id.mobile_navigation_hms_key_btn_up:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				break;
			case R.id.mobile_navigation_hms_key_btn_down:
				renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				mRemoteProtocol
						.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				break;
			}
		}
	};

	/**
	 * Takes the shared protocol instance, and when one is returned calls resetServerIp on it.
	 * Called from onCreate, from onResume and on each device selection.
	 */
	private void initProtocol() {
		mRemoteProtocol = HuRemoteProtocol.getInstance();

		if (mRemoteProtocol == null) {
			mRemoteProtocol = HuRemoteProtocol.getInstance();
		} else {
			mRemoteProtocol.resetServerIp();
		}
	}

	private void initAccordionView() {

	}

	/**
	 * Only the full key set is bound here; which sliding button is visible is handled separately
	 * by setHmsRcuType.
	 */
	private void initHmsRemote() {
		initHmsRemoteFullMode();
	}

	/**
	 * Each lookup is cast to Button, so every id here must exist as a Button in the chosen layout.
	 * Pause is the exception: it is looked up only for the upp layout.
	 */
	private void initHmsRemoteFullMode() {

		initActionBar();

		mKeyHmsFullArrowDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_down);
		mKeyHmsFullArrowLeft = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_left);
		mKeyHmsFullArrowRight = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_right);
		mKeyHmsFullArrowUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_up);
		mKeyHmsFullInfo = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_info);
		mKeyHmsFullBack = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_back);
		mKeyHmsFullColorBlue = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_blue);
		mKeyHmsFullColorGreen = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_green);
		mKeyHmsFullColorRed = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_red);
		mKeyHmsFullColorYellow = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_yellow);
		mKeyHmsFullExit = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_exit);
		mKeyHmsFullFF = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_ff);
		mKeyHmsFullOpt = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_opt);
		mKeyHmsFullNum0 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_0);
		mKeyHmsFullNum1 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_1);
		mKeyHmsFullNum2 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_2);
		mKeyHmsFullNum3 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_3);
		mKeyHmsFullNum4 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_4);
		mKeyHmsFullNum5 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_5);
		mKeyHmsFullNum6 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_6);
		mKeyHmsFullNum7 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_7);
		mKeyHmsFullNum8 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_8);
		mKeyHmsFullNum9 = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_num_9);
		// These use the same ids as mKeyHmsFullMute and mKeyHmsFullWide below, so each pair of
		// fields refers to the same view.
		mKeyHmsFullNumMute = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_mute);
		mKeyHmsFullNumWide = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_wide);
		mKeyHmsFullOk = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ok);
		mKeyHmsFullPageDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ch_down);
		mKeyHmsFullPageUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_ch_up);
		// The pause button exists only in the layout used for type upp. With the other layout this
		// field stays null, and its listener is skipped below.
		if (mLegacyTypeSPP) {
			mKeyHmsFullPause = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_pause);
		}
		mKeyHmsFullPlay = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_play);
		mKeyHmsFullMedia = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_media);
		mKeyHmsFullRec = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_rec);
		mKeyHmsFullRew = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_rew);
		mKeyHmsFullGuide = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_guide);
		mKeyHmsFullStop = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_stop);
		mKeyHmsFullText = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_text);
		mKeyHmsFullVolumeDown = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_vol_down);
		mKeyHmsFullVolumeUp = (Button) findViewById(R.id.mobile_navigation_legacy_key_btn_vol_up);
		mKeyHmsFullSub = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_sub);
		mKeyHmsFullAudio = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_audio);
		mKeyHmsFullRefresh = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_refresh);
		mKeyHmsFullForward = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_fward);
		mKeyHmsFullPortal = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_portal);
		mKeyHmsFullMute = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_mute);
		mKeyHmsFullWide = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_wide);
		mKeyHmsFullVformat = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_vformat);
		mKeyHmsFullMenu = (Button) findViewById(R.id.mobile_media_playback_legacy_key_btn_menu);
		mKeyHmsFullTvRadio = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_tvradio);
		mKeyHmsFullList = (Button) findViewById(R.id.mobile_numeric_legacy_key_btn_list);

		// Every button routes to this activity's onClick, which picks the key code from the view
		// id.
		mKeyHmsFullArrowLeft.setOnClickListener(this);
		mKeyHmsFullArrowRight.setOnClickListener(this);
		mKeyHmsFullArrowDown.setOnClickListener(this);
		mKeyHmsFullArrowUp.setOnClickListener(this);
		mKeyHmsFullInfo.setOnClickListener(this);
		mKeyHmsFullAudio.setOnClickListener(this);
		mKeyHmsFullBack.setOnClickListener(this);
		mKeyHmsFullColorBlue.setOnClickListener(this);
		mKeyHmsFullColorGreen.setOnClickListener(this);
		mKeyHmsFullColorRed.setOnClickListener(this);
		mKeyHmsFullColorYellow.setOnClickListener(this);
		mKeyHmsFullExit.setOnClickListener(this);
		mKeyHmsFullFF.setOnClickListener(this);
		mKeyHmsFullInfo.setOnClickListener(this);
		mKeyHmsFullOpt.setOnClickListener(this);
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
		if (mLegacyTypeSPP) {
			mKeyHmsFullPause.setOnClickListener(this);
		}
		mKeyHmsFullPlay.setOnClickListener(this);
		mKeyHmsFullMedia.setOnClickListener(this);
		mKeyHmsFullRec.setOnClickListener(this);
		mKeyHmsFullRew.setOnClickListener(this);
		mKeyHmsFullGuide.setOnClickListener(this);
		mKeyHmsFullStop.setOnClickListener(this);
		mKeyHmsFullText.setOnClickListener(this);
		mKeyHmsFullVolumeDown.setOnClickListener(this);
		mKeyHmsFullVolumeUp.setOnClickListener(this);
		mKeyHmsFullSub.setOnClickListener(this);
		mKeyHmsFullRefresh.setOnClickListener(this);
		mKeyHmsFullForward.setOnClickListener(this);
		mKeyHmsFullPortal.setOnClickListener(this);
		mKeyHmsFullMute.setOnClickListener(this);
		mKeyHmsFullWide.setOnClickListener(this);
		mKeyHmsFullVformat.setOnClickListener(this);
		mKeyHmsFullMenu.setOnClickListener(this);
		mKeyHmsFullTvRadio.setOnClickListener(this);
		mKeyHmsFullList.setOnClickListener(this);

	}

	/**
	 * Shows one sliding button and hides the other, then parks the visible one. Simple rests at
	 * the 2 px safe margin; full rests at a left margin equal to its own width, the top of the
	 * range actionForSlidingBtnArea allows. Other values are ignored.
	 */
	private void setHmsRcuType(int rcutype) {
		switch (rcutype) {
		case HMS_RCU_TYPE_SIMPLE: // 简易长条按钮设为visible
			mSlidingBtnFull.setVisibility(View.GONE);
			mSlidingBtnSimple.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mSlidingBtnSimple
					.getLayoutParams();
			params1.leftMargin = mSlidingBtnSafeMargin;
			mSlidingBtnSimple.setLayoutParams(params1);

			mCurrentRcuType = HMS_RCU_TYPE_SIMPLE;
			break;
		case HMS_RCU_TYPE_FULL:
			mSlidingBtnSimple.setVisibility(View.GONE);
			mSlidingBtnFull.setVisibility(View.VISIBLE);

			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mSlidingBtnFull
					.getLayoutParams();
			params2.leftMargin = params2.width;
			mSlidingBtnFull.setLayoutParams(params2);

			mCurrentRcuType = HMS_RCU_TYPE_FULL;
			break;
		}
	}

	/**
	 * Every key path calls this with the same code just before sending it; its body is empty.
	 */
	private void renewCmdHelpString(HuRcuKeyCode rcuKeyCode) {
	}

	@Override
	public void onClick(View view) {
		// Each listed id maps to one key code, which is passed to renewCmdHelpString and then sent
		// through mRemoteProtocol; ids not listed are ignored. mRemoteProtocol must be non-null,
		// which holds between onResume and onPause.
		int vid = view.getId();

		switch (vid) {
		case R.id.mobile_media_playback_legacy_key_btn_portal:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_IP_BROWSER);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_IP_BROWSER);
			break;

		case R.id.mobile_media_playback_legacy_key_btn_mute:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MUTE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MUTE);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_wide:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_WIDE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_WIDE);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_vformat:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VFORMAT);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VFORMAT);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_menu:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MENU);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MENU);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_text:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TEXT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TEXT);
			break;

		case R.id.mobile_media_playback_legacy_key_btn_sub:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_SUBTITLE);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_audio:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_AUDIO_LANGUAGE);
			break;

		case R.id.mobile_media_playback_legacy_key_btn_play:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PLAY);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PLAY);
			break;

		case R.id.mobile_media_playback_legacy_key_btn_ff:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACKWARD);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_rew:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_FORWARD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_FORWARD);
			break;

		case R.id.mobile_media_playback_legacy_key_btn_refresh:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PREV);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PREV);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_fward:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_NEXT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_NEXT);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_stop:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_STOP);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STOP);
			break;

		// Reached only with the upp layout, the only case where the pause button gets a listener.
		case R.id.mobile_media_playback_legacy_key_btn_pause:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAUSE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAUSE);
			break;
		case R.id.mobile_media_playback_legacy_key_btn_rec:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RECORD);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RECORD);
			break;

		case R.id.mobile_navigation_legacy_key_btn_info:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_INFO);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_INFO);
			break;
		case R.id.mobile_navigation_legacy_key_btn_opt:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OPT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OPT);
			break;
		case R.id.mobile_navigation_legacy_key_btn_vol_down:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEDOWN);
			break;
		case R.id.mobile_navigation_legacy_key_btn_vol_up:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_VOLUMEUP);
			break;
		case R.id.mobile_navigation_legacy_key_btn_ch_down:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEDOWN);
			break;
		case R.id.mobile_navigation_legacy_key_btn_ch_up:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_PAGEUP);
			break;
		case R.id.mobile_navigation_legacy_key_btn_ok:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_OK);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_OK);
			break;
		case R.id.mobile_navigation_legacy_key_btn_up:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
			break;
		case R.id.mobile_navigation_legacy_key_btn_down:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
			break;
		case R.id.mobile_navigation_legacy_key_btn_right:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
			break;
		case R.id.mobile_navigation_legacy_key_btn_left:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
			mRemoteProtocol
					.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
			break;
		case R.id.mobile_navigation_legacy_key_btn_media:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_MEDIA);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_MEDIA);
			break;
		case R.id.mobile_navigation_legacy_key_btn_guide:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GUIDE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GUIDE);
			break;
		case R.id.mobile_navigation_legacy_key_btn_exit:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_EXIT);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_EXIT);
			break;
		case R.id.mobile_navigation_legacy_key_btn_back:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BACK);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BACK);
			break;

		case R.id.mobile_numeric_legacy_key_btn_red:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_RED);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_RED);
			break;
		case R.id.mobile_numeric_legacy_key_btn_green:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_GREEN);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_GREEN);
			break;
		case R.id.mobile_numeric_legacy_key_btn_yellow:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_YELLOW);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_YELLOW);
			break;
		case R.id.mobile_numeric_legacy_key_btn_blue:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_BLUE);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_BLUE);
			break;

		case R.id.mobile_numeric_legacy_key_btn_num_1:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_1);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_1);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_2:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_2);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_2);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_3:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_3);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_3);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_4:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_4);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_4);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_5:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_5);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_5);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_6:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_6);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_6);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_7:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_7);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_7);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_8:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_8);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_8);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_9:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_9);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_9);
			break;
		case R.id.mobile_numeric_legacy_key_btn_tvradio:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_TVRADIO);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_TVRADIO);
			break;
		case R.id.mobile_numeric_legacy_key_btn_num_0:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_0);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_0);
			break;
		case R.id.mobile_numeric_legacy_key_btn_list:
			renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_CHLIST);
			mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_CHLIST);
			break;
		}
	}

	// 输入按钮事件 tab
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// In keyboard mode, TAB is sent to the box as a keyboard keycode named TAB and consumed,
		// so it does not move focus on the phone. In RCU mode every key goes to the default
		// dispatch.
		int keyCode = event.getKeyCode();
		switch (mCurrentRemoteMode) {
		case REMOTE_MODE_HMS_RCU:

			break;
		case REMOTE_MODE_HMS_KEYBOARD:
			switch (keyCode) {
			case KeyEvent.KEYCODE_TAB:
				mRemoteProtocol.sendKeyboardValue(HuRemoteProtocol.REMOTE_KEYBOARD_CMD_TYPE_KEYCODE, KeyEvent.KEYCODE_TAB,
						"TAB");
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	// 物理按钮事件; 这里用来捕获 BACK事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is always consumed. Outside keyboard mode it opens the finish confirmation box; in
		// keyboard mode it is swallowed with no action. Other keys go to the superclass.
		boolean consumed = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mCurrentRemoteMode != REMOTE_MODE_HMS_KEYBOARD) {
				HuFinishMessageBox.show(this, getHandler());
			}
			break;

		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

	/**
	 * Drags the active sliding button with the touch and snaps it into place on release. It acts
	 * only while mbSlidingBtnDownFirst is set and the area rect is known.
	 */
	private void actionForSlidingBtnArea(MotionEvent ev) {
		final int eventAction = ev.getAction();
		if (mbSlidingBtnDownFirst && mSlidingBtnAreaRect != null) {
			final int margin_x = (int) ev.getX() - mSlidingBtnAreaRect.left;
			final int margin_y = (int) ev.getY() - mSlidingBtnAreaRect.top;

			FrameLayout targetSlidingBtn = null;
			// Which button moves depends on mCurrentRcuType; any type other than SIMPLE, including
			// UNKNOWN, moves the full button.
			if (mCurrentRcuType == HMS_RCU_TYPE_SIMPLE) {
				targetSlidingBtn = mSlidingBtnSimple;
			} else {
				targetSlidingBtn = mSlidingBtnFull;
			}

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) targetSlidingBtn
					.getLayoutParams();

			// Centres the button on the finger, then clamps the margin to between 2 and width.
			// Example: with width 100, a touch 130 px from the area's left gives 130 - 50 = 80; a
			// touch at 30 gives -20, which is clamped to 2.
			params.leftMargin = margin_x - params.width / 2;

			if (params.leftMargin < mSlidingBtnSafeMargin) {
				params.leftMargin = mSlidingBtnSafeMargin;
			} else if (params.leftMargin > params.width) {
				params.leftMargin = params.width;
			}

			targetSlidingBtn.setLayoutParams(params);

			// ACTION_DOWN only records the start x. Move events match no case, so they only apply
			// the new position set above.
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				mSlidingBtnStartingX = margin_x;
				break;
			case MotionEvent.ACTION_UP:
				// The snap point is half the width. With width 100, a released margin of 80
				// selects FULL and the margin becomes 100; a margin of 2 selects SIMPLE and stays
				// 2.
				if (params.leftMargin > (params.width / 2)) {
					setHmsRcuType(HMS_RCU_TYPE_FULL);
				} else {
					setHmsRcuType(HMS_RCU_TYPE_SIMPLE);
				}

				mSlidingBtnStartingX = 0;
				// Clearing the flag ends the drag; later events are ignored until the flag is set
				// again.
				mbSlidingBtnDownFirst = false;
				break;
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When the remote or keyboard mode button gains focus, performClick runs that button's
		// click listener, so moving focus acts like a tap. Losing focus does nothing.
		final int vid = v.getId();

		if (hasFocus) {
			switch (vid) {
			case R.id.remote_mode_btn:
				v.performClick();
				break;
			case R.id.keyboard_mode_btn:
				v.performClick();
				break;
			}
		}
	}

	/**
	 * Turns one fling into one arrow key, only in RCU mode with the simple layout and after a
	 * touch has started on the touchpad.
	 */
	private final OnGestureListener mOnGesture = new SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			boolean result = false;

			if (mCurrentRemoteMode == REMOTE_MODE_HMS_RCU
					&& mCurrentRcuType == HMS_RCU_TYPE_SIMPLE
					&& mbTouchpadAreaDownFirst) {

				// The horizontal checks come first, so a diagonal fling that passes both tests
				// sends left or right. Example: x going from 200 to 150 moves 50, which is more
				// than 40, and with velocityX -300 the speed 300 is more than 60, so ARROWLEFT is
				// sent.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
					mRemoteProtocol
							.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWLEFT);
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
					mRemoteProtocol
							.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWRIGHT);
				} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
					mRemoteProtocol
							.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWUP);
				} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
					renewCmdHelpString(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
					mRemoteProtocol
							.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_ARROWDOWN);
				}

				// Cleared after every fling that passed the guard, even one too short to send a
				// key, and the event is still reported as handled.
				mbTouchpadAreaDownFirst = false;
				result = true;

			}
			return result;
		}
	};
}
