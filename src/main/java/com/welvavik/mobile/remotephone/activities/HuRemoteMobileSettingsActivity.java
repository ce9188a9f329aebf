/*
 * Shows the settings list from a preference resource inside a custom layout with its own title bar
 * and back button. onCreate loads the preferences, sets the layout, makes the version and help
 * rows unselectable, then styles the list and fills in texts; the order matters because each step
 * looks up preferences or views added by the step before. Tapping the Remote, Keyboard or
 * SupportedDevices row opens SettingsDetailActivity in the matching mode.
 */
package com.welvavik.mobile.remotephone.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

import java.util.List;

public class HuRemoteMobileSettingsActivity extends PreferenceActivity
{
	LinearLayout layout;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.layout.mobileapp_settings);
		setContentView(R.layout.mobileapp_settings_help_layout);
		setDisSelectable();
		
		init();
	}
	
	private void init()
	{
		// Opaque ARGB colour painted on the list's parent view.
		int bgColor = 0xFF414040;
		((View)getListView().getParent()).setBackgroundColor(bgColor);
		getListView().setSelector(getResources().getDrawable(R.drawable.remoteapp_settings_selector_preference_item));
		
		TextView title_name = (TextView) findViewById(R.id.mobileapp_settings_custom_actionbar_title);
		// The title is two strings joined by a slash through the "%s/%s" format.
		String item_name = HuActivity.getStringResource("%s/%s", R.string.str_settings_id, R.string.str_mobile_0029_id);
		title_name.setText(item_name);
		
		Preference helpPreference = getPreferenceScreen().findPreference("Help");
		
		String introStr = getResources().getString(R.string.str_mesg_3348_id);
		String introStr2 = getResources().getString(R.string.str_mesg_3349_id);
		// The two help strings are joined with no separator between them.
		helpPreference.setSummary(introStr+introStr2);
		
		ImageView back_btn = (ImageView) findViewById(R.id.mobileapp_settings_custom_actionbar_btn_back);
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onBuildHeaders(List<Header> target)
	{
		super.onBuildHeaders(target);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		boolean result = true;
		
		// The new instance only serves to call the method; the activity is started through the
		// context passed in, here this activity.
		SettingsDetailActivity mSettingsDetailActivity = new SettingsDetailActivity();
		
		if(preference.getKey().equals("Remote")) {
			mSettingsDetailActivity.startSettingsDetailActivity(this, SettingsDetailActivity.MODE_REMOTE);
		} else if(preference.getKey().equals("Keyboard")) {
			mSettingsDetailActivity.startSettingsDetailActivity(this, SettingsDetailActivity.MODE_KEYBOARD);
		} else if(preference.getKey().equals("SupportedDevices")) {
			mSettingsDetailActivity.startSettingsDetailActivity(this, SettingsDetailActivity.MODE_SUPPORTED_DEVICES);
		} else {
			// Any other key falls back to the default preference handling.
			result = super.onPreferenceTreeClick(preferenceScreen, preference);
		}
		
		return result;
	}

	/**
	 * The version and help rows only show information; unselectable, they take no selection
	 * highlight or tap.
	 */
	private void setDisSelectable()
	{
		Preference version_pref = findPreference("setting_activity_settings_version");
		version_pref.setSelectable(false);
		
		Preference help_pref = findPreference("Help");
		help_pref.setSelectable(false);
	}
}
