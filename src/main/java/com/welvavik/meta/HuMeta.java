/*
 * Starts the meta layer: setHuMeta stores the instance and calls init, which starts HuDlna and
 * then sends MSG_INIT_META_COMPLETE to the caller's handler.
 */
package com.welvavik.meta;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;

public class HuMeta {
    private static HuMeta mHuMeta = null;
    
    public HuMeta () {
        Log.i(null, "(+)");
        Log.i(null, "(-)");
    }
    
    /**
     * init_handler must be non-null; the completion message is sent even when HuDlna.init fails,
     * and ERR_OK is always returned.
     */
    public HuError init(Activity activity, Handler init_handler) {
        Log.i(null, "(+)");
        // Network init
        HuError err = HuDlna.init(activity, init_handler);
        if( err != HuError.ERR_OK ){
            Log.e(null, "HuDlna init error!");
        }
        init_handler.sendEmptyMessage(HuMessage.MSG_INIT_META_COMPLETE);
        Log.i(null, "(-)");
        return HuError.ERR_OK;
    }
    
    public static HuMeta getHuMeta() { return mHuMeta; }
    
    /**
     * Stores huMeta before init so getHuMeta already returns it while init runs.
     */
    public static void setHuMeta(Activity activity, Handler init_handler, HuMeta huMeta) {
        Log.i(null, "(+)");
        mHuMeta = huMeta;
        mHuMeta.init(activity, init_handler);
        Log.i(null, "(-)");
    }
}
