/*
 * Shows a hub with buttons for two companion apps and gives each button a normal or "down"
 * background depending on whether that app's package and entry activity are installed. Clicking
 * the button of an installed app starts its entry activity in a new task. If the package or
 * activity is missing, a download prompt for that package opens instead. Both onClick and
 * isInstalled rely on isExistingPackage and isExistingActivity, which ask the PackageManager and
 * treat a NameNotFoundException as absent. Each time the activity stops, it posts a finish message
 * to the shared activity handler.
 */
package com.welvavik.mobile.remotephone.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.dialogs.messagebox.HuDownloadMessageBox;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;

public class HuRemoteMobileHubActivity extends HuActivity implements View.OnClickListener {
	
	private static final String TAG = "HuHubActivity";

	private static final String LIVE_TV_APP_PKG_NAME = "com.welvavik.mobile.livetvphone";
	private static final String LIVE_TV_APP_ACTIVITY_NAME = "com.welvavik.mobile.livetv.activities.splash.HuLiveTvAppSplashActivity";

	private static final String MEDIA_PLAYER_APP_PKG_NAME = "com.welvavik.mobile.mediaplayerphone";
	private static final String MEDIA_PLAYER_APP_ACTIVITY_NAME = "com.welvavik.mobile.mediaplayer.activities.HuMediaPlayerSplashActivity";
	private static final String REMOTE_APP_PKG_NAME = "com.welvavik.mobile.remotephone";
	private static final String REMOTE_APP_ACTIVITY_NAME = "com.welvavik.mobile.remotephone.main.HuRemoteAppMainActivity";
	
	
	/**
	 * These codes are only matched by the case labels in isInstalled's switch, which compiles
	 * because each is a final int with a constant initializer.
	 */
	private final int LIVE_TV_APP = 1;
	private final int MEDIA_PLAYER_APP = 2;
	private final int REMOTE_APP = 3;
	
	private FrameLayout mTouchFrame;
	
	private FrameLayout mBtnRemoteApp;
	
	private FrameLayout mBtnTvGuide;
	
	private Button mBtnInfoHub;
	
	private Button mBtnMediaCenter;
	
