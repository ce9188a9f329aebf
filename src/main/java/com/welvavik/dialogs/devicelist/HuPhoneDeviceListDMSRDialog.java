/*
 * Shows a dialog listing DLNA media servers and, when one is tapped, saves its connection details
 * in HuRemoteSettings and reports its device type to a selection listener. The list comes from the
 * HuDlna server list, or from two fixed entries in trial mode. onCreate sets up the window, finds
 * the views, fills the data and then wires the click handler, in that order. setConfigure needs
 * mListView from getControlByXml and mActivity from showDialog. Items are kept in one map keyed by
 * IP, and the adapter is given that map.
 */
package com.welvavik.dialogs.devicelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.meta.HuDlna;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPDeviceList;

import java.util.HashMap;

public class HuPhoneDeviceListDMSRDialog extends Dialog {

	/**
	 * Read only in setConfigure, which runs inside onCreate, so setTrialmode has an effect only if
	 * it is called before the dialog is first shown.
	 */
	private boolean IS_TRIAL_MODE = false;

	private final int mTrialCount = 2;

	private Activity mActivity;

	private ListView mListView;

	private HuDeviceDialogDismissListener mDismissListener;

	private HuPhoneDeviceListDMSRAdapter mDmsrAdapter;

	private HuOnDeviceListSelectedListener dmsrSelectedListener;

	private HuOnDeviceListUpdatedListener dmsrUpdatedListener;


	/**
	 * Keyed by IP address, so a second item with the same IP replaces the first. The same map
	 * object is handed to the adapter by setListItem.
	 */
	private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();

	public HuPhoneDeviceListDMSRDialog(Context context) {
		super(context);
	}

	public void setTrialmode(boolean mode) {
		IS_TRIAL_MODE = mode;
	}

	/**
	 * mActivity is set before super.show() because the first show triggers onCreate, which builds
	 * the adapter from mActivity; calling plain show() would leave it null.
	 */
	public void showDialog(Activity act) {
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter position indexes the map the adapter was given in setConfigure.
				HuDMSRItem device = (HuDMSRItem)mDmsrAdapter.getItem(position);
				String ip = device.getIp();
				String udn = device.getUdn();
				String XhmxCap = device.getXhmxCap();
				String name = device.getName();
				String manufacturer = device.getManufacturer();
				String modelname = device.getModelname();

				Log.d(null, "before> saved ip          : " + HuRemoteSettings.getInstance().getValue("IP"));
				Log.d(null, "before> saved product name: " + HuRemoteSettings.getInstance().getValue("PRODUCT_NAME"));

				Log.d(null, "set selected DlnaServer( "+name+" / "+ip+" / "+manufacturer+" / "+udn+" )");

				// These values are stored before the device type is checked, so even a device of
				// unknown type overwrites the saved IP, UDN, capability, product name and friendly
				// name.
				HuRemoteSettings.getInstance().setValue("IP", ip);
				HuRemoteSettings.getInstance().setValue("UDN", udn);
				HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", XhmxCap);

				HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", modelname);
				HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);


