/*
 * Shows the preference screen built from the XML resource and keeps its status-info checkbox in
 * step with the "STATUS_INFO" value in HuRemoteSettings. On create, the stored value sets the
 * checkbox. Each click toggles the stored value, and stopping the screen finishes it.
 */
package com.welvavik.mobile.remote.activities;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

@SuppressWarnings("deprecation")
public class HuRemoteSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    private final String SETTINGS_KEY_VERSION = "remoteapp_settings_version";
    private final String SETTINGS_KEY_STATUS_INFO = "remoteapp_settings_status_infomation";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.remoteapp_settings);
        // With readAgain true the XML defaults are read again, but only keys that have no value
        // yet receive them.
        PreferenceManager.setDefaultValues(this, R.xml.remoteapp_settings, true);

        CheckBoxPreference statusInfo = (CheckBoxPreference)findPreference(SETTINGS_KEY_STATUS_INFO);
        if(statusInfo != null)
        {
            setPreferenceItemInitialValue(statusInfo, "STATUS_INFO");
            statusInfo.setOnPreferenceClickListener(this);
        }
    }

    @Override
    protected void onStop() {
        Log.d(null, "onStop");
        // Any stop closes the screen, so returning to the app never lands back on it.
        finish();
        super.onStop();
    }

    /**
     * A null value stores "true" and leaves the checkbox as it is. Any stored value other than
     * "false", in any letter case, checks the checkbox.
     */
    private void setPreferenceItemInitialValue(CheckBoxPreference pref, String itemName) {
        String value = HuRemoteSettings.getInstance().getValue(itemName);
        if(value == null)
        {
            HuRemoteSettings.getInstance().setValue(itemName, "true");
        }
        else
        {
            if(pref != null) {
                if(value.equalsIgnoreCase("false"))
                    pref.setChecked(false);
                else
                   pref.setChecked(true);
            }
        }
    }

    /**
     * A null value or any value other than "true" becomes "true", and "true" in any case becomes
     * "false"; for example "TRUE" becomes "false" and "no" becomes "true".
     */
    private void toggleSettingsValue(String itemName) {
        String value = HuRemoteSettings.getInstance().getValue(itemName);
        if(value == null)
        {
            HuRemoteSettings.getInstance().setValue(itemName, "true");
        }
        else if(value.equalsIgnoreCase("true"))
        {
            HuRemoteSettings.getInstance().setValue(itemName, "false");
        }
        else
        {
            HuRemoteSettings.getInstance().setValue(itemName, "true");
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(preference.getKey().equalsIgnoreCase(SETTINGS_KEY_STATUS_INFO))
            toggleSettingsValue("STATUS_INFO");

        return false;
    }
}
