/*
 * Runs the intro screen that searches for devices, lists the ones found in a selection dialog, and
 * opens the remote screen that suits the device picked. Pressing start swaps the start button for
 * a spinning search button, builds a device-list dialog, starts a search and posts message 0 with
 * a ten-second delay, while the dialog's update callback posts message 0 at once. The handler then
 * reads the list size: with devices it opens the dialog and drops the pending delayed message,
 * with none it shows a not-found message whose OK turns the screen into a description with refresh
 * and trial buttons. IS_FINISH, set in onPause and cleared in onResume, gates all handler work.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.devicelist.HuOnDeviceListUpdatedListener;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuPhoneDeviceListDemoDialogUtil;
import com.welvavik.dialogs.messagebox.HuBNDialog;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuString;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuRemoteMobileIntroActivity extends HuActivity implements View.OnClickListener {
	private Button mBtnRefresh;
	private Button mBtnTrial;
	private TextView mPromotionTitle;
	private TextView mPromotionContents;
	private FrameLayout mBtnStart;
	private TextView mBtnText;
	private FrameLayout mBtnDiscovery;
	private View mLoadingBar;

	private HuPhoneDeviceListDMSRDialog mRenderDialog;

	private String mWelcomeMsg;

	private HuBNDialog mMessageDialog;
	private String mNotFoundAlertMsg;
	private String mNotFoundDescription;
	/**
	 * Search timeout in milliseconds: ten seconds after start or refresh, message 0 fires even if
	 * no update came, so an empty search still ends in the not-found message.
	 */
	private final int DEVICE_LOADING_TIME = 10000;
	/**
	 * Set in onPause and cleared in onResume, so handler messages that arrive while the activity
	 * is in the background change no views and open no dialogs; onResume handles the list then.
	 */
	private boolean IS_FINISH = false;
	/**
	 * Every message 0 lands here, from the timeout or from the update callback; the outcome
	 * depends only on the list size at that moment, so a second message for the same search
	 * repeats the same decision.
	 */
	private final Handler DeviceListDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int listSize = mRenderDialog.getDmsrListSize();
			if(!IS_FINISH) {
				if (listSize > 0) {
					mBtnStart.setVisibility(View.VISIBLE);
					mBtnDiscovery.setVisibility(View.GONE);
					mRenderDialog.setTrialmode(false);
					mRenderDialog.showDialog(HuRemoteMobileIntroActivity.this);
					// Drops any message 0 still queued, such as the pending timeout, so the dialog
					// is not opened a second time ten seconds later.
					this.removeMessages(0);
				}
				else {
					mLoadingBar.clearAnimation();
					mBtnStart.setVisibility(View.VISIBLE);
					mBtnDiscovery.setVisibility(View.GONE);
					// A new not-found dialog is built only when none is on screen, so two empty
					// results in a row show it once.
					if (mMessageDialog == null || mMessageDialog.isShowing() == false) {
						mMessageDialog = new HuBNDialog(HuRemoteMobileIntroActivity.this);
						mMessageDialog.setEventListener(new HuBNDialog.DialogEventListener() {
							@Override
							public void onDialogClick(boolean result) {
								mPromotionTitle.setVisibility(View.INVISIBLE);
								mPromotionContents.setText(mNotFoundDescription);
								mBtnStart.setVisibility(View.GONE);
								mBtnDiscovery.setVisibility(View.GONE);
								mPromotionContents.setVisibility(View.VISIBLE);
								mBtnRefresh.setVisibility(View.VISIBLE);
								mBtnTrial.setVisibility(View.VISIBLE);
								mBtnRefresh.setOnClickListener(HuRemoteMobileIntroActivity.this);
								mBtnTrial.setOnClickListener(HuRemoteMobileIntroActivity.this);
							}
						});
						// The dialog text is the two message strings joined by a single space.
						String message = getString(R.string.str_mesg_3346_id);
						message += " " + getString(R.string.str_mesg_3347_id);
						mMessageDialog.setMessage(message);
						mMessageDialog.setPositiveBtnLabel(getString(R.string.str_ok_id));
						mMessageDialog.showDialog();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		IS_FINISH = false;
		// A search still showing with no result left to come had its result dropped while away.
		if (mBtnDiscovery.getVisibility() == View.VISIBLE && !DeviceListDialogHandler.hasMessages(0))
			DeviceListDialogHandler.sendEmptyMessage(0);

		super.onResume();
	}

	@Override
	protected void onPause() {
		IS_FINISH = true;

		super.onPause();
	}

	/**
	 * Settings defaults load before the views are built, and message 0 goes to the handler
	 * inherited from HuActivity only once the views exist.
	 */
	private void init() {
		initSettings();
		initGui();

		mHuActivityHandler.sendEmptyMessage(0);
	}
	
	private void initGui() {
		setContentView(R.layout.remoteapp_intro_promotion_description_phone_layout);

		mPromotionTitle = (TextView) findViewById(R.id.remoteapp_intro_promotion_title);
		mPromotionContents = (TextView) findViewById(R.id.remoteapp_intro_promotion_content_txt);

		mBtnRefresh = (Button) findViewById(R.id.remoteapp_intro_refresh_button);
		mBtnTrial = (Button) findViewById(R.id.remoteapp_intro_trial_button);

		mNotFoundAlertMsg = HuString.getTwoLineString(this,
				R.string.str_mesg_3346_id, R.string.str_mesg_3347_id);
		mNotFoundDescription = HuString.getTwoLineString(this,
				R.string.str_mesg_4203_id, R.string.str_mesg_3107_id);
		mWelcomeMsg = HuString.getTwoLineString(this,
				R.string.str_mesg_4291_id, R.string.str_mesg_3345_id);

		// The welcome text shows first; refresh puts it back after the not-found description
		// replaced it.
		mPromotionContents.setText(mWelcomeMsg);

		mBtnStart = (FrameLayout) findViewById(R.id.remoteapp_intro_start_btn);
		mBtnText = (TextView) findViewById(R.id.remoteapp_intro_start_btn_text);
		mBtnDiscovery = (FrameLayout) findViewById(R.id.remoteapp_intro_discovery_btn);
		mLoadingBar = findViewById(R.id.remoteapp_intro_discovery_loading_bar);

		mBtnStart.setOnClickListener(this);
		mBtnDiscovery.setOnClickListener(this);

		// Refresh and trial stay hidden until the not-found dialog's OK shows them.
		mBtnRefresh.setVisibility(View.INVISIBLE);
		mBtnTrial.setVisibility(View.INVISIBLE);
		mBtnStart.setVisibility(View.VISIBLE);
		mBtnDiscovery.setVisibility(View.GONE);
	}

	private void initSettings() {
		HuRemoteSettings.loadHardCodingDefaultValues();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remoteapp_intro_start_btn:
			// A start press is ignored while the device-list dialog is showing; otherwise each
			// press builds a fresh dialog with its own listeners and starts a new search.
			if(mRenderDialog == null || mRenderDialog.isShowing() == false ) {
				mBtnStart.setVisibility(View.GONE);
				mBtnDiscovery.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,R.anim.remoteapp_clockwise_rotation);
				animation.setRepeatCount(Animation.INFINITE);
				mLoadingBar.startAnimation(animation);

				mRenderDialog = new HuPhoneDeviceListDMSRDialog(this);
				mRenderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
					@Override
					public void onSelected(int rcuType) {
						// Picking a device leaves demo mode and marks the wizard done before any
						// screen opens, so an unknown rcuType still stores both values but starts
						// nothing.
						HuRemoteSettings.getInstance().setValue("DEMO_MODE", "false");
						HuRemoteSettings.getInstance().setValue("WIZARD_COMPLETE", "true");
						switch (rcuType) {
						case HuHumaxSpec.RCUTYPE_LIME :
							Intent hms_intent = new Intent(HuRemoteMobileIntroActivity.this,HuRemoteMobileHmsRcuActivity.class);
							hms_intent.putExtra("child_name", "remoteapp");
							// The intro layout is hidden before the remote screen starts; nothing
							// in this class makes it visible again.
							RelativeLayout hms_layout = (RelativeLayout) findViewById(R.id.remoteapp_intro_layout);
							hms_layout.setVisibility(View.INVISIBLE);
							startActivity(hms_intent);
							break;

						// Both legacy types open the same activity and differ only in the "type"
						// extra, "normal" here and "upp" for the SPP type.
						case HuHumaxSpec.RCUTYPE_LEGACY :
							Intent normal_intent = new Intent(HuRemoteMobileIntroActivity.this,HuRemoteMobileLegacyRcuActivity.class);
							normal_intent.putExtra("child_name", "remoteapp");
							normal_intent.putExtra("type","normal");
							RelativeLayout normal_layout = (RelativeLayout) findViewById(R.id.remoteapp_intro_layout);
							normal_layout.setVisibility(View.INVISIBLE);
							startActivity(normal_intent);
							break;

						case HuHumaxSpec.RCUTYPE_LEGACY_SPP :
							Intent upp_intent = new Intent(HuRemoteMobileIntroActivity.this,HuRemoteMobileLegacyRcuActivity.class);
							upp_intent.putExtra("child_name", "remoteapp");
							upp_intent.putExtra("type","upp");
							RelativeLayout upp_layout = (RelativeLayout) findViewById(R.id.remoteapp_intro_layout);
							upp_layout.setVisibility(View.INVISIBLE);
							startActivity(upp_intent);
							break;
							
						default :
							break;
						}
					}
				});

				mRenderDialog.setHuOnDeviceListUpdatedListener(new HuOnDeviceListUpdatedListener() {

					@Override
					public void onUpdated(int numOfDevices) {
						Log.e(null,"numOfDevices = " + numOfDevices);
						// Posts the result at once instead of waiting for the timeout; the spinner
						// stops here for any count, zero included.
						DeviceListDialogHandler.sendEmptyMessage(0);

						mLoadingBar.clearAnimation();
					}
				});

				mRenderDialog.clear();
				mRenderDialog.refresh();

				// Arms the timeout described at DEVICE_LOADING_TIME.
				DeviceListDialogHandler.sendEmptyMessageDelayed(0,DEVICE_LOADING_TIME);
			}
			break;
		case R.id.remoteapp_intro_refresh_button:
			// This button only gets a listener in the not-found OK handler, which runs after a
			// start press has created mRenderDialog; refresh reuses that dialog and its listeners,
			// puts back the welcome text, and restarts the spinner and the timeout without calling
			// clear first.
			if(mRenderDialog == null || mRenderDialog.isShowing() == false ) {
				
				mBtnRefresh.setVisibility(View.INVISIBLE);
				mBtnTrial.setVisibility(View.INVISIBLE);
				mPromotionContents.setText(mWelcomeMsg);
				mPromotionTitle.setVisibility(View.VISIBLE);
				mPromotionContents.setVisibility(View.VISIBLE);
				mBtnDiscovery.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,R.anim.remoteapp_clockwise_rotation);
				animation.setRepeatCount(Animation.INFINITE);
				mLoadingBar.startAnimation(animation);
				mRenderDialog.refresh();

				DeviceListDialogHandler.sendEmptyMessageDelayed(0,DEVICE_LOADING_TIME);
			}

			break;
			
		case R.id.remoteapp_intro_trial_button :
			if(mRenderDialog == null || mRenderDialog.isShowing() == false ) {
				// Trial opens the demo device list instead of a search, and is ignored while the
				// device dialog is showing.
				HuPhoneDeviceListDemoDialogUtil.show(this);
			}
			break;

		default :
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch(keyCode) {
		// Returning true consumes Back, so the activity does not finish by default; the finish box
		// gets the handler from getHandler() instead.
		case KeyEvent.KEYCODE_BACK :
			HuFinishMessageBox.show(this, getHandler());
			result = true;
			break;
		default :
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
}
