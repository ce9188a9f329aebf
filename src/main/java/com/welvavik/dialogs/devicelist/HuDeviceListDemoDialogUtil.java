/*
 * Opens the demo device dialog on the given activity and, when RCUTYPE_LIME is picked, turns on
 * demo mode and switches to HuRemoteHmsRcuActivity.
 */
package com.welvavik.dialogs.devicelist;

import android.content.Intent;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuDeviceListDemoDialogUtil {

    /**
     * Synchronized on the class, so concurrent callers run one at a time; each call still creates
     * and shows a new dialog.
     */
    public static synchronized void show(final HuActivity curActivity) {
        HuDeviceListDemoDialog demoDialog = new HuDeviceListDemoDialog(curActivity);
		
        demoDialog.setDemoDeviceSelectedListener(new HuOnDeviceListSelectedListener() {
            @Override
            public void onSelected(int rcuType) {
                switch (rcuType) {
                    case HuHumaxSpec.RCUTYPE_LIME:
                        // DEMO_MODE is set to the string "true" before the activity starts;
                        // finishing the caller afterwards removes it from the back stack.
                        HuRemoteSettings.getInstance().setValue("DEMO_MODE", "true");
                        Intent intent = new Intent(curActivity,
                                    HuRemoteHmsRcuActivity.class);
                        intent.putExtra("child_name", "remoteapp");
                        curActivity.startActivity(intent);
                        curActivity.finish();
                        break;
                    // Legacy types are accepted without action, and the dialog still dismisses
                    // itself after this listener returns.
                    case HuHumaxSpec.RCUTYPE_LEGACY:
                    case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
                        break;
                    default:
				        Log.e(null, "unknown rcuType -> " + rcuType);
                        break;
                }
            }
        });

        demoDialog.showDialog(curActivity);
    }

}
