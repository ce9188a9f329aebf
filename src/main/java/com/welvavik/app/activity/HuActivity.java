/*
 * Shared activity behaviour for the remote app's screens. Each instance, on creation, becomes the
 * static current activity, adds one to a live-instance count and registers a receiver that
 * finishes it on an app-wide or per-screen FINISH broadcast. A static handler turns start messages
 * into activity launches made from the current activity, and finish messages into those
 * broadcasts. Each instance also owns a network monitor that shows a toast when the connection
 * drops. When the count of live instances reaches zero, the process ends. The string helpers
 * depend on a current activity or a given context.
 */
package com.welvavik.app.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.R;
import com.welvavik.mobile.remote.activities.HuHubActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHelpActivity;
import com.welvavik.mobile.remote.activities.HuRemoteHmsRcuActivity;
import com.welvavik.mobile.remote.activities.HuRemoteSettingsActivity;
import com.welvavik.mobile.remote.activities.HuRemoteUserGuideActivity;
import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHmsRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileHubActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileLegacyRcuActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileSettingsActivity;
import com.welvavik.mobile.remotephone.activities.HuRemoteMobileUserGuideActivity;

import java.util.Iterator;
import java.util.List;

public class HuActivity extends Activity {
	private static final String TAG ="HuActivity";
	
	/**
	 * Set in onCreate and again when an activity comes back to the front, so once the newest one
	 * has closed it points at the one that it uncovered.
	 */
	private static HuActivity mCurrentHuActivity = null; 
	/**
	 * Number of instances created and not yet destroyed. It goes up in onCreate and down in
	 * onDestroy, and the process exits once it reaches zero or below.
	 */
	private static int mCnt_Activity = 0; 
	/**
	 * Static, so it holds the child_name extra of the most recently created instance that had
	 * extras. An instance created without extras keeps the previous value, and
	 * registerReceiverToFinish builds the per-screen filter from whatever is here.
	 */
	private static String mChildName; 
	private static String mLastMenu = null;
	
	/**
	 * These actions are not final because onCreate replaces them with the remotephone variants
	 * when IS_PHONE is set; until the first instance is created they hold the non-phone values.
	 */
	public static String FINISH_REMOTEAPP = "com.welvavik.mobile.remote.FINISH";
	public static String FINISH_HUB = "com.welvavik.mobile.remote.activities.hub.FINISH";
	public static String FINISH_USERGUIDE = "com.welvavik.mobile.remote.activities.userguide.FINISH";
	public static String FINISH_SETTINGS = "com.welvavik.mobile.remote.activities.settings.FINISH";
	public static String FINISH_HELP = "com.welvavik.mobile.remote.activities.help.FINISH";
	
