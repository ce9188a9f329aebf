/*
 * Shows a one-entry demo device list and reports the chosen entry's remote type. onCreate finds
 * the views, attaches a HuDeviceListDemoAdapter and wires the click handler; a click resolves the
 * entry's HMXCAP string to a type, and only for a known type saves the demo IP and name to
 * HuRemoteSettings, calls the selection listener and dismisses. showDialog must be used so
 * mActivity is set before onCreate builds the adapter.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

public class HuDeviceListDemoDialog extends Dialog {
    
    private Activity mActivity;
    private ListView mListView;
    private HuDeviceListDemoAdapter mDemoListAdapter;
    private HuOnDeviceListSelectedListener demoDeviceSelectedListener;

    public HuDeviceListDemoDialog(Context context) {
        super(context);
    }
    
    public void showDialog(Activity act) {
        mActivity = act;
        super.show();
    }

    public void destroyDialog() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.remoteapp_hudialog_dlnadevicelist_view);

        // setConfigure needs the mListView found by getControlByXml, and the click handler reads
        // the mDemoListAdapter created by setConfigure.
        getControlByXml();
        setConfigure();
        setControlEvent();

        super.onCreate(savedInstanceState);
    }

    public void getControlByXml() {
        mListView = findViewById(R.id.hudialog_dlnadevicelist_view_listview);
        
        TextView textview = findViewById(R.id.hudialog_dlnadevicelist_view_texttitleview);
        textview.setText(R.string.str_select_device_id);
    }

    public void setControlEvent() {
        
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is recorded before the type check, so it changes even when the
                // click is then ignored.
                mDemoListAdapter.setSelectDemoDevice(position);
                
                String XhmxCap = mDemoListAdapter.getHmxcap(position);

                // Resolve the RCU type from the HMXCAP string
                int rcuType = HuHumaxSpec.getHmxCapDeviceType(XhmxCap);
                
                // Unknown types are ignored
                if (rcuType != HuHumaxSpec.DEVTYPE_UNKNOWN) {
                    final String ip = mDemoListAdapter.getIp(position);
                    // The model name, not the display name, is saved as FREINDLY_NAME; no UDN or
                    // HMXCAP setting is written here.
                    final String name = mDemoListAdapter.getModelName(position);

                    HuRemoteSettings.getInstance().setValue("IP", ip);
                    HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);
                    onListItemClick( rcuType );
                }
            }
        });
    }

    public void setConfigure() {

        mDemoListAdapter = new HuDeviceListDemoAdapter(mActivity);
        mDemoListAdapter.setListView(mListView);
        mDemoListAdapter.Refresh();
    }

    private void onListItemClick(int rcuType) {
        System.gc();

        if (demoDeviceSelectedListener != null) {
            demoDeviceSelectedListener.onSelected(rcuType);
        }

        // Dismissal follows the listener call, so the listener runs while the dialog is still
        // showing.
        destroyDialog();
    }

    public void setDemoDeviceSelectedListener(HuOnDeviceListSelectedListener listener) {
        demoDeviceSelectedListener = listener;
    }
}
