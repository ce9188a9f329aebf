/*
 * Shows a dialog listing discovered media servers whose HMXCAP string resolves to RCUTYPE_LIME, or
 * two fixed entries in trial mode, and reports the one the user picks. onCreate finds the views,
 * builds the adapter and fills it from the server map, then wires the click handler. A click saves
 * the server's fields into HuRemoteSettings and, for a known type, notifies the selection listener
 * and dismisses; dismissal then reaches the dismiss listener through onStop. The IP-keyed map
 * mDMSRList is what the adapter copies from.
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

public class HuDeviceListDMSRDialog extends Dialog {
    
    private Activity mActivity;
    private ListView mListView;
    private HuDeviceListDMSRAdapter mDmsrAdapter;
    private HuOnDeviceListSelectedListener dmsrSelectedListener;
    private HuOnDeviceListUpdatedListener dmsrUpdatedListener;
    private final int mTrialCount = 2;
    /**
     * Read only in setConfigure during onCreate, so setTrialmode has effect only if called before
     * the dialog is first shown.
     */
    private boolean IS_TRIAL_MODE = false;

    /** Dismiss listener for a device dialog. */
    private HuDeviceDialogDismissListener mDismissListener;

    /** Map for saving server info. */
    private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();

    public HuDeviceListDMSRDialog(Context context) {
        super(context);
    }

    public void setTrialmode(boolean mode) {
        IS_TRIAL_MODE = mode;
    }
    
    /**
     * Use this rather than show so mActivity is set before onCreate builds the adapter, which
     * inflates its rows through this activity.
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

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.remoteapp_hudialog_dlnadevicelist_view);

        // The order matters: setConfigure attaches the adapter to the mListView found by
        // getControlByXml, and setControlEvent's handler reads the mDmsrAdapter created by
        // setConfigure.
        getControlByXml();
        setConfigure();
        setControlEvent();

        super.onCreate(savedInstanceState);
    }

    public void getControlByXml() {
        mListView = findViewById(
                R.id.hudialog_dlnadevicelist_view_listview);
        
        TextView textview = findViewById(
                R.id.hudialog_dlnadevicelist_view_texttitleview);
        textview.setText(R.string.str_select_device_id);
    }

    public void setControlEvent() {
        mListView
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {

                        HuDMSRItem device = (HuDMSRItem) mDmsrAdapter
                                .getItem(position);
                        String ip = device.getIp();
                        String udn = device.getUdn();
                        String XhmxCap = device.getXhmxCap();
                        String name = device.getName();                        
                        String manufacturer = device.getManufacturer();
                        String modelname = device.getModelname();

                        Log.d(null,
                                "before> saved ip          : "
                                        + HuRemoteSettings.getInstance().getValue("IP"));
                        Log.d(null,
                                "before> saved product name: "
                                        + HuRemoteSettings.getInstance().getValue("PRODUCT_NAME"));
                        Log.d(null,
                                "set selected DlnaServer( "
                                        + name
                                        + " / "
                                        + ip
                                        + " / " + manufacturer + " / "
                                        + udn + " )");

						// Settings are written before the type check, so a server with an unknown
						// HMXCAP string still replaces the saved IP, UDN and names, while the
						// dialog stays open and no listener is called.
						HuRemoteSettings.getInstance().setValue("IP", ip);
						HuRemoteSettings.getInstance().setValue("UDN", udn);
						HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", XhmxCap);
						HuRemoteSettings.getInstance().setValue("PRODUCT_NAME", modelname);
                        HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);

                        // Resolve the RCU type from the HMXCAP string
                        int rcuType = HuHumaxSpec.getHmxCapDeviceType(XhmxCap);
                        if (rcuType == HuHumaxSpec.DEVTYPE_UNKNOWN) {
                            Log.e(null,
                                    "unknown modelname: " + modelname);
                        } else {                            
                            HuRemoteSettings.getInstance().setValue("FREINDLY_NAME", name);
                            HuRemoteSettings.getInstance().setValue("HMXCAP_TYPE", XhmxCap);
                            onListItemClick(rcuType);
                        }
                    }
                });
    }

    public void setConfigure() {

        mDmsrAdapter = new HuDeviceListDMSRAdapter(mActivity);
        mDmsrAdapter.setListView(mListView);

        // Trial entries come from the five-argument constructor, so their HMXCAP string is null;
        // otherwise refresh reads the DLNA server list.
        if ( IS_TRIAL_MODE ) {
            createTrialList();
        } else {
            refresh();
        }
        // refresh and createTrialList fill only the map; these two calls copy it into the adapter
        // and redraw the list.
        setListItem(mDMSRList);
        mDmsrAdapter.Refresh();
    }

    /**
     * Gets the size of a server list.
     *
     * @return Size of the server list
     */
    public int getDmsrListSize() {
        // mDMSRList is final and set at declaration, so this returns the map size, 0 when empty.
        if (mDMSRList != null) {
            return mDMSRList.size();
        }

        return 0;
    }

    /**
     * Adds a server in a list.
     *
     * @param dmsrItem
     *      Server item
     */
    public void addItem(HuDMSRItem dmsrItem) {
        // Keyed by IP: an item with an IP already present replaces that entry, so two servers at
        // one address show as one row. A null item throws NullPointerException at getIp.
        mDMSRList.put(dmsrItem.getIp(), dmsrItem);
    }

    /**
     * Sets a item list of the servers.
     *
     * @param dmsrList
     *      Server List
     */
    public void setListItem(HashMap<String, HuDMSRItem> dmsrList) {
        mDmsrAdapter.setDMSRList(dmsrList);
    }

    /** Creates a trial list. */
    private void createTrialList() {
        addItem(new HuDMSRItem("HMS-1000S/DE", "HMS-1000S/DE", "192.168.2.5", "HUMAX", "HMS-1000S/DE"));
        addItem(new HuDMSRItem("WOON TV", "WOON TV", "192.168.2.4", "HUMAX", "WOON TV"));
    }

    /** Renews the DLNA device list. */
    public void clear() {
        // Creates the HuDlna instance from the current activity if none exists, then asks it to
        // renew its list; mDMSRList and the adapter are not touched.
        if (HuDlna.getHuDlna() == null) {
            Log.e(null, "HuDlna.getHuDlna() is null");
            HuDlna.init(HuActivity.getCurrentHuActivity(), null);
        }
        HuDlna.getHuDlna().renewList();
    }

    /** Updates a list of the servers. */
    public void refresh() {
        if (HuDlna.getHuDlna() == null) {
            Log.e(null, "HuDlna.getHuDlna() is null");
            HuDlna.init(HuActivity.getCurrentHuActivity(), null);
        }
        HuUPnPDeviceList dms = HuDlna.getHuDlna().getDlnaServerList();
        mDMSRList.clear();

        for (int i=0; i<dms.getCount(); i++) {
            HuUPnPDeviceList.HuUPnPDevice dlnaServer = dms.getItem(i);
            // Servers lacking an IP or HMXCAP string are skipped before the type lookup; only
            // those resolving to RCUTYPE_LIME are added.
            if ( dlnaServer != null && dlnaServer.Ip != null && dlnaServer.X_HMXCAP != null ) {
                if ( HuHumaxSpec.getHmxCapDeviceType(dlnaServer.X_HMXCAP) == HuHumaxSpec.RCUTYPE_LIME ) {
                    addItem(new HuDMSRItem(dlnaServer));
                }
            }
        }

        // Fires only when something matched, e.g. 3 matched servers give onUpdated(3); an empty
        // result is silent. Calling refresh after onCreate does not redraw: setListItem and the
        // adapter's Refresh must follow.
        if (dmsrUpdatedListener != null && mDMSRList.size() > 0) {
            dmsrUpdatedListener.onUpdated(mDMSRList.size());
        }
    }

    private void onListItemClick(int rcuType) {
        System.gc();

        if (dmsrSelectedListener != null) {
            dmsrSelectedListener.onSelected(rcuType);
        }

        // Dismissal comes after the listener, so onStop and the dismiss listener run only once the
        // selection has been reported.
        destroyDialog();
    }

    public interface HuDeviceDialogDismissListener {
        void onDeviceDialogDismiss();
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
        // Also reached through the back key, since the dialog is cancelable by default and
        // cancelling dismisses it.
        super.onStop();
        if (mDismissListener != null) {
            mDismissListener.onDeviceDialogDismiss();
        }
    }

}
