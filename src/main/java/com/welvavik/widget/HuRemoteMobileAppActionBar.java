/*
 * Phone variant of the remote's action bar. It inflates its own layout, shows a title, and toggles
 * the hub and settings screens by posting start or finish messages to HuActivity's shared handler,
 * choosing by whether that screen's activity is already on top. On construction, checkDeviceName
 * reads the stored HMXCAP_TYPE capability once and sets mIsLegacy and the hub button's look and
 * visibility. When mIsLegacy is set, the hub button sends a standby key through HuRemoteProtocol
 * instead of opening the hub, and the protocol instance is fetched lazily on the first press.
 */
package com.welvavik.widget;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.protocol.HuRcuKeyCode;
import com.welvavik.mobile.remote.protocol.HuRemoteProtocol;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHubActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileSettingsActivity;

import java.util.Iterator;
import java.util.List;

public class HuRemoteMobileAppActionBar extends FrameLayout implements
        View.OnClickListener {

    private final String TAG = HuRemoteAppActionBar.class.getSimpleName();
    private final Context mCtx;
    private LayoutInflater mInflater = null;
    /**
     * Root of the bar. It receives the title clicks; the mInputMore button is looked up but gets
     * no listener here.
     */
    private RelativeLayout mInputMoreLayout;
    private Button mInputMore;
    private Button mBtnHelp;
    private Button mBtnSetting;
    private Button mBtnHub;
    private TextView mTitle;
    /**
     * Fetched on the first legacy hub press by initProtocol and reused afterwards.
     */
    private HuRemoteProtocol mRemoteProtocol = null;
    /**
     * Set by checkDeviceName and read by onClick to choose between sending standby and toggling
     * the hub screen. Stays false when no capability value is stored.
     */
    private boolean mIsLegacy ;

    public HuRemoteMobileAppActionBar(Context context) {
        super(context);
        Log.i(TAG, "Context context");
        mCtx = context;
        init(context);
    }

    public HuRemoteMobileAppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "Context context, AttributeSet attrs");
        mCtx = context;
        init(context);
    }

    public HuRemoteMobileAppActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
        mCtx = context;
        init(context);
    }

    /**
     * The root layout gets this bar as its click listener. Until setTitleListener replaces it,
     * title taps reach onClick and fall through to its default branch.
     */
    void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.phone_remoteapp_actionbar_layout, this);

        mInputMoreLayout = (RelativeLayout) findViewById(R.id.phone_remoteapp_actionbar_layout);
        mInputMore = (Button) findViewById(R.id.phone_remoteapp_actionbar_btn_input_more);
        mBtnSetting = (Button) findViewById(R.id.phone_remoteapp_actionbar_btn_setting);
        mBtnHub = (Button)findViewById(R.id.phone_remoteapp_actionbar_btn_hub);
        mTitle = (TextView) findViewById(R.id.phone_remoteapp_actionbar_title);

        // Runs after the lookups because it restyles mBtnHub and shows or hides it.
        checkDeviceName();

        mInputMoreLayout.setOnClickListener(this);
        mBtnHub.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
    }

    public void setTitle(int strId) {
        mTitle.setText(strId, null);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces the listener set in init; after this call, title taps no longer reach this bar's
     * onClick.
     */
    public void setTitleListener(OnClickListener listener) {
        mInputMoreLayout.setOnClickListener(listener);
    }

    /**
     * mIsLegacy is reset first so each call starts from the non-legacy state.
     */
    private void checkDeviceName() {
        mIsLegacy = false;

        String hmxCapType = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");
        if (hmxCapType != null) {
            int rcuType = HuHumaxSpec.getHmxCapDeviceType(hmxCapType);

            // legacy devices: the hub button sends standby instead
            switch (rcuType) {
                case HuHumaxSpec.RCUTYPE_LEGACY:
                case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
                    mIsLegacy = true;
                    mBtnHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_actionbar_off_btn);
                    break;
                default:
                    break;
            }

            // Visibility is decided apart from the legacy check. A legacy device can therefore
            // still have its standby button hidden when isDisableHub reports the hub as disabled.
            if( HuHumaxSpec.isDisableHub(hmxCapType) ) {
                mBtnHub.setVisibility( View.INVISIBLE);
            } else {
                mBtnHub.setVisibility( View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when the most recent task's top activity has exactly the given class name.
     * Returns false when the task list is empty.
     */
    private boolean checkTopClass(String t_compare_name) {

        ActivityManager am = (ActivityManager)mCtx.getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);

        boolean t_ret = false;
        Iterator< ActivityManager.RunningTaskInfo > i = taskInfo.iterator();

        if ( i.hasNext() ) {
            ActivityManager.RunningTaskInfo t_info = i.next();
            Log.i(TAG, "runningTask: " + t_info.topActivity.getClassName() );

            if( t_info.topActivity.getClassName().equals(t_compare_name) ) {
                t_ret = true;
            } else {
                t_ret = false;
            }
        }
        return t_ret;
    }

    /**
     * On legacy devices the hub press becomes a standby key with no screen check. Other devices
     * toggle the hub screen the same way the settings button toggles settings.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_remoteapp_actionbar_btn_hub: {
                if( mIsLegacy ) {
                    // initProtocol runs before every send. The first press fetches the singleton,
                    // and each later press calls resetServerIp on it before the key goes out.
                    initProtocol();
                    mRemoteProtocol.sendRcuValue(HuRcuKeyCode.eRcuKeyCode_STANDBY);
                } else {
                    if( checkTopClass( HuRemoteMobileHubActivity.class.getName() ) ) {
                        HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HUB,
                                0, 0, "ActionBar" );
                    } else {
                        HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HUB,
                                0, 0, "ActionBar" );
                    }
                }
            }
            break;

          case R.id.phone_remoteapp_actionbar_btn_setting: {
              if( checkTopClass( HuRemoteMobileSettingsActivity.class.getName() ) ) {
                  HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_SETTINGS,
                          0, 0, "settings" );
                } else {
                    HuMessage.sendMessage( HuActivity.getHandler(),  HuMessage.MSG_START_ACTIVITY_SETTINGS,
                            0, 0, "settings" );
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * A null field means no legacy hub press has happened yet.
     */
    private void initProtocol() {
        if (mRemoteProtocol == null) {
            mRemoteProtocol = HuRemoteProtocol.getInstance();
        } else {
            mRemoteProtocol.resetServerIp();
        }
    }
}
