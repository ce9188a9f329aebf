/*
 * Splash screen that picks a phone or tablet layout from the screen width in dp, records the path
 * of the app's private data directory, and then runs startup as a chain of messages through one
 * Handler. MSG_INIT_START sets up HuMeta and checks the WIZARD_COMPLETE setting. An incomplete
 * wizard leads to the intro screen after two seconds. A complete wizard on Wi-Fi asks HuDlna to
 * update paired device info, and MSG_INIT_END then opens the intro or a remote-control screen
 * chosen from the stored HMXCAP_TYPE and IS_PHONE. On other networks a dialog leads to the intro.
 * The splash finishes itself in onStop.
 */
package com.welvavik.mobile.remote.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.dialogs.messagebox.HuOkConfirmMessage;
import com.welvavik.hlib.HuMessage;
import com.welvavik.hlib.HuHumaxSpec;
import com.welvavik.meta.HuDlna;
import com.welvavik.meta.HuMeta;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteIntroActivity;
import com.welvavik.mobile.remote.settings.HuRemoteSettings;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileIntroActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;

import java.io.File;

public class HuRemoteAppMainActivity extends Activity {	
    private static final String APP_DATA_FOLDER_NAME = "data";
	/**
	 * Stays null until the first onCreate, which sets it to the path of the private "data"
	 * directory that getDir creates if it is absent.
	 */
	public static String APP_DATA_DIR = null; 
	private Handler mInitHandler = null;
	private Handler mHuInitHandler = null;
	/**
	 * Set on every onCreate before any layout or screen choice reads it.
	 */
	public static boolean IS_PHONE = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
    	Log.e(null, "*******************************************");
    	Log.e(null, "*displayMetrics widthPixels  : " + metrics.widthPixels);
    	Log.e(null, "*displayMetrics heightPixels : " + metrics.heightPixels);
    	Log.e(null, "*displayMetrics density : " + metrics.density);
    	Log.e(null, "*displayMetrics densityDpi : " + metrics.densityDpi);
    	Log.e(null, "*displayMetrics scaledDensity : " + metrics.scaledDensity);
    	Log.e(null, "*displayMetrics xdpi : " + metrics.xdpi);
    	Log.e(null, "*displayMetrics ydpi : " + metrics.ydpi);
    	Log.e(null, "*******************************************");
    	
    	// Width is measured in dp (pixels divided by density): 2560 px at density 2.0 gives 1280
    	// dp, a tablet, while 1080 px at 3.0 gives 360 dp, a phone.
    	if ( metrics.widthPixels / metrics.density >= 1280 ) {
    		IS_PHONE = false;
    		
    	} else {
    		IS_PHONE = true;
    	}
    	
    	super.onCreate(savedInstanceState);
    	if(IS_PHONE) {
    		Window win = getWindow();

    		// The phone splash stacks the logo layout and then the main image layout over this
    		// background, each sized to fill the window.
    		setContentView(R.layout.phone_remoteapp_loading_splash_background_layout);
    		
    		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.phone_remoteapp_loading_splash_logo_layout, null);
            LinearLayout.LayoutParams paramlinear = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            
            RelativeLayout main_linear = (RelativeLayout) inflater.inflate(R.layout.phone_remoteapp_loading_splash_main_img_layout, null);
            