	/**
	 * One handler shared by all instances, which picks a group by testing bit masks on msg.what,
	 * so a single code can be matched by both groups. Both helpers use mCurrentHuActivity, so
	 * messages may only arrive after an instance exists.
	 */
	protected static Handler mHuActivityHandler = new Handler()
	{
		public void handleMessage(Message msg){
			HuError hErr = HuError.ERR_OK;
			Log.i(TAG, "Handler Message : " + msg.toString());
				
			// activity start message group
			if( (msg.what & HuMessage.MSG_MASK_START_ACTIVITY) == HuMessage.MSG_MASK_START_ACTIVITY){
				hErr =  runStartActivity(msg);
			}
			
			// activity finish message group
			if( (msg.what & HuMessage.MSG_MASK_FINISH_ACTIVITY) == HuMessage.MSG_MASK_FINISH_ACTIVITY){
				hErr =  runFinishActivity(msg);
			}
						
			// A code that matches a mask but no case gets ERR_FAIL and goes to the base Handler. A
			// code that matches neither mask is dropped without notice. If both masks match, the
			// finish result replaces the start result.
			if (hErr != HuError.ERR_OK ){
				super.handleMessage(msg);
			}
		}
		
		// Builds the intent for the requested screen, choosing the phone or non-phone class by
		// IS_PHONE. It tags the intent with child_name so the new instance registers the matching
		// per-screen finish filter, then launches it from the current activity.
		private HuError runStartActivity(Message msg){
			HuError e;
			Intent intent;
			
			switch(msg.what){	
				case HuMessage.MSG_START_ACTIVITY_HUB: // start hub
					if(HuRemoteAppMainActivity.IS_PHONE)
						intent = new Intent(mCurrentHuActivity, HuRemoteMobileHubActivity.class);
					else
						intent = new Intent(mCurrentHuActivity, HuHubActivity.class);
					intent.putExtra("last_pkgname", mLastMenu);
					// With child_name "hub", the new instance listens for
					// ...activities.hub.FINISH, which equals FINISH_HUB, so
					// MSG_FINISH_ACTIVITY_HUB can later close it.
					intent.putExtra("child_name", "hub");
					
					// 새로 시작되는 엑티비티의 태스크가 기존에 존재하면 그 엑티비티 이전 엑티비티들은 파괴하지 않고 그 자리로 이동해서 실행됨 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					
					mCurrentHuActivity.startActivityForResult(intent,HuMessage.MSG_START_ACTIVITY_HUB);
					e = HuError.ERR_OK;
					break;
				case HuMessage.MSG_START_ACTIVITY_USERGUIDE: // start user guide
					final ActivityManager AM = (ActivityManager)mCurrentHuActivity. getSystemService(Context.ACTIVITY_SERVICE);
					// Only the single most recent task is examined, and the guide variant is
					// chosen from its top activity class. If the top is none of the three classes
					// below, nothing is launched, yet ERR_OK is still returned.
					final List<ActivityManager.RunningTaskInfo> taskInfo = AM. getRunningTasks(1);
					final Iterator<ActivityManager.RunningTaskInfo> i =  taskInfo.iterator( );
					
					while (i.hasNext( )) {
			             final ActivityManager.RunningTaskInfo runningTaskInfo = i.next( );
			             Log.i( null, "runningTask: " + runningTaskInfo.topActivity.getClassName( ) );
			             
			             if(runningTaskInfo.topActivity.getClassName( ).equals(HuRemoteMobileHmsRcuActivity.class.getName())){
			            	 intent = new Intent(mCurrentHuActivity, HuRemoteMobileUserGuideActivity.class);
			            	 intent.putExtra("last_pkgname", mLastMenu);
							 intent.putExtra("child_name", "userguide");
							 // user_guide_type tells the guide which remote it was opened from:
							 // "hms" here, "legacy" in the next branch.
							 intent.putExtra("user_guide_type", "hms");
							 
							 // 새로 시작되는 엑티비티의 태스크가 기존에 존재하면 그 엑티비티 이전 엑티비티들은 파괴하지 않고 그 자리로 이동해서 실행됨 
							 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							 
							 mCurrentHuActivity.startActivityForResult(intent,HuMessage.MSG_START_ACTIVITY_USERGUIDE);
			             }
			             else  if(runningTaskInfo.topActivity.getClassName( ).equals(HuRemoteMobileLegacyRcuActivity.class.getName())){
			            	 intent = new Intent(mCurrentHuActivity, HuRemoteMobileUserGuideActivity.class);
			            	 intent.putExtra("last_pkgname", mLastMenu);
							 intent.putExtra("child_name", "userguide");
							 intent.putExtra("user_guide_type", "legacy");
							 
							 // 새로 시작되는 엑티비티의 태스크가 기존에 존재하면 그 엑티비티 이전 엑티비티들은 파괴하지 않고 그 자리로 이동해서 실행됨 
							 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							 
							 mCurrentHuActivity.startActivityForResult(intent,HuMessage.MSG_START_ACTIVITY_USERGUIDE);
			             }
			             else if(runningTaskInfo.topActivity.getClassName( ).equals(HuRemoteHmsRcuActivity.class.getName())){
			            	 // The non-phone HMS remote gets the non-phone guide class.
			            	 intent = new Intent(mCurrentHuActivity, HuRemoteUserGuideActivity.class);
			            	 intent.putExtra("last_pkgname", mLastMenu);
							 intent.putExtra("child_name", "userguide");
							 intent.putExtra("user_guide_type", "hms");
							 
							 // 새로 시작되는 엑티비티의 태스크가 기존에 존재하면 그 엑티비티 이전 엑티비티들은 파괴하지 않고 그 자리로 이동해서 실행됨 
							 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							 
							 mCurrentHuActivity.startActivityForResult(intent,HuMessage.MSG_START_ACTIVITY_USERGUIDE);
			             }
					}
					
					e = HuError.ERR_OK;
					break;
					
				case HuMessage.MSG_START_ACTIVITY_HELP: // start help
					// Help exists only as a non-phone screen; on a phone the message is accepted
					// and has no effect.
					if(!HuRemoteAppMainActivity.IS_PHONE) {
						intent = new Intent(mCurrentHuActivity, HuRemoteHelpActivity.class);
						intent.putExtra("last_pkgname", mLastMenu);
						intent.putExtra("child_name", "help");
						
						// 새로 시작되는 엑티비티의 태스크가 기존에 존재하면 그 엑티비티 이전 엑티비티들은 파괴하지 않고 그 자리로 이동해서 실행됨 
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						mCurrentHuActivity.startActivityForResult(intent,HuMessage.MSG_START_ACTIVITY_HELP);
					}
					e = HuError.ERR_OK;
					break;
					
				case HuMessage.MSG_START_ACTIVITY_SETTINGS: // start settings
					if(HuRemoteAppMainActivity.IS_PHONE)
						intent = new Intent(mCurrentHuActivity, HuRemoteMobileSettingsActivity.class);
					else
						intent = new Intent(mCurrentHuActivity, HuRemoteSettingsActivity.class);
					
					intent.putExtra("last_pkgname", mLastMenu);
					intent.putExtra("child_name", "settings");
					
					// 새로 시작되는 엑티비티의 태스크가 기존에 존재하면 그 엑티비티 이전 엑티비티들은 파괴하지 않고 그 자리로 이동해서 실행됨 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					mCurrentHuActivity.startActivityForResult(intent,HuMessage.MSG_START_ACTIVITY_HUB);
				
					e = HuError.ERR_OK;
					break;
				default:
					e = HuError.ERR_FAIL;
					break;
			}
			
			return e;
		}
		
		// Nothing is finished directly here. Each case broadcasts one FINISH action from the
		// current activity, and every registered receiverToFinish whose filter matches closes its
		// own activity.
		private HuError runFinishActivity(Message msg){
			HuError e;
			
			switch(msg.what){	
			case HuMessage.MSG_FINISH_ACTIVITY_HUB: // finish hub
				sendFinishHub();
				e = HuError.ERR_OK;
				break;
			case HuMessage.MSG_FINISH_ACTIVITY_USERGUIDE: // finish user guide
				sendFinishUserGuide();
				e = HuError.ERR_OK;
				break;
			case HuMessage.MSG_FINISH_ACTIVITY_SETTINGS: // finish settings
				sendFinishSettings();
				e = HuError.ERR_OK;
				break;
			case HuMessage.MSG_FINISH_ACTIVITY_HELP: // finish help
				sendFinishHelp();
				e = HuError.ERR_OK;
				break;
			case HuMessage.MSG_FINISH_ALL_ACTIVITIES: // finish all activities
				sendFinishBroadcast();
				e = HuError.ERR_OK;
				break;
			default:
				e = HuError.ERR_FAIL;
				break;
			}
			
			return e;
		}
	};
	