				// The capability string decides the device type. On an unknown type only an error
				// is logged: the dialog stays open and no listener is called.
				int rcuType = HuHumaxSpec.getHmxCapDeviceType(XhmxCap);
				// 0: 알 수 없는 기기 타입
				if (rcuType == HuHumaxSpec.DEVTYPE_UNKNOWN) {
					Log.e(null, "unknown modelname: "+modelname);
				} else {
					HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);
					HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", XhmxCap);
					onListItemClick(rcuType);
				}
			}
		});
	}

	/**
	 * 데이터 설정
	 */
	public void setConfigure() {
		// Needs mActivity, so the dialog must have been opened through showDialog.
		mDmsrAdapter = new HuPhoneDeviceListDMSRAdapter(mActivity);
		mDmsrAdapter.setListView(mListView);

		if (IS_TRIAL_MODE) {
			createTrialList();
		} else {
			refresh();
		}
		// Both branches above fill mDMSRList first, so the adapter gets the finished map before
		// Refresh redraws the list.
		setListItem(mDMSRList);
		mDmsrAdapter.Refresh();
	}

	public int getDmsrListSize() {
		if(mDMSRList != null)
			return mDMSRList.size();

		return 0;
	}

	/**
	 * Uses the item's IP as the key, so an item that repeats an IP replaces the earlier one rather
	 * than adding a row.
	 */
	public void addItem(HuDMSRItem item) {
		mDMSRList.put(item.getIp(), item);
	}

	public void setListItem(HashMap<String, HuDMSRItem> list) {
		mDmsrAdapter.setDMSRList(list);
	}

	/**
	 * The two entries have different IPs, so both survive in the map and two rows appear.
	 */
	private void createTrialList() {

		addItem(new HuDMSRItem("HMS-1000S/DE", "HMS-1000S/DE", "192.168.2.5", "HUMAX", "HMS-1000S/DE"));
		addItem(new HuDMSRItem("WOON TV", "WOON TV", "192.168.2.4", "HUMAX", "WOON TV"));
	}

	/**
	 * Creates HuDlna with the current activity if needed, then asks it to renew its list.
	 * mDMSRList is left untouched.
	 */
	public void clear() {
		if (HuDlna.getHuDlna() == null) {
			Log.e(null, "HuDlna.getHuDlna() is null");
			HuDlna.init(HuActivity.getCurrentHuActivity(), null);
		}
		HuDlna.getHuDlna().renewList();
	}

	/**
	 * Rebuilds the map from the current server list. Entries that are null or lack an IP or
	 * capability string are skipped. The updated listener fires only when at least one server
	 * remains, so an empty result gives no callback.
	 */
	public void refresh() {
		if (HuDlna.getHuDlna() == null) {
			Log.e(null, "HuDlna.getHuDlna() is null");
			HuDlna.init(HuActivity.getCurrentHuActivity(), null);
		}
		HuUPnPDeviceList dms = HuDlna.getHuDlna().getDlnaServerList();
		mDMSRList.clear();

		for (int i = 0; i < dms.getCount(); i++) {
			HuUPnPDeviceList.HuUPnPDevice dlnaServer = dms.getItem(i);
			if (dlnaServer == null) {
				continue;
			}
			if ((dlnaServer.Ip== null) || (dlnaServer.X_HMXCAP == null)) {
				continue;
			}

			addItem(new HuDMSRItem(dlnaServer));
		}
		if (dmsrUpdatedListener != null && mDMSRList.size() > 0) {
			dmsrUpdatedListener.onUpdated(mDMSRList.size());
		}
	}



	/**
	 * 리스트 클릭시
	 */
	private void onListItemClick(int rcuType) {
		// The selection listener is called before the dialog is dismissed. Dismissal then runs
		// onStop, so the dismiss listener always hears about it after onSelected.
		System.gc();

		if (dmsrSelectedListener != null) {
			dmsrSelectedListener.onSelected(rcuType);
		}
		destroyDialog();
	}

	public void setRendererSelectedListener(HuOnDeviceListSelectedListener listener) {
		dmsrSelectedListener = listener;
	}

	public void setHuOnDeviceListUpdatedListener(HuOnDeviceListUpdatedListener listener) {
		dmsrUpdatedListener = listener;
	}

	public void setHuDeviceDialogDismissListener(HuDeviceDialogDismissListener listener) {
		mDismissListener = listener;
	}

	/** Runs when the dialog is dismissed, by a choice or a touch outside it. */
	@Override
	protected void onStop() {
		super.onStop();
		if (mDismissListener != null) {
			mDismissListener.onDeviceDialogDismiss();
		}
	}

	/**
	 * Notified from onStop, after either a selection or a cancel.
	 */
	public interface HuDeviceDialogDismissListener {
		void onDeviceDialogDismiss();
	}
}
