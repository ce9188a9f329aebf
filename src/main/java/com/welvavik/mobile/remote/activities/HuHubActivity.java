/*
 * Shows a hub screen of four buttons that either open a companion app or close the hub. onCreate
 * picks each button's icon by whether the target package and its entry activity are installed,
 * using the same PackageManager lookups that onClick repeats before launching. A launch starts the
 * component with an explicit ACTION_MAIN intent in a new task and then asks mHuActivityHandler to
 * finish all activities. A missing package or activity shows a download message box for that
 * package instead. Touching the background frame and stopping the activity both send
 * MSG_FINISH_ACTIVITY_HUB to the same handler.
 */
package com.welvavik.mobile.remote.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.messagebox.HuDownloadMessageBox;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;

public class HuHubActivity extends HuActivity  implements View.OnClickListener {
    private static final String TAG = "HuHubActivity";
    
    /**
     * Package names of the three apps the hub checks; REMOTE_APP_PKG_NAME is the package of this
     * activity's own R class, so that button never launches anything.
     */
    private static final String REMOTE_APP_PKG_NAME = "com.welvavik.mobile.remote";//remote app
    private static final String LIVE_TV_APP_PKG_NAME = "com.welvavik.mobile.livetv"; //livetv
    private static final String MEDIA_PLAYER_APP_PKG_NAME = "com.welvavik.mobile.mediaplayer";//mediaplayer

    /**
     * Fully qualified class names of each app's entry activity; ComponentName needs both package
     * and class, so a renamed entry activity makes the app count as not installed.
     */
    private static final String REMOTE_APP_ACTIVITY_NAME = REMOTE_APP_PKG_NAME + ".main.HuRemoteAppMainActivity";//remote app's activity
    private static final String LIVE_TV_APP_ACTIVITY_NAME = LIVE_TV_APP_PKG_NAME + ".main.HuLiveTvAppMainActivity";//livetv app's activity
    private static final String MEDIA_PLAYER_APP_ACTIVITY_NAME = MEDIA_PLAYER_APP_PKG_NAME + ".activities.HuMediaPlayerSplashActivity";//media player app's activity
    
    /**
     * mBtnInfoHub is bound to btn_livetv and launches the live TV app, the same as mBtnTvGuide.
     */
    private View mBtnInfoHub;
    private View mBtnTvGuide;
    private View mBtnMediaCenter;
    private View mBtnRemoteApp;
    
    private View mTouchFrame;
    
    /**
     * Type codes used only to select a case in isInstalled.
     */
    private final int LIVE_TV_APP = 1;
    private final int MEDIA_PLAYER_APP = 2;
    private final int REMOTE_APP = 3;    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define every id looked up below, since findViewById returns null for a
        // missing id and the later listener calls would then throw.
        setContentView(R.layout.remoteapp_hub_4_item_layout);
        
        mBtnInfoHub = findViewById(R.id.btn_livetv);
        mBtnTvGuide = findViewById(R.id.btn_tvguide);
        mBtnMediaCenter = findViewById(R.id.btn_contentsplayback);
        mBtnRemoteApp = findViewById(R.id.btn_remoteapp);
        