	/**
	 * Registered in onCreate under three actions; the single unregisterReceiver call in onDestroy
	 * removes all three.
	 */
	private HuSystemMonitor mNetworkMonitor = null;
	/**
	 * Wifi off, or a connection that is lost or dropping, shows the str_mesg_3127_id toast. Wifi
	 * disabling or a restored connection calls this activity's onResume. All other states are
	 * ignored.
	 */
	private final HuSystemMonitor.OnChangeNetworkStatusListener mNetworkChangedListener = 
			new HuSystemMonitor.OnChangeNetworkStatusListener()
			{
				@Override
				public void OnChanged(int state) {
					String errMsg;
		    		switch(state)
					{
						case HuSystemMonitor.WIFI_STATE_DISABLED:
						case HuSystemMonitor.NETWORK_STATE_DISCONNECTED:
						case HuSystemMonitor.NETWORK_STATE_DISCONNECTING:
							errMsg = HuActivity.this.getResources().getString(R.string.str_mesg_3127_id);
							Toast.makeText(HuActivity.this, errMsg, Toast.LENGTH_SHORT).show();
							break;
									
						case HuSystemMonitor.WIFI_STATE_DISABLING:
						case HuSystemMonitor.NETWORK_STATE_CONNECTED:
							onResume();
							break;
					}
				}
			};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		
		// Because the action strings are static, this rewrite affects every instance. It must come
		// before registerReceiverToFinish, which builds its filters from these strings.
		if(HuRemoteAppMainActivity.IS_PHONE){
			FINISH_REMOTEAPP = "com.welvavik.mobile.remotephone.FINISH";
			FINISH_HUB = "com.welvavik.mobile.remotephone.activities.hub.FINISH";
			FINISH_USERGUIDE = "com.welvavik.mobile.remotephone.activities.userguide.FINISH";
			FINISH_SETTINGS = "com.welvavik.mobile.remotephone.activities.settings.FINISH";
			FINISH_HELP = "com.welvavik.mobile.remotephone.activities.help.FINISH";
		}
		
