/*
 * Supplies the demo dialog's list from fixed parallel arrays holding one demo device, with
 * per-position getters for its IP, model name and HMXCAP string. Each row shows the device name
 * and IP joined by a space; positions past the arrays return placeholder values instead of
 * throwing.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.mobile.remote.R;

public class HuDeviceListDemoAdapter extends BaseAdapter {
    

    private final String mManufacturer;
    private int mSelectPosition = 0;
    private final String[] mDeviceName;
    private final String[] mModelName;
    private final String[] mDemoIp;
    private final String[] mHmxcap;
    private Activity mActivity = null;

    public HuDeviceListDemoAdapter(Activity activity) {

        mManufacturer = "Humax";
        // The four arrays are index-aligned: position 0 means the first element of each, so an
        // entry must be added to all of them together.
        mDeviceName = new String[]{"HMS-1000S/DE"};
        mModelName = new String[]{"HMS1000S"};
        mDemoIp = new String[]{"192.168.25.25"};
        // The demo dialog passes this string to HuHumaxSpec.getHmxCapDeviceType to pick the remote
        // type.
        mHmxcap = new String[]{"RCUTYPE_LIME"};

        mActivity = activity;

        // When the spec library has a name for DEVTYPE_HMS_1000S, it replaces the fixed display
        // name; the model name and IP stay as set above.
        final String hmsDevName = HuHumaxSpec.getDeviceName(HuHumaxSpec.DEVTYPE_HMS_1000S);
        if ( hmsDevName != null ) {
            mDeviceName[0] = hmsDevName;
        }
    }

    public void setSelectDemoDevice( int position ) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    public void setListView(ListView list) {
        list.setAdapter(this);
    }

    public void Refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from mModelName, so it is 1 with the single demo entry.
        return mModelName.length;
    }

    @Override
    public Object getItem(int position) {

        // Example: position 0 gives the device name, a space and the demo IP; position 1 or higher
        // gives the unknown placeholder; a negative position still throws.
        return (position < mDeviceName.length) ? (mDeviceName[position] + " " + mDemoIp[position]) : "unknownDevice 0.0.0.0";
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getIp(int position) {
        return (position < mDeviceName.length) ? (mDemoIp[position]) : "0,0,0,0";
    }

    public String getModelName( int position) {
        return (position < mDeviceName.length) ? (mModelName[position]) : "unknownModel";
    }

    public String getHmxcap( int position) {
        return (position < mDeviceName.length) ? (mHmxcap[position]) : "unknownHmxcap";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String deviceName = (String) getItem(position);

        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.remoteapp_hudialog_dlnadevicelist_view_adapter,
                null);
        }

        TextView tv = convertView.findViewById(
                R.id.hudialog_dlnadevicelist_view_adapter_thumbnail_title);
        tv.setText(deviceName);

        return convertView;
    }
}