        // Each icon gets its normal selector when the app can be launched and the _down variant
        // otherwise; btnImage is reused for all four lookups.
        View btnImage = findViewById(R.id.hub_icon_livetv);
        if( isInstalled(LIVE_TV_APP) ) {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_tv);
        } else {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_tv_down);
        }
        
        // The TV guide icon also tests LIVE_TV_APP because that button opens the live TV app's
        // entry activity.
        btnImage = findViewById(R.id.hub_icon_tvguide);
        if( isInstalled(LIVE_TV_APP) ) {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_guide);
        } else {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_guide_down);
        }
        
        btnImage = findViewById(R.id.hub_icon_mediacenter);
        if( isInstalled(MEDIA_PLAYER_APP) ) {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_contents);
        } else {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_contents_down);
        }
        
        btnImage = findViewById(R.id.hub_icon_remoteapp);
        // This app is itself in REMOTE_APP_PKG_NAME, so this check passes as long as the listed
        // entry activity class exists.
        if( isInstalled(REMOTE_APP) ) {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_remoteapp);
        } else {
            btnImage.setBackgroundResource(R.drawable.remoteapp_selector_hub_icon_remoteapp_down);
        }
        
        mBtnInfoHub.setOnClickListener(this);
        mBtnTvGuide.setOnClickListener(this);
        mBtnMediaCenter.setOnClickListener(this);
        mBtnRemoteApp.setOnClickListener(this);
        
        mTouchFrame = findViewById(R.id.hub_touch_frame);
        // Any touch on the frame asks the handler to finish the hub; returning false leaves the
        // event unconsumed, so the frame's own touch handling still runs.
        mTouchFrame.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                 HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, null);
                return false;
            }    
        });
        
        // Puts the initial focus on the first button.
        mBtnInfoHub.requestFocus();        
    }
    
    @Override    
    protected void onStop() {
        // Sent before super.onStop so the handler learns the hub is gone whenever it leaves the
        // screen, including after a launch.
        HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, null);    
        super.onStop();
    }

    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_livetv: {
                // Package and activity are checked separately; failing either shows the download
                // box for the live TV package rather than letting startActivity throw
                // ActivityNotFoundException.
                if( isExistingPackage(LIVE_TV_APP_PKG_NAME)) {
                    ComponentName componentName = new ComponentName(LIVE_TV_APP_PKG_NAME, LIVE_TV_APP_ACTIVITY_NAME);
                    if( isExistingActivity(componentName)) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task instead of
                        // stacking it on this app's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(componentName);
                        startActivity(intent);
                        // After the launch the handler is asked to finish all activities;
                        // System.gc only requests a collection.
                        HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
                        System.gc();
                    } else{
                        HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), LIVE_TV_APP_PKG_NAME);
                    }
                } else{
                    HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), LIVE_TV_APP_PKG_NAME);
                }
                break;
            }
            case R.id.btn_tvguide: {
                // Same checks and target as btn_livetv; the intent carries nothing that selects a
                // guide screen.
                if( isExistingPackage(LIVE_TV_APP_PKG_NAME)) {
                    ComponentName componentName = new ComponentName(LIVE_TV_APP_PKG_NAME, LIVE_TV_APP_ACTIVITY_NAME);
                    if( isExistingActivity(componentName)) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(componentName);
                        startActivity(intent);
                        HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
                        System.gc();
                    } else{
                        HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), LIVE_TV_APP_PKG_NAME);
                    }
                } else{
                    HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), LIVE_TV_APP_PKG_NAME);
                }
                break;
            }
            case R.id.btn_contentsplayback: {
                if( isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME) ) {
                    // MSG_FINISH_FOR_GOTOLIVE with "hub" is sent once the package exists, before
                    // the activity check, so it also goes out when the download box is shown
                    // instead.
                    HuMessage.sendMessage(mHuActivityHandler, 
                                        HuMessage.MSG_FINISH_FOR_GOTOLIVE,
                                        0, 
                                        0, 
                                        "hub"
                                        );
                    ComponentName componentName = new ComponentName(MEDIA_PLAYER_APP_PKG_NAME, MEDIA_PLAYER_APP_ACTIVITY_NAME);
                    if( isExistingActivity(componentName)) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(componentName);
                        startActivity(intent);
                        HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
                        System.gc();
                    } else{
                        HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), MEDIA_PLAYER_APP_PKG_NAME);
                    }
                } else{
                    HuDownloadMessageBox.show(HuActivity.getCurrentHuActivity(), MEDIA_PLAYER_APP_PKG_NAME);
                }
                break;
            }
            case R.id.btn_remoteapp: {
                // Finishes only the hub; no intent is needed because the remote app is this app.
                finish();
                break;
            }
        }
    }
        
    /**
     * Returns true when getApplicationInfo finds the package; NameNotFoundException leaves false
     * and prints a stack trace on each miss, and a null PackageManager also gives false.
     */
    private boolean isExistingPackage(String pkgName) {
        boolean ret = false;
        PackageManager pm = this.getPackageManager();
        if( pm == null ) {
            Log.e(null, "pm == null");
        } else {
            try {
                pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     * Same pattern with getActivityInfo, so an installed package whose listed activity class is
     * absent gives false.
     */
    private boolean isExistingActivity(ComponentName activityName) {
        boolean ret = false;
        PackageManager pm = this.getPackageManager();
        if( pm == null ) {
            Log.e(null, "pm == null");
        } else {
            try {
                pm.getActivityInfo(activityName, PackageManager.GET_META_DATA);
                ret = true;
            } catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     * Applies the package-then-activity check for the given type code; an unknown code falls
     * through to false.
     */
    private boolean isInstalled(int appType) {
        switch(appType) {
            case LIVE_TV_APP: {
                if( isExistingPackage(LIVE_TV_APP_PKG_NAME)) {
                    ComponentName componentName = new ComponentName(LIVE_TV_APP_PKG_NAME, LIVE_TV_APP_ACTIVITY_NAME);
                    if( isExistingActivity(componentName)) {
                        return true;
                    }
                }
                break;
            }
            case MEDIA_PLAYER_APP: {
                if( isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME) ) {
                    ComponentName componentName = new ComponentName(MEDIA_PLAYER_APP_PKG_NAME, MEDIA_PLAYER_APP_ACTIVITY_NAME);
                    if( isExistingActivity(componentName)) {
                       return true;
                    }
                }
                break;
            }
            case REMOTE_APP: {
                if( isExistingPackage(REMOTE_APP_PKG_NAME) ) {
                    ComponentName componentName = new ComponentName(REMOTE_APP_PKG_NAME, REMOTE_APP_ACTIVITY_NAME);
                    if( isExistingActivity(componentName)) {
                       return true;
                    }
                }
                break;
            }
        }
        return false;
    }
}
