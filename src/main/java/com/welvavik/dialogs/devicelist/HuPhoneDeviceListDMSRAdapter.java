/*
 * Phone-layout variant of the server list adapter: it flattens a map of items into a list and
 * shows each item's friendly name and IP in a row, with the last row given its own height and
 * background. Callers fill it with setDMSRList and then call Refresh to redraw.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HuPhoneDeviceListDMSRAdapter extends BaseAdapter {

    private final ArrayList<HuDMSRItem> mDMSRArrayList = new ArrayList<HuDMSRItem>();
    private Activity mActivity = null;

    public HuPhoneDeviceListDMSRAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Null values are skipped and order follows HashMap iteration; nothing redraws until Refresh.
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

        // A new row is inflated on every call and convertView is ignored, so the last-row size and
        // background set below never carry over into a row shown at another position.
        View view = mActivity.getLayoutInflater()
                .inflate(R.layout.mp_itemview_devicelist_pairable_hms, null);

        // The last row gets a taller layout and a different background
        if (position == mDMSRArrayList.size() - 1) {
            // Example: with three items only position 2 takes this branch; with one item position
            // 0 does.
            View layout = view.findViewById(R.id.dialog_pairable_hms_layout);
            // The 75.5 value goes through HuActivity.dpToPx with the activity before it becomes
            // the layout height.
            layout.getLayoutParams().height = HuActivity.dpToPx(mActivity, 75.5f);
            layout.setBackgroundResource(R.drawable.phone_remoteapp_selector_dialog_ac_btn_b);
        }

        HuDMSRItem obj = (HuDMSRItem) getItem(position);
        if (obj != null) {
            Log.i(null, "MXLIB_DEVICE_LIST : " + obj.toString());

            TextView tv = view.findViewById(R.id.text1);
            TextView ip_tv = view.findViewById(R.id.text2);
            String friendlyName = obj.getName();

            tv.setText(friendlyName);
            ip_tv.setText(obj.getIp());
        }

        return view;
    }
}