	private Button mBtnClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.phone_remoteapp_hub_item_layout);
		
		mBtnInfoHub 	  = (Button) findViewById(R.id.mobile_remoteapp_home_btn_livetv);
		mBtnMediaCenter   = (Button) findViewById(R.id.mobile_remoteapp_home_btn_contentsplayback);
		mBtnClose 		= (Button) findViewById(R.id.phone_remoteapp_hms_home_close_btn);
		
		mBtnInfoHub.setOnClickListener(this);
		mBtnMediaCenter.setOnClickListener(this);
		mBtnClose.setOnClickListener(this);
		
		// Install state is read only here, so an app installed while the hub stays open keeps its
		// "down" background until the activity is created again.
		if(isInstalled(LIVE_TV_APP)==true) {
			mBtnInfoHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_tv);
		}
		else {
			mBtnInfoHub.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_tv_down);
		}
		
		if(isInstalled(MEDIA_PLAYER_APP)==true) {
			mBtnMediaCenter.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_contents);
			
		}
		else {
			mBtnMediaCenter.setBackgroundResource(R.drawable.phone_remoteapp_selector_hub_icon_contents_down);
		}
		
	}
	
	@Override
	protected void onStop() {
		// The message is posted on every stop, whether the hub closed, launched another app or
		// simply went to the background.
		HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ACTIVITY_HUB, 0, 0, null);
		
		super.onStop();
	}
	
	@Override
	public void onClick(View view ){
		switch(view.getId()) {
		case R.id.mobile_remoteapp_home_btn_livetv:
			// The package is checked before its activity, so a package that lacks the named entry
			// activity still gets the download prompt instead of a failing startActivity.
			if(isExistingPackage(LIVE_TV_APP_PKG_NAME) == false) {								
				
				HuDownloadMessageBox.show(getCurrentHuActivity(), LIVE_TV_APP_PKG_NAME);
				
			}else {
				
				ComponentName componentName = new ComponentName(LIVE_TV_APP_PKG_NAME,LIVE_TV_APP_ACTIVITY_NAME) ;
				
				if(isExistingActivity(componentName) == false){

					HuDownloadMessageBox.show(getCurrentHuActivity(), LIVE_TV_APP_PKG_NAME);
					
				}else{

					Intent intent = new Intent(Intent.ACTION_MAIN);
					
					// FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on
					// this app's back stack.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(componentName);
					startActivity(intent);

					// The finish-all message is posted only after the launch has been requested,
					// so this app's activities close once the other app is on its way.
					HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
					
					System.gc();
				}
			}
			
			
			break;
		case R.id.mobile_remoteapp_home_btn_contentsplayback:
						
		
			if(isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME) == false) {					
				
				HuDownloadMessageBox.show(getCurrentHuActivity(), MEDIA_PLAYER_APP_PKG_NAME); 				 
							
			}else {
				// Unlike the live TV branch, this message is posted as soon as the package exists
				// and before the activity check, so it also goes out when the download prompt
				// follows.
				HuMessage.sendMessage(mHuActivityHandler, HuMessage.MSG_FINISH_FOR_GOTOLIVE, 0, 0,"hub");
				ComponentName componentName = new ComponentName(MEDIA_PLAYER_APP_PKG_NAME,MEDIA_PLAYER_APP_ACTIVITY_NAME) ;
				if(isExistingActivity(componentName) == false){
					
					HuDownloadMessageBox.show(getCurrentHuActivity(), MEDIA_PLAYER_APP_PKG_NAME);
					
				}else{ 	
					Intent intent = new Intent(Intent.ACTION_MAIN);					
					
					
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					intent.setComponent(componentName);
					startActivity(intent);					
				}				

			}
			
			
			break;
		case R.id.phone_remoteapp_hms_home_close_btn:
			finish();
			break;
		}
	}
	
	private boolean isExistingPackage(String packageName) {
		boolean result = false;
		
		PackageManager pm = getPackageManager();
		// With no PackageManager the package counts as missing, and the button falls back to the
		// download prompt.
		if(pm == null){
			Log.e(null,"pm == null");
			return result ;
		}
		
		try {
			// The returned info is discarded; a normal return is what sets the result to true.
			pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA); 
			result = true;
		} catch (PackageManager.NameNotFoundException e) {			
			e.printStackTrace();
		}
		return result;
	}
	
	private boolean isExistingActivity(ComponentName activityName) {
		boolean result = false;
		
		PackageManager pm = getPackageManager();
		if(pm == null){
			Log.e(null,"pm == null");
			return result ;
		}
		
		try {
			// Same pattern as isExistingPackage, but the check is on a single activity component
			// inside the package.
			pm.getActivityInfo(activityName, PackageManager.GET_META_DATA);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {			
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Both the package and its entry activity must exist for the result to be true. An unknown
	 * appType returns false.
	 */
	private boolean isInstalled(int appType){
		
		boolean result = false;
		
		switch(appType){
		
		case LIVE_TV_APP:

			// This case returns directly while the others set result and break; for the same
			// inputs the outcomes are the same.
			if(isExistingPackage(LIVE_TV_APP_PKG_NAME) == false) {			
				return false;
				
			}else {
				ComponentName componentName = new ComponentName(LIVE_TV_APP_PKG_NAME,LIVE_TV_APP_ACTIVITY_NAME) ;
					
				return isExistingActivity(componentName);				
			}
						
		
		case MEDIA_PLAYER_APP:
						
			if(isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME) == false) {			
				result = false;
				
			}else {
				ComponentName componentName = new ComponentName(MEDIA_PLAYER_APP_PKG_NAME,MEDIA_PLAYER_APP_ACTIVITY_NAME) ;
					
				result = isExistingActivity(componentName);				
			}
			break;
		// The remote app uses the same two-step check of package, then entry activity.
		case REMOTE_APP:

			if(isExistingPackage(REMOTE_APP_PKG_NAME) == false) {
				result = false;
				
			}else {
				ComponentName componentName = new ComponentName(REMOTE_APP_PKG_NAME,REMOTE_APP_ACTIVITY_NAME) ;
				
				result = isExistingActivity(componentName);				
			}
			
			break;
			
		}
		


		return result;

	}
}
