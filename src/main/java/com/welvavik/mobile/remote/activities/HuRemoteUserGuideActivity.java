/*
 * Shows a user guide screen whose kind, HMS or OTT, comes from the "user_guide_type" extra and
 * defaults to HMS. Close only finishes the screen. "Do not display" also records
 * "do_not_display_again" in HuRemoteSettings under UG_OTT or UG_HMS.
 */
package com.welvavik.mobile.remote.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuRemoteUserGuideActivity extends HuActivity implements View.OnClickListener {
	private final int USER_GUIDE_TYPE_OTT = 1;
	private final int USER_GUIDE_TYPE_HMS = 2;
	
	private FrameLayout mBtnDoNotDisplay;
	private FrameLayout mBtnClose;
	private View mUserGuide;
	/**
	 * Stays HMS when there are no extras, the extra is missing, or its value matches neither "hms"
	 * nor "ott" (case-insensitive), so "OTT" picks OTT but "tv" keeps HMS.
	 */
	private int mUserGuideType = USER_GUIDE_TYPE_HMS;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.remoteapp_user_guide_layout);
        
        mUserGuide = findViewById(R.id.remoteapp_user_guide);
        
        Intent intent = getIntent();
		String type = null;
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			type = bundle.getString("user_guide_type");
			Log.i(null, "user_guide_type : " + type);
		}
		
		if ( type != null ) {
			if ( type.equalsIgnoreCase("hms") ) {
				mUserGuideType = USER_GUIDE_TYPE_HMS;
			} else if ( type.equalsIgnoreCase("ott") ) {
				mUserGuideType = USER_GUIDE_TYPE_OTT;
			}				
		}
		
		
		mBtnDoNotDisplay = (FrameLayout)findViewById(R.id.remoteapp_user_guide_do_not_display_btn);
		mBtnClose = (FrameLayout)findViewById(R.id.remoteapp_user_guide_close_btn);
		
		mBtnDoNotDisplay.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		
		// Close gets the initial focus, so key navigation starts on it rather than on the
		// do-not-display button.
		mBtnClose.requestFocus();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remoteapp_user_guide_do_not_display_btn:
			// The setting key follows the guide type chosen in onCreate, and the screen finishes
			// whichever type was stored.
			switch(mUserGuideType) {
				case USER_GUIDE_TYPE_OTT:
					HuRemoteSettings.getInstance().setValue("UG_OTT", "do_not_display_again");
					break;
				case USER_GUIDE_TYPE_HMS:
					HuRemoteSettings.getInstance().setValue("UG_HMS", "do_not_display_again");
					break;
			}			
			finish();
			break;
			
		case R.id.remoteapp_user_guide_close_btn:
			finish();
			break;

		default:
			break;
		}
	}  
}
