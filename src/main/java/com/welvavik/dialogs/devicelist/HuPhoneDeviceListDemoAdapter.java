/*
 * Supplies three fixed demo devices to a ListView, from parallel arrays indexed by list position.
 * getView shows each device's name and IP. The demo dialog reads getHmxcap(position) to work out
 * the tapped device's type. getCount uses the model-name array's length, so all the arrays must
 * stay the same length.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.remote.R;

public class HuPhoneDeviceListDemoAdapter extends BaseAdapter {

	private int mSelectPosition = 0;
	private Activity mActivity = null;

	private final String mManufacturer = "Humax";

	private final String[] mDeviceName = {
										"HMS1000S",
										"HMS(legacy)",
										"HMS(legacy_spp)"
	};
	private final String[] mModelName = {
										"HMS1000S",
										"HMS(legacy)",
										"HMS(legacy_spp)"
	};
	private final String[] mDemoIp ={
										"192.168.25.25",
										"192.168.25.26",
										"192.168.25.27"
	};
	/**
	 * Capability strings that the demo dialog passes to HuHumaxSpec.getHmxCapDeviceType to get
	 * each row's device type.
	 */
	private final String[] mHmxcap = {
			"RCUTYPE_LIME",
			"RCUTYPE_LEGACY",
			"RCUTYPE_LEGACY_SPP"
	};
	public HuPhoneDeviceListDemoAdapter(Activity activity) {
		mActivity = activity;
	}

	public void setSelectDemoDevice(int position) {
		// Stores the tapped position and asks the list to redraw.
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
		return mModelName.length;
	}

	@Override
	public Object getItem(int position) {
		return mDeviceName[position] + "\n"+mDemoIp[position];
	}


	public String getManufacturer() {
		return mManufacturer;
	}

	public String getDeviceName(int position) {
		return mDeviceName[position];
	}

	public String getIp(int position) {
		return mDemoIp[position];
	}


	public String getModelName(int position) {
		return mModelName[position];
	}

	public String getHmxcap(int position) {
		return mHmxcap[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String deviceName = getDeviceName(position);
		String ip = getIp(position);

		// 아이템 레이아웃 생성
		LayoutInflater inflater = mActivity.getLayoutInflater();

		// A fresh row is inflated on every call instead of reusing convertView, so the position-2
		// height and background below never leak into recycled rows.
		View view = inflater.inflate(R.layout.mp_itemview_devicelist_pairable_hms, null);
		// Only the last row, index 2, gets a 75.5dp height and a different background drawable.
		if(position==2)
		{
			View aLayout = view.findViewById(R.id.dialog_pairable_hms_layout);
			aLayout.getLayoutParams().height=HuActivity.dpToPx(mActivity, 75.5f);
			aLayout.setBackgroundResource(R.drawable.phone_remoteapp_selector_dialog_ac_btn_b);
		}

		TextView tv = (TextView) view.findViewById(R.id.text1);
		TextView ip_tv = (TextView) view.findViewById(R.id.text2);


		tv.setText(deviceName);
		ip_tv.setText(ip);

		return view;
	}
}
