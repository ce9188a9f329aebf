/*
 * Shows a one-screen user guide for the remote type named by the "user_guide_type" extra and lets
 * the user close it or turn it off for good. onCreate picks the guide, both types using the same
 * layout, and records which one in mUserGuideType; onClick reads that field to choose the settings
 * key that stores the opt-out. Both buttons finish the activity.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuRemoteMobileUserGuideActivity extends HuActivity implements View.OnClickListener {
	private Button mBtnDoNotDisplay;
	private Button mBtnClose;
	private FrameLayout mUserGuide;
	private final int USER_GUIDE_TYPE_OTT = 1;
	private final int USER_GUIDE_TYPE_HMS = 2;
	private final int USER_GUIDE_TYPE_LEGACY = 3;
	/**
	 * Stays HMS unless onCreate picks the legacy guide.
	 */
	private int mUserGuideType = USER_GUIDE_TYPE_HMS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent startIntent = getIntent();
		Bundle extra = null;
		String type = null;
		if ((extra = startIntent.getExtras()) != null) {
			type = extra.getString("user_guide_type");
			Log.i(null, "user_guide_type : " + type);
		}
		
		// The layout and buttons are set for "hms" or "legacy", compared without regard to case.
		// Any other or missing type shows the HMS guide.
		if (type == null || !type.equalsIgnoreCase("legacy"))
			type = "hms";
		if (type != null) {
			if (type.equalsIgnoreCase("hms")) {
				setContentView(R.layout.phone_remoteapp_hms_user_guide_layout);
				mBtnDoNotDisplay = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn);
				mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_close_btn);
				mUserGuideType = USER_GUIDE_TYPE_HMS;
			}
			else if (type.equalsIgnoreCase("legacy")) {
				setContentView(R.layout.phone_remoteapp_hms_user_guide_layout);
				mBtnDoNotDisplay = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_not_display_btn);
				mBtnClose = (Button) findViewById(R.id.phone_remoteapp_hms_user_guide_close_btn);
				((TextView) findViewById(R.id.remoteapp_user_guide_switchapps)).setText("Turn off the STB");
				mUserGuideType = USER_GUIDE_TYPE_LEGACY;
			}
		}

		mBtnDoNotDisplay.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		
		// Shows the settings path, two strings joined by a slash.
		TextView settingText = (TextView) findViewById(R.id.remoteapp_user_guide_setting);
		String text = HuActivity.getStringResource("%s/%s", R.string.str_settings_id, R.string.str_mobile_0029_id);
		settingText.setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Stores "do_not_display_again" under UG_HMS or UG_LEGACY, chosen by mUserGuideType from
		// onCreate, then closes.
		case R.id.phone_remoteapp_hms_user_guide_not_display_btn:
			switch (mUserGuideType) {
			case USER_GUIDE_TYPE_HMS :
				HuRemoteSettings.getInstance().setValue("UG_HMS","do_not_display_again");
				break;
			case USER_GUIDE_TYPE_LEGACY :
				HuRemoteSettings.getInstance().setValue("UG_LEGACY","do_not_display_again");
				break;
			case USER_GUIDE_TYPE_OTT :
				HuRemoteSettings.getInstance().setValue("UG_OTT","do_not_display_again");
				break;
			}
			finish();
			break;
		// Close stores nothing and only finishes.
		case R.id.phone_remoteapp_hms_user_guide_close_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
