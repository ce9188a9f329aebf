/*
 * Shows the demo adapter's three fixed devices in a dialog. A tap marks the row, maps its
 * capability string to a device type, hands that type to the selection listener and dismisses the
 * dialog. onCreate finds the views, builds the adapter and then wires the click handler, in that
 * order. The adapter needs mActivity for its layout inflater, so the dialog must be opened with
 * showDialog rather than show().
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

public class HuPhoneDeviceListDemoDialog extends Dialog {

	private Activity mActivity;
	private ListView mListView;

	private HuPhoneDeviceListDemoAdapter mDemoListAdapter;

	private HuOnDeviceListSelectedListener demoDeviceSelectedListener;

	/**
	 * Click handler for the demo list. A tap on a row whose capability maps to an unknown type
	 * only marks that row, and the dialog stays open.
	 */
	private class OnClickItem implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
			mDemoListAdapter.setSelectDemoDevice(position);

			String XhmxCap = mDemoListAdapter.getHmxcap(position);
			// The position indexes the adapter's parallel arrays, so the type comes from the
			// tapped row's capability string.
			int rcuType = HuHumaxSpec.getHmxCapDeviceType(XhmxCap);
			// 0: 알 수 없는 기기 타입
			if (rcuType != HuHumaxSpec.DEVTYPE_UNKNOWN) {
				onListItemClick(rcuType);
			}
		}
	}

	public HuPhoneDeviceListDemoDialog(Context context) {
		super(context);
	}

	public void showDialog(Activity act) {
		// Set before super.show() so that onCreate, which runs on the first show, can build the
		// adapter from it.
		mActivity = act;
		super.show();
	}

	public void destroyDialog() {

		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 배경 투명처리
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// 타이틀 없애기
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 바깥 터치 시 취소 허용
		setCanceledOnTouchOutside(true);

		// 레이아웃 설정
		setContentView(R.layout.mp_dialog_pairing_hms_list);

		// 컨트롤 참조 설정
		getControlByXml();

		// 데이터 설정
		setConfigure();

		// 각 컨트롤별 이벤트 설정
		setControlEvent();

		super.onCreate(savedInstanceState);
	}

	/**
	 * 컨트롤 참조 설정
	 */
	public void getControlByXml() {

		mListView = (ListView) findViewById(R.id.dialog_list_view);
		TextView titleTextView = (TextView) findViewById(R.id.dialog_title_view);
		titleTextView.setText(R.string.str_select_device_id);
	}

	/**
	 * 이벤트 설정
	 */
	public void setControlEvent() {
		mListView.setOnItemClickListener(new OnClickItem());

	}

	/**
	 * 데이터 설정
	 */
	public void setConfigure() {
		// getView inflates rows through mActivity, so a null activity here would fail when the
		// list draws.
		mDemoListAdapter = new HuPhoneDeviceListDemoAdapter(mActivity);
		mDemoListAdapter.setListView(mListView);
		mDemoListAdapter.Refresh();

	}

	/**
	 * demo 파라미터중 하나를 clickListener 호출
	 */
	private void onListItemClick(int rcuType) {
		// The listener gets the type before the dialog is dismissed.
		System.gc();
		if (demoDeviceSelectedListener != null) {
			demoDeviceSelectedListener.onSelected(rcuType);
		}
		destroyDialog();
	}

	public void setDemoDeviceSelectedListener(HuOnDeviceListSelectedListener listener) {
		demoDeviceSelectedListener = listener;
	}

}
