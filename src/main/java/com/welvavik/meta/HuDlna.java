/*
 * Keeps one process-wide holder of a UPnP device list and checks whether the device whose IP was
 * last saved in settings is listed again. init builds the holder, getDlnaServerList and refresh
 * re-query the list, and renewList swaps in a new one. updatePairedDeviceInfo polls on a
 * background thread and reports one of the two result codes to a handler as MSG_INIT_END.
 * getHuDlna returns null until init has run.
 */
package com.welvavik.meta;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.devicelist.HuDMSRItem;
import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuIpUtil;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;
import com.welvavik.mobile.remote.upnp.HuUPnPDeviceList;

import java.util.HashMap;

public class HuDlna {
    /**
     * Result codes carried in arg1 of the MSG_INIT_END message sent by updatePairedDeviceInfo.
     */
    public static final int SAME_DEVICE_FOUND       = 1;
    public static final int SAME_DEVICE_NOT_FOUND   = 2;
    
    private static HuDlna mHuDlna = null;
    
    private HuUPnPDeviceList mDlnaServerList = null;
    private final HashMap<String, HuDMSRItem> mDMSRList = new HashMap<String, HuDMSRItem>();
    
    /**
     * Each call replaces the singleton with a new instance and a freshly filled list, and always
     * returns ERR_OK.
     */
    public static HuError init(Activity activity, Handler init_handler) {
        HuUPnPControlPoint.getHuUPnPControlPoint();
        mHuDlna = new HuDlna();
        mHuDlna.initDlnaData();
        return HuError.ERR_OK;
    }
    
    private void initDlnaData() {
        mDlnaServerList = new HuUPnPDeviceList();
        mDlnaServerList.refreshData();
    }

    public static HuDlna getHuDlna() {
        return mHuDlna;
    }

    public HuUPnPDeviceList getDlnaServerList() {
        refresh();
        return mDlnaServerList;
    }
    
    /**
     * Replaces the list object, so a list returned earlier by getDlnaServerList still points to
     * the old one.
     */
    public void renewList() {
        initDlnaData();
    }

    public void updatePairedDeviceInfo(final Context context, final Handler resultHandler) {
        // The work runs on a new thread, so the caller returns at once; the result arrives later
        // on resultHandler, and a null handler discards it.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                SystemClock.sleep (1000);
                boolean isDemoMode = false;
                HuRemoteSettings settings = HuRemoteSettings.getInstance();
                String isDemo = settings.getValue("DEMO_MODE");
                if( isDemo != null ) {
                    isDemoMode = isDemo.equalsIgnoreCase("true");
                }
                
                int result = SAME_DEVICE_NOT_FOUND;
                if( isDemoMode == false ){
                    // Poll the server list for up to 10 seconds
                    for( int wait=0; wait<10 * 1000; wait += 500 ) {
                        // At most 20 checks, 500 ms apart: a match on the third check ends the
                        // loop after two sleeps (about 1 s plus refresh time), while 20 misses add
                        // about 10 s to the initial 1 s wait.
                        if( isExistSameIp()) {
                            result = SAME_DEVICE_FOUND;
                            break;
                        } else {
                            mDlnaServerList.refreshData();
                            SystemClock.sleep (500);
                        }
                    }
                    if( resultHandler != null ) {
                        HuMessage.sendMessage(resultHandler, HuMessage.MSG_INIT_END, result, 0, null);                  
                    }
                }else{
                    result = SAME_DEVICE_NOT_FOUND;
                    // Demo mode never polls and always reports SAME_DEVICE_NOT_FOUND after a
                    // further 2 s.
                    SystemClock.sleep (2000);
                    if( resultHandler != null ) {
                        HuMessage.sendMessage(resultHandler, HuMessage.MSG_INIT_END, result, 0, null);                  
                    }
                }
            }
        });
        thread.start();
    }
    
    /**
     * Returns true at the first listed device whose IP, passed through HuIpUtil.getPureIPAddress,
     * equals the saved IP exactly; a missing saved IP, an empty list or entries without an IP give
     * false.
     */
    private boolean isExistSameIp(){
        String lastIp = HuRemoteSettings.getInstance().getValue("IP");
        Log.d(null, "* lastIp = " + lastIp);
        
        boolean ret = false;
        if( lastIp != null ) {
            Log.d(null, "* mDlnaServerList.getCount() = " + mDlnaServerList.getCount());
            for( int i = 0; i < mDlnaServerList.getCount(); i++ ) {
                HuUPnPDeviceList.HuUPnPDevice dlnaServer = mDlnaServerList.getItem(i);
                if( dlnaServer == null || dlnaServer.Ip == null ) continue;
                String ip = HuIpUtil.getPureIPAddress(dlnaServer.Ip);
                Log.d(null, "----("+i+") dlnaServer.ip = " + dlnaServer.Ip);
                if( lastIp.equals(ip) ) {
                    Log.d(null, "----("+i+") ip = " + ip);
                    ret = true;
                    break;
                }
            }
        }
        
        return ret;
    }
    
    public void refresh() {
        if( getHuDlna() == null ) {
            Log.e(null, "HuDlna.getHuDlna() is null");
            init(HuActivity.getCurrentHuActivity(), null);
        }
        mDlnaServerList.refreshData();
        mDMSRList.clear();
        Log.e(null, "dms.getCount()==="+mDlnaServerList.getCount());
    }
}