		// From here on, the static handler launches screens and sends broadcasts through this
		// instance.
		mCurrentHuActivity = this;
		mCnt_Activity++;
		
		Intent BaseIntent = getIntent();
		Bundle extra = BaseIntent.getExtras();
		if( extra != null ){
			mChildName = extra.getString("child_name");
		}
		Log.i(TAG, "onCreate: child_name - " + mChildName + " mCnt_Activity:" + mCnt_Activity);
		
		// This must run after mChildName is read, because the per-screen filter is built from it.
		registerReceiverToFinish();
		
		/* init network monitor */
		mNetworkMonitor = new HuSystemMonitor(this);
		mNetworkMonitor.setOnChangeNetworkStatusListener(mNetworkChangedListener);
		registerReceiver(mNetworkMonitor, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION)); // wifi state msg register
		registerReceiver(mNetworkMonitor, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)); // network state msg register
		registerReceiver(mNetworkMonitor, new IntentFilter(Intent.ACTION_LOCALE_CHANGED)); // locale is changed msg register
		
	}
	
	@Override
    protected void onDestroy() {
		unregisterReceiverToFinish();
		unregisterReceiver(mNetworkMonitor);
		super.onDestroy();
		// For example, with two instances open the count is 2. Destroying both brings it to 0,
		// which kills this package's background processes, and System.exit(0) then ends the
		// process.
		mCnt_Activity--;
		
		Log.i(TAG, "onDestroy: child_name - " + mChildName + " mCnt_Activity:" + mCnt_Activity);
		if(mCnt_Activity <=0){
			ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses(getPackageName());
			
			System.exit(0);
		}
	}
	
	@Override
	protected void onPause() {	
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
		mCurrentHuActivity = this;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	/**
	 * Registers one receiver under two filters: the app-wide FINISH_REMOTEAPP and a per-screen
	 * action built from mChildName. For example, "settings" gives ...activities.settings.FINISH,
	 * which matches FINISH_SETTINGS. If mChildName is null, string concatenation puts the text
	 * "null" into the action.
	 */
	private void registerReceiverToFinish() {
        IntentFilter FinishAllFilter = new IntentFilter(FINISH_REMOTEAPP);
        registerReceiver(receiverToFinish, FinishAllFilter);
        
        IntentFilter FinishMeFilter ;
        if(HuRemoteAppMainActivity.IS_PHONE)
        	FinishMeFilter = new IntentFilter("com.welvavik.mobile.remotephone.activities."+mChildName+".FINISH");
        else
        	FinishMeFilter = new IntentFilter("com.welvavik.mobile.remote.activities."+mChildName+".FINISH");
        registerReceiver(receiverToFinish, FinishMeFilter);
    }
    
    private void unregisterReceiverToFinish() {
    	unregisterReceiver(receiverToFinish);
    }
    
    /**
     * Any matching broadcast, app-wide or per-screen, finishes this activity. The log shows the
     * static mChildName, which may belong to an instance created later.
     */
    private final BroadcastReceiver receiverToFinish = new BroadcastReceiver(){
    	@Override
        public void onReceive(Context context, Intent intent) {      
            Log.i(TAG, "onReceive : "+mChildName+".FINISH");
            finish();
        }
    };
    
    /**
     * The send helpers use the current activity only as a Context, so they need an instance to
     * exist.
     */
    private static void	sendFinishBroadcast(){
    	Intent intent = new Intent(FINISH_REMOTEAPP);
		mCurrentHuActivity.sendBroadcast(intent);
    }
    
    private static void	sendFinishHub(){
    	Intent intent = new Intent(FINISH_HUB);
		mCurrentHuActivity.sendBroadcast(intent);
		
    }
    
    private static void	sendFinishUserGuide(){
    	Intent intent = new Intent(FINISH_USERGUIDE);
		mCurrentHuActivity.sendBroadcast(intent);
    }
	
    private static void	sendFinishSettings(){
    	Intent intent = new Intent(FINISH_SETTINGS);
		mCurrentHuActivity.sendBroadcast(intent);
    }
    
    private static void	sendFinishHelp(){
    	Intent intent = new Intent(FINISH_HELP);
		mCurrentHuActivity.sendBroadcast(intent);
    }
	
    public static HuActivity getCurrentHuActivity(){
    	return mCurrentHuActivity;
    }
    
    public static Handler getHandler(){
    	return mHuActivityHandler;
    }

	/**
	 * Looks the string up through the current activity. If no instance exists yet, it prints the
	 * stack trace and returns null.
	 */
	public static String getStringResource(int resourceID)
	{
		String result = null;
		try {
			result = mCurrentHuActivity.getResources().getString(resourceID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same lookup through the given context; a null context yields null.
	 */
	public static String getStringResource(Context context, int resourceID)
	{
		String result = null;
		try {
			result = context.getResources().getString(resourceID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Resolves each id to a string and fills them, in order, into the format. For example, "%s -
	 * %s" with two ids gives the two strings joined by a dash. Without a current activity the loop
	 * stops at once, and the empty slots print as "null".
	 */
	public static String getStringResource(String format, int... resourceID)
	{
		Object [] strings = new Object[resourceID.length];
		try {
			for (int i=0;i<resourceID.length;i++)
				strings[i] = mCurrentHuActivity.getResources().getString(resourceID[i]);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		String result = String.format(format, strings);
		return result;
	}
	
	/**
	 * Converts PixelUnit to DensityPixel.
	 * 
	 * @param context
	 *            Context
	 * @param px
	 *            Pixels
	 * @return {int} Density pixels
	 */
	public static int pxToDp(Context context, int px) {
	    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // The cast truncates toward zero: 100 px at density 1.5 gives 66.67, which is returned as
	    // 66.
	    int dp = (int) (px / displayMetrics.density);
	    return dp;
	}
	
	/**
     * Converts DensityPixel to PixelUnit
     * 
     * @param context
     *            Context
     * @param dp
     *            DensityPixels
     * @return {int} Pixels
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by density before the cast truncates: 10.5 dp at density 1.5
        // gives 15.75, which is returned as 15.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }
    
}
