/*
 * Custom action bar view that inflates its own layout, shows a title, and toggles the help,
 * settings and hub screens. On each button press it asks the activity service which activity is on
 * top. If the matching screen is already showing, it posts a finish message to HuActivity's shared
 * handler; otherwise it posts a start message, so the bar itself never starts or finishes
 * activities. The hub button is shown or hidden once, at construction, from the stored HMXCAP_TYPE
 * capability value.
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
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.activities.HuHubActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHelpActivity;
import com.welvavik.mobile.remote.activities.HuRemoteSettingsActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;

import java.util.Iterator;
import java.util.List;

public class HuRemoteAppActionBar extends FrameLayout implements
        View.OnClickListener {

    private final String TAG = HuRemoteAppActionBar.class.getSimpleName();
    /**
     * Kept for checkTopClass, which needs a context to reach the activity service long after
     * construction.
     */
    private final Context mCtx;
    private LayoutInflater mInflater = null;
    /**
     * Frame around the title area. Only setTitleListener gives it a listener, so taps on it do
     * nothing until a caller sets one.
     */
    private FrameLayout mInputMore;
    private Button mBtnHelp;
    private Button mBtnSetting;
    private Button mBtnHub;
    private TextView mTitle;


    public HuRemoteAppActionBar(Context context) {
        super(context);
        Log.i(TAG, "Context context");
        mCtx = context;
        init(context);
    }

    public HuRemoteAppActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "Context context, AttributeSet attrs");
        mCtx = context;
        init(context);
    }

    public HuRemoteAppActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
        mCtx = context;
        init(context);
    }

    /**
     * Shared by all three constructors. Views can only be looked up after inflating into this
     * frame, and checkDeviceName has to run after the lookup because it sets the hub button's
     * visibility.
     */
    void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.remoteapp_actionbar_layout, this);

        mInputMore = (FrameLayout) findViewById(R.id.remoteapp_actionbar_btn_input_more);
        mBtnHelp = (Button) findViewById(R.id.remoteapp_actionbar_btn_help);
        mBtnSetting = (Button) findViewById(R.id.remoteapp_actionbar_btn_setting);
        mBtnHub = (Button)findViewById(R.id.remoteapp_actionbar_btn_hub);
        mTitle = (TextView) findViewById(R.id.remoteapp_actionbar_title);

        checkDeviceName();

        // The three listeners are attached in the same branch, so a layout without the hub button
        // leaves help and settings without listeners too.
        if(mBtnHub != null) {
            mBtnHub.setOnClickListener(this);
            mBtnSetting.setOnClickListener(this);
            mBtnHelp.setOnClickListener(this);
        }
    }

    public void setTitle(int strId) {
        mTitle.setText(strId, null);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces any listener already on the title frame; passing null removes it.
     */
    public void setTitleListener(OnClickListener listener) {
        mInputMore.setOnClickListener(listener);
    }

    /**
     * When no capability string is stored, the hub button keeps the visibility from the layout.
     * Every device type takes the same branch, so only isDisableHub decides between INVISIBLE,
     * which still reserves the button's space, and VISIBLE.
     */
    private void checkDeviceName() {
        String hmxCapType = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");
        if (hmxCapType != null) {
            int rcuType = HuHumaxSpec.getHmxCapDeviceType(hmxCapType);

            switch (rcuType) {
                default:
                    if( HuHumaxSpec.isDisableHub(hmxCapType) ) {
                        mBtnHub.setVisibility( View.INVISIBLE);
                    } else {
                        mBtnHub.setVisibility( View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Returns true only when the top activity of the most recent task has exactly the given fully
     * qualified class name. An empty task list yields false. Only one task is requested, so
     * activities in other tasks are never compared.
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
     * Each branch decides between finish and start from whichever screen is on top. For example,
     * pressing settings while the settings activity is on top closes it, and pressing it elsewhere
     * opens it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remoteapp_actionbar_btn_help: {
                if( checkTopClass( HuRemoteHelpActivity.class.getName() ) ) {
                    HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HELP,
                            0, 0, "help" );
                } else {
                    HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HELP,
                            0, 0, "help" );
                }
            }
            break;

          case R.id.remoteapp_actionbar_btn_setting: {
              if( checkTopClass( HuRemoteSettingsActivity.class.getName() ) ) {
                  HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_SETTINGS,
                          0, 0, "settings" );
                } else {
                    HuMessage.sendMessage( HuActivity.getHandler(),  HuMessage.MSG_START_ACTIVITY_SETTINGS,
                            0, 0, "settings" );
                }
            }
            break;

          case R.id.remoteapp_actionbar_btn_hub: {
              if( checkTopClass( HuHubActivity.class.getName() ) ) {
                  HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_FINISH_ACTIVITY_HUB,
                          0, 0, "ActionBar" );
                } else {
                    HuMessage.sendMessage( HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_HUB,
                            0, 0, "ActionBar" );
                }
            }
            break;
            default:
                break;
        }
    }
}
