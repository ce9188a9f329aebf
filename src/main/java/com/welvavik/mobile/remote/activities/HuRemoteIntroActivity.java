/*
 * Runs the first screen: it starts a search for devices and sends the user on according to the
 * result. The Start button swaps in a spinning discovery view, creates a device list dialog,
 * registers selection and update listeners, refreshes the list, and posts a delayed timeout as
 * message 0 to DeviceListDialogHandler. The update callback also sends message 0. The handler
 * shows the dialog when devices were found; otherwise it shows an alert whose OK button reveals
 * Refresh and Trial. Choosing the one handled remote type stores two settings and starts
 * HuRemoteHmsRcuActivity. IS_FINISH, set in onPause and onResume, holds back results while the
 * screen is in the background.
 */
package com.welvavik.mobile.remote.activities;

import android.content.DialogInterface;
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
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuDeviceListDMSRDialog;
import com.welvavik.dialogs.devicelist.HuDeviceListDemoDialogUtil;
import com.welvavik.dialogs.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.dialogs.devicelist.HuOnDeviceListUpdatedListener;
import com.welvavik.dialogs.messagebox.HuFinishMessageBox;
import com.welvavik.dialogs.messagebox.HuOkConfirmMessage;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuString;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuRemoteIntroActivity extends HuActivity implements View.OnClickListener{


    /**
     * Timeout in milliseconds: 10000 ms is 10 s before the handler runs even if no update callback
     * came.
     */
    private final int DEVICE_LOADING_TIME = 10000;

    private String mNotFoundAlertMsg;
    private String mNotFoundDescription;
    private String mWelcomeMsg;

    private FrameLayout mBtnStart;
    private FrameLayout mBtnDiscovery;
    private Button mBtnRefresh;
    private Button mBtnTrial;
    private TextView mPromotionTitle;
    private TextView mPromotionContents;
    private TextView mBtnText;

    private View mLoadingBar;
    /**
     * Set in onPause and cleared in onResume; DeviceListDialogHandler ignores messages while it is
     * true.
     */
    private boolean IS_FINISH = false;

    /**
     * Created on each Start press. The Refresh path uses it without a null check, which holds
     * because Refresh only becomes visible through the no-device alert, and that alert comes after
     * Start has created the dialog.
     */
    private HuDeviceListDMSRDialog mRenderDialog;

    /**
     * Runs from the list update callback or from the delayed timeout, whichever comes first: a
     * shown list removes the other message.
     */
    private final Handler DeviceListDialogHandler = new Handler()
    {

    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);

            // Message 0 is only posted after Start or Refresh, so the dialog exists whenever this
            // runs.
            final int listSize = mRenderDialog.getDmsrListSize();

            // IS_FINISH is true between onPause and onResume, so a result that arrives while the
            // screen is in the background waits for onResume.
            if(IS_FINISH == true)
                return;

            if( listSize > 0)
            {
                mBtnStart.setVisibility(View.VISIBLE);
                mBtnDiscovery.setVisibility(View.GONE);
                mRenderDialog.setTrialmode(false);
                mRenderDialog.showDialog(HuRemoteIntroActivity.this);
                // Removes the pending delayed timeout, so the dialog is not shown a second time
                // when the timeout fires.
                this.removeMessages(0);
            }
            else
            {
                // Stops the spinner and restores the Start button before the alert is shown, in
                // case the alert is dismissed some other way.
                mLoadingBar.clearAnimation();
                mBtnStart.setVisibility(View.VISIBLE);
                mBtnDiscovery.setVisibility(View.GONE);

                // OK swaps the welcome text for the not-found description, hides both Start and
                // discovery, and shows Refresh and Trial, registering their clicks only at this
                // point.
                DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPromotionTitle.setVisibility(View.INVISIBLE);
                        mPromotionContents.setText(mNotFoundDescription);
                        mBtnStart.setVisibility(View.GONE);
                        mBtnDiscovery.setVisibility(View.GONE);
                        mPromotionContents.setVisibility(View.VISIBLE);
                        mBtnRefresh.setVisibility(View.VISIBLE);
                        mBtnTrial.setVisibility(View.VISIBLE);
                        mBtnRefresh.setOnClickListener(HuRemoteIntroActivity.this);
                        mBtnTrial.setOnClickListener(HuRemoteIntroActivity.this);
                    }
                };

                HuOkConfirmMessage.show(HuRemoteIntroActivity.this, -1, mNotFoundAlertMsg, mOkBtnClicklistener);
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
        // Cleared before the resend check so that the message sent next is not dropped by the
        // handler's own IS_FINISH test.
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

    private void init() {
        // Settings defaults are loaded before the GUI is built, so they are in place before any
        // click can write DEMO_MODE or WIZARD_COMPLETE.
        initSettings();
        initGui();
        mHuActivityHandler.sendEmptyMessage(0);
    }

    private void initGui() {
        setContentView(R.layout.remoteapp_intro_promotion_description_layout);
        mPromotionTitle = (TextView) findViewById(R.id.remoteapp_intro_promotion_title);
        mPromotionContents = (TextView) findViewById(R.id.remoteapp_intro_promotion_content_txt);
        mBtnRefresh = (Button) findViewById(R.id.remoteapp_intro_refresh_button);
        mBtnTrial = (Button) findViewById(R.id.remoteapp_intro_trial_button);

        mNotFoundAlertMsg = HuString.getTwoLineString(this, R.string.str_mesg_3346_id, R.string.str_mesg_3347_id);
        mNotFoundDescription = HuString.getTwoLineString(this, R.string.str_mesg_4203_id, R.string.str_mesg_3107_id);
        mWelcomeMsg = HuString.getOneLineString(this, R.string.str_mesg_4291_id, R.string.str_mesg_3345_id);

        mPromotionContents.setText(mWelcomeMsg);

        mBtnStart = (FrameLayout)findViewById(R.id.remoteapp_intro_start_btn);
        mBtnText = (TextView)findViewById(R.id.remoteapp_intro_start_btn_text);
        mBtnDiscovery = (FrameLayout)findViewById(R.id.remoteapp_intro_discovery_btn);
        mLoadingBar =  findViewById(R.id.remoteapp_intro_discovery_loading_bar);
        mBtnStart.setOnClickListener(this);
        mBtnDiscovery.setOnClickListener(this);
        // Refresh and Trial stay INVISIBLE, keeping their layout space, until OK is pressed on the
        // no-device alert.
        mBtnRefresh.setVisibility(View.INVISIBLE);
        mBtnTrial.setVisibility(View.INVISIBLE);
        mBtnStart.setVisibility(View.VISIBLE);
        mBtnDiscovery.setVisibility(View.GONE);
    }

    private void initSettings() {
        HuRemoteSettings.loadHardCodingDefaultValues();
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.remoteapp_intro_start_btn:
            {

                // While the device dialog is showing, Start is ignored, so no second dialog or
                // search is started over it.
                if( mRenderDialog != null && mRenderDialog.isShowing()) return;
                mBtnStart.setVisibility(View.GONE);
                mBtnDiscovery.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.loadAnimation(this, R.anim.remoteapp_clockwise_rotation);
                // The rotation repeats until the update callback or the empty-result branch of the
                // handler clears it.
                anim.setRepeatCount( Animation.INFINITE);
                mLoadingBar.startAnimation(anim);
                mRenderDialog = new HuDeviceListDMSRDialog(HuRemoteIntroActivity.this);

                mRenderDialog.setRendererSelectedListener(new HuOnDeviceListSelectedListener() {
                    @Override
                    public void onSelected(int rcuType) {
                        switch (rcuType) {
                            // Only this remote type opens a screen; any other value is just
                            // logged.
                            case HuHumaxSpec.RCUTYPE_LIME:
                                // Settings are stored as the strings "false" and "true", not as
                                // booleans.
                                HuRemoteSettings.getInstance().setValue("DEMO_MODE", "false");
                                HuRemoteSettings.getInstance().setValue("WIZARD_COMPLETE", "true");

                                Intent intent = new Intent(HuRemoteIntroActivity.this, HuRemoteHmsRcuActivity.class);
                                intent.putExtra("child_name", "remoteapp");
                                startActivity(intent);
                                break;
                            default:
                                Log.e(null, "unknown product name -> " + rcuType);
                                break;
                        }
                    }
                });

                mRenderDialog.setHuOnDeviceListUpdatedListener(new HuOnDeviceListUpdatedListener() {

                    @Override
                    public void onUpdated(int numOfDevices) {
                        Log.e(null, "numOfDevices = " + numOfDevices);
                        // Sends message 0 at once; the delayed timeout stays queued unless the
                        // non-empty branch removes it.
                        DeviceListDialogHandler.sendEmptyMessage(0);
                        mLoadingBar.clearAnimation();
                    }
                });

                // The new dialog's list is cleared before the search starts, so only devices found
                // by this search are counted.
                mRenderDialog.clear();
                mRenderDialog.refresh();
                // The timeout makes sure the handler runs even when the dialog never reports an
                // update.
                DeviceListDialogHandler.sendEmptyMessageDelayed(0, DEVICE_LOADING_TIME);
            }
            break;

            case R.id.remoteapp_intro_refresh_button:
            {
                if( mRenderDialog != null && mRenderDialog.isShowing()) return;
                mBtnRefresh.setVisibility(View.INVISIBLE);
                mBtnTrial.setVisibility(View.INVISIBLE);
                mPromotionContents.setText(mWelcomeMsg);
                mPromotionTitle.setVisibility(View.VISIBLE);
                mPromotionContents.setVisibility(View.VISIBLE);
                mBtnDiscovery.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.loadAnimation(this, R.anim.remoteapp_clockwise_rotation);
                anim.setRepeatCount(Animation.INFINITE);
                mLoadingBar.startAnimation(anim);
                // Reuses the dialog from the Start press and, unlike Start, does not clear its
                // list first.
                mRenderDialog.refresh();
                DeviceListDialogHandler.sendEmptyMessageDelayed(0, DEVICE_LOADING_TIME);
            }
            break;

            case R.id.remoteapp_intro_trial_button:
            {

                if( mRenderDialog != null && mRenderDialog.isShowing()) return;
                // Trial opens a demo device dialog instead of searching.
                HuDeviceListDemoDialogUtil.show(this);
            }
            break;

            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = false;
    	switch(keyCode)
    	{
	    	case KeyEvent.KEYCODE_BACK:
                // Back is consumed: returning true skips the default handling, and the message box
                // receives the activity's handler.
                HuFinishMessageBox.show(this, getHandler());
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
    	}
        
    	return result;
    }
}
