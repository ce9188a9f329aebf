/*
 * Opens the demo device dialog and turns its selection into a demo session. The listener stores
 * fixed demo connection values in HuRemoteSettings, with DEMO_MODE set to "true", then starts the
 * remote-control activity for the chosen device type and finishes the current activity. show is
 * synchronized on the class, so two calls cannot build dialogs at the same time. The work happens
 * only after the user taps a row.
 */
package com.welvavik.dialogs.devicelist;

import android.content.Intent;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

public class HuPhoneDeviceListDemoDialogUtil {
    public static synchronized void show(final HuActivity curActivity) {
        HuPhoneDeviceListDemoDialog demoDialog = new HuPhoneDeviceListDemoDialog(curActivity);
        demoDialog.setDemoDeviceSelectedListener(new HuOnDeviceListSelectedListener() {
            @Override
            public void onSelected(int rcuType) {
                // Defaults for a type that is none of the three cases. The settings are still
                // written with these values, but the second switch starts no activity.
                String ip = "192.168.0.11";
                String devName = "HMS-1000S/DE";
                String hmxCap = "RCUTYPE_LIME";

                // 1: LIME, 2: LEGACY, 3: LEGACY_SPP
                switch(rcuType) {
                    case HuHumaxSpec.RCUTYPE_LIME: ip = "192.168.0.11";
                            // The chained assignment gives devName and hmxCap the same string, so
                            // the product name, friendly name and capability all read
                            // "RCUTYPE_LIME".
                            devName = hmxCap =  "RCUTYPE_LIME";
                            break;
                    case HuHumaxSpec.RCUTYPE_LEGACY: ip = "192.168.0.33";
                            devName = hmxCap = "RCUTYPE_LEGACY";
                            break;
                    case HuHumaxSpec.RCUTYPE_LEGACY_SPP: ip = "192.168.0.22";
                            devName = hmxCap = "RCUTYPE_LEGACY_SPP";
                            break;
                    default: break;
                }
                // All settings are stored before any activity is started, so they are already in
                // place when startActivity runs.
                HuRemoteSettings.getInstance().setValue("IP", ip);
                HuRemoteSettings.getInstance().setValue("UDN", "DEMO_UDN");
                HuRemoteSettings.getInstance().setValue("DEMO_MODE", "true");
                HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", devName);
                HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", devName);
                HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", hmxCap);

                switch(rcuType) {
                    case HuHumaxSpec.RCUTYPE_LIME: {
                        Intent intent  = new Intent(curActivity, HuRemoteMobileHmsRcuActivity.class);
                        intent.putExtra("child_name", "remoteapp");
                        curActivity.startActivity(intent);
                        // Finishing right after the start removes the current activity from the
                        // back stack, so back does not return to the device picker.
                        curActivity.finish();
                    } break;
                    // Both legacy types open the same activity and differ only by the "type"
                    // extra: "normal" here and "upp" for SPP.
                    case HuHumaxSpec.RCUTYPE_LEGACY: {
                        Intent intent = new Intent(curActivity, HuRemoteMobileLegacyRcuActivity.class);
                        intent.putExtra("child_name", "remoteapp");
                        intent.putExtra("type", "normal");
                        curActivity.startActivity(intent);
                        curActivity.finish();
                    } break;
                    case HuHumaxSpec.RCUTYPE_LEGACY_SPP: {
                        Intent intent = new Intent(curActivity, HuRemoteMobileLegacyRcuActivity.class);
                        intent.putExtra("child_name", "remoteapp");
                        intent.putExtra("type", "upp");
                        curActivity.startActivity(intent);
                        curActivity.finish();
                    } break;
                    default: break;
                }
            }
        });
        // Passes the activity so that the dialog's adapter has an activity to inflate rows from.
        demoDialog.showDialog(curActivity);
    }
}
