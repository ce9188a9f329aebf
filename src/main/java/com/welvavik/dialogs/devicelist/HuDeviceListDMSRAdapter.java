/*
 * Feeds media server items to a ListView: a map of items is flattened into an internal list, and
 * each row shows one item's friendly name. Callers fill the list with setDMSRList and then call
 * Refresh so the view redraws.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.remote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HuDeviceListDMSRAdapter extends BaseAdapter {

    private final ArrayList<HuDMSRItem> mDMSRArrayList = new ArrayList<HuDMSRItem>();
    private Activity mActivity = null;

    public HuDeviceListDMSRAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Rebuilds the list from the map's values, skipping null entries; row order follows HashMap
     * iteration order, not insertion or name order. The view is not notified here, so Refresh must
     * follow.
     */
    public void setDMSRList(HashMap<String, HuDMSRItem> dmsrList) {
        mDMSRArrayList.clear();
        Iterator<Map.Entry<String, HuDMSRItem>> iter = dmsrList.entrySet()
                .iterator();
        while (iter.hasNext()) {
            HuDMSRItem item = iter.next().getValue();
            if (item != null) {
                mDMSRArrayList.add(item);
            }
        }
    }

    public void Refresh() {
        notifyDataSetChanged();
    }

    public void setListView(ListView list) {
        list.setAdapter(this);
    }

    @Override
    public int getCount() {
        return mDMSRArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDMSRArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation happens only for new rows; a recycled row keeps its layout, and the title is
        // overwritten below so a stale name from its previous position is replaced.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.remoteapp_hudialog_dlnadevicelist_view_adapter,
                    null);
        }

        HuDMSRItem obj = (HuDMSRItem) getItem(position);
        if (obj != null) {
            Log.i(null, "MXLIB_DEVICE_LIST : " + obj.toString());
            TextView tv = convertView.findViewById(
                            R.id.hudialog_dlnadevicelist_view_adapter_thumbnail_title);
            String friendlyName = obj.getName();
            tv.setText(friendlyName);
        }

        return convertView;
    }
}
