/*
 * Shows one settings detail page, a layout and title chosen by mode, with a back button in its
 * title bar. A caller makes an instance and calls startSettingsDetailActivity, which maps the mode
 * to a layout and title, stores both in static fields and in the intent, and starts a new
 * instance. That instance's onCreate reads them back, fills the device name into the keyboard
 * page's text, then sets the title and back button.
 */
package com.welvavik.mobile.remotephone.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.R;

public class SettingsDetailActivity extends Activity {
	ViewPager mPager;
	public static final int MODE_KEYBOARD = 0;
	public static final int MODE_REMOTE = 1;
	public static final int MODE_TOUCHPAD = 2;
	public static final int MODE_SUPPORTED_DEVICES = 3;
	
	/**
	 * Static, so they carry the choice from startSettingsDetailActivity into the new instance's
	 * onCreate. The intent carries them too, for an instance that Android recreates in a new
	 * process.
	 */
	private static int mResId;
	private static String mTitle;
	
	/**
	 * MODE_TOUCHPAD and unknown modes assign nothing, so the intent carries the static values left
	 * from the last call, or 0 and null if there was none.
	 */
	public void startSettingsDetailActivity(Context context, int mode) {
		switch(mode) {
		case MODE_KEYBOARD :
			mResId = R.layout.mobileapp_settings_keyboard_layout;
			mTitle = context.getResources().getString(R.string.str_keyboard_id);
			break;
		case MODE_REMOTE :
			mResId = R.layout.mobileapp_settings_remote_control_layout;
			mTitle = context.getResources().getString(R.string.str_remote_control_id);
			break;
		case MODE_TOUCHPAD :
			break;
		case MODE_SUPPORTED_DEVICES :
			mResId = R.layout.mobileapp_settings_supported_devices_layout;
			mTitle = context.getResources().getString(R.string.str_mobile_0122_id);
			break;
		}
		
		Intent intent = new Intent(context, SettingsDetailActivity.class);
		intent.putExtra("res_id", mResId);
		intent.putExtra("title", mTitle);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout falls back to the static value when the extra is missing; the title has no
		// fallback and is null without its extra.
		mResId = getIntent().getIntExtra("res_id", mResId);
		mTitle = getIntent().getStringExtra("title");
		setContentView(mResId);
		
		if (mResId == R.layout.mobileapp_settings_keyboard_layout) {
			// The keyboard page's text is a format string with the name for DEVTYPE_HMS_1000S
			// filled into its placeholder.
			String devName = HuHumaxSpec.getDeviceName(HuHumaxSpec.DEVTYPE_HMS_1000S);
			TextView tv = (TextView)findViewById(R.id.phone_remoteapp_help_sub_page_keyboard_1_text);
			String newText = String.format(getResources().getString(R.string.str_mesg_3118_id), devName);
			tv.setText(newText);
		}
		
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void init() {
		TextView title = (TextView)findViewById(R.id.mobileapp_settings_custom_actionbar_title);
		title.setText(mTitle);
		
		ImageView back_btn = (ImageView) findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back);
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