            RelativeLayout.LayoutParams main_paramlinear = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            
            win.addContentView(linear, paramlinear);
            win.addContentView(main_linear, main_paramlinear);
    	} else {
    		setContentView(R.layout.remoteapp_loading_splash_layout);
    		
    		// On a tablet the splash background is visible only when getCurrentHuActivity returns
    		// null, and it is hidden otherwise.
    		if ( HuActivity.getCurrentHuActivity() == null) {
    			findViewById(R.id.slash_bg).setVisibility(View.VISIBLE);
    		} else {
    			findViewById(R.id.slash_bg).setVisibility(View.INVISIBLE);
    		}
    	}
    	
    	File appDataDir = getDir(APP_DATA_FOLDER_NAME, Context.MODE_PRIVATE);
    	APP_DATA_DIR = appDataDir.getPath();

    	// The first step is posted rather than called directly, so it runs on a later pass of the
    	// main looper after onCreate has returned.
    	initHandlerStart();
    }
    
    /**
     * Startup passes mInitHandler here, so any message HuMeta sends to it goes through the same
     * switch as the other steps.
     */
    public void init(Handler huInitHandler) {
		HuMeta.setHuMeta(this, huInitHandler, new HuMeta());
	}
    
    private void initHandlerStart() {
		// A Handler created without a looper binds to the calling thread's looper, here the main
		// thread, so every startup step runs on the UI thread.
		mInitHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Once the user has left the splash (onStop finishes it), a late step starts nothing.
				if (isFinishing())
					return;
				switch(msg.what) {
				case HuMessage.MSG_INIT_START: // application init
					// HuMeta is set up before the mode check, so each later step runs after it.
					init(mInitHandler);
					runInitMode();
					break;
				case HuMessage.MSG_INIT_END: // network change
					// SAME_DEVICE_NOT_FOUND goes to the intro screen. Any other value goes straight to
					// the remote-control screen.
					if(msg.arg1 == HuDlna.SAME_DEVICE_NOT_FOUND) {
						introStart();
					} else {
						rcuStart();
					}					
					break;
				// Arrives 2000 ms after runInitMode when the wizard is not complete.
				case HuMessage.MSG_INIT_START_INTRO_DELAYED: // delayed application run
					introStart();
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}			
		};
		
		mInitHandler.sendEmptyMessage(HuMessage.MSG_INIT_START);
	}
    
    private void runInitMode() {
		// Only a case-insensitive "true" counts as complete. A null or any other value delays the
		// intro instead.
		String wizardComplete = HuRemoteSettings.getInstance().getValue("WIZARD_COMPLETE");
		
		if(wizardComplete != null && wizardComplete.equalsIgnoreCase("true")) {
			initMode2_normalStartInLocalNetwork();
		} else {
			mInitHandler.sendEmptyMessageDelayed(HuMessage.MSG_INIT_START_INTRO_DELAYED, 2000);
		}
	}
    
    private void initMode2_normalStartInLocalNetwork() {
		// Only Wi-Fi goes on to the paired-device update, which gets mInitHandler. The
		// MSG_INIT_END case reads arg1 as a HuDlna result.
		int type = HuSystemMonitor.getType(this);

		switch (type) {
		case HuSystemMonitor.TYPE_WIFI:
			HuDlna.getHuDlna().updatePairedDeviceInfo(this, mInitHandler);
			break;
		default:
			// Any other network type stops here, and only clicking the dialog button leads on to
			// the intro screen.
			HuOkConfirmMessage.show(this, -1, R.string.str_mesg_3596_id, new DialogInterface.OnClickListener() {
													
													@Override
													public void onClick(
															DialogInterface dialog,
														int which) {
														introStart();
												}
			
			});
			break;
		}
	}
    
    private void introStart() {
    	Intent intent = null;
    	
    	if(IS_PHONE) {
    		intent = new Intent(this, HuRemoteMobileIntroActivity.class);
    	} else {
    		intent = new Intent(this, HuRemoteIntroActivity.class);
    	}
    	
    	// The splash is not finished here. It ends through onStop once the intro covers it.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
    
	private void rcuStart() {
		
		Intent intent;
		String productName = HuRemoteSettings.getInstance().getValue("PRODUCT_NAME");
		String hmxCapType = HuRemoteSettings.getInstance().getValue("HMXCAP_TYPE");		
		// Only HMXCAP_TYPE decides the screen, and productName appears only in the error log.
		int rcuType = HuHumaxSpec.getHmxCapDeviceType(hmxCapType);
		
		if(IS_PHONE) {
			// On a phone, LIME opens the HMS remote and LEGACY opens the legacy remote with type
			// "normal". LEGACY_SPP opens the legacy remote with "upp". Each one carries child_name
			// "remoteapp".
			switch(rcuType) {
				case HuHumaxSpec.RCUTYPE_LIME:
					intent = new Intent(this, HuRemoteMobileHmsRcuActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("child_name", "remoteapp");
					startActivity(intent);
					break;
					
				case HuHumaxSpec.RCUTYPE_LEGACY:
					intent = new Intent(this, HuRemoteMobileLegacyRcuActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("child_name", "remoteapp");
					intent.putExtra("type", "normal");
					startActivity(intent);
					break;
					
				case HuHumaxSpec.RCUTYPE_LEGACY_SPP:
					intent = new Intent(this, HuRemoteMobileLegacyRcuActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("child_name", "remoteapp");
					intent.putExtra("type", "upp");
					startActivity(intent);
					
					break;
					
				// An unrecognised type opens no screen and only shows a long toast. The splash is
				// still finished below.
				default:
					Log.e(null, "unknown product name -> " + productName);
					String errMsg = getResources().getString(R.string.str_unknown_error_id);
					
					Toast toastMsg = Toast.makeText(this, errMsg, Toast.LENGTH_LONG);
					toastMsg.show();
					break;
			}
		} else { // tablet mode
			// A tablet supports only LIME, and every other type gets the same error toast.
			switch (rcuType) {
			case HuHumaxSpec.RCUTYPE_LIME:
				intent = new Intent(this, HuRemoteHmsRcuActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("child_name", "remoteapp");
				startActivity(intent);
				break;

			default:
				Log.e(null, "unknown rcuType -> " + rcuType);
				String errMsg = getResources().getString(R.string.str_unknown_error_id);

				Toast toastMsg = Toast.makeText(this, errMsg, Toast.LENGTH_LONG);
				toastMsg.show();
				break;
			}
		}		
		
		// Runs whether or not a screen was started, so after an unknown type the user is left with
		// no splash.
		this.finish();
	}
    
    /**
     * Kills this package's background processes, then ends the process with status 0.
     */
    private void doSystemExit() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(getPackageName());
		System.exit(0);
	}
    
    @Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop keeps the splash out of the back stack once another screen covers it
		// or the user leaves, so a later launch starts the whole sequence again.
		finish();
	}
}
