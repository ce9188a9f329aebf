/*
 * Receives wifi, network and locale broadcasts and passes connection changes to one listener as
 * its own numeric state codes. A locale change instead becomes a request to close all screens.
 * Each received action first refreshes the static is3g and isWifi flags through the current
 * HuActivity. It then reports either the manager's wifi state or the wifi NetworkInfo state.
 * getType gives the same connectivity answer from any context without touching the static flags.
 */
package com.welvavik.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.welvavik.hlib.HuError;
import com.welvavik.hlib.HuMessage;
import com.welvavik.mobile.remote.upnp.HuUPnPControlPoint;

public class HuSystemMonitor extends BroadcastReceiver {
	
	/**
	 * Connection types returned by getType; wifi wins when both connections are up.
	 */
	public static final int TYPE_3G_OR_LTE		= 1;
	public static final int TYPE_WIFI			= 2;
	public static final int TYPE_UNKNOWN 		= 4;

	/**
	 * Wifi codes 0 to 4 and network codes 5 to 10 do not overlap, so a single OnChanged(int) can
	 * carry either kind.
	 */
	public static final int WIFI_STATE_DISABLED  = 0;
	public static final int WIFI_STATE_DISABLING = 1;
	public static final int WIFI_STATE_ENABLED	 = 2;
	public static final int WIFI_STATE_ENABLING	 = 3;
	public static final int WIFI_STATE_UNKNOWN	 = 4;
	
	public static final int NETWORK_STATE_CONNECTED	 		= 5;
	public static final int NETWORK_STATE_CONNECTING	 	= 6;
	public static final int NETWORK_STATE_DISCONNECTED		= 7;
	public static final int NETWORK_STATE_DISCONNECTING		= 8;
	public static final int NETWORK_STATE_SUSPENDED			= 9;
	public static final int NETWORK_STATE_UNKNOWN			= 10;
	
	/**
	 * Written only by checkNetwork, and only while both a current HuActivity and a
	 * HuUPnPControlPoint exist; otherwise they keep their previous values.
	 */
	public static boolean is3g = false; 
	public static boolean isWifi= false;
	
    public static interface OnChangeNetworkStatusListener {
    	public void OnChanged(int state);
    }
	
	private WifiManager m_WifiManager = null;
    private ConnectivityManager m_ConnManager = null;
    /**
     * Only one listener is held, and setting a new one replaces the old. With none set, the state
     * callbacks are skipped, but a locale change is still handled.
     */
    private OnChangeNetworkStatusListener m_OnChangeNetworkStatusListener = null;

    public HuSystemMonitor(Context context)
    {
    	m_WifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    	m_ConnManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener)
	{
		m_OnChangeNetworkStatusListener = listener;
	}
    
	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		
		if (strAction != null)
		{
			// check network first 
			Log.d(null, "action = " + strAction);
			// Runs for every action, including the locale change, before any callback, so a
			// listener that reads is3g or isWifi sees fresh values.
			checkNetwork();
			
			if (strAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
				if (m_OnChangeNetworkStatusListener != null)
				{
					// The state is read from the manager rather than from the intent extras, and
					// each platform constant maps to the local code of the same name.
					switch (m_WifiManager.getWifiState())
					{
					case WifiManager.WIFI_STATE_DISABLED:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLED);
						break;
					case WifiManager.WIFI_STATE_DISABLING:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLING);
						break;
					case WifiManager.WIFI_STATE_ENABLED:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLED);
						break;
					case WifiManager.WIFI_STATE_ENABLING:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLING);
						break;
					case WifiManager.WIFI_STATE_UNKNOWN:
						m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_UNKNOWN);
						break;
					}
				}
			}
			else if (strAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
			{
				if (m_OnChangeNetworkStatusListener != null)
				{
					// Reports the current wifi NetworkInfo state, not data carried by the intent.
					// When wifi is unavailable or absent, nothing is reported. A locale change
					// below sends MSG_FINISH_ALL_ACTIVITIES to the static handler.
					NetworkInfo networkInfo = m_ConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			    	
					// wifi network is available
					if (networkInfo != null && networkInfo.isAvailable()){
						
						// report current state of wifi
						if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
							m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);
						else if (networkInfo.getState() == NetworkInfo.State.CONNECTING)
							m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTING);
						else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED)
							m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTED);
						else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTING)
							m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);
						else if (networkInfo.getState() == NetworkInfo.State.SUSPENDED)
							m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_SUSPENDED);
						else if (networkInfo.getState() == NetworkInfo.State.UNKNOWN)
							m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_UNKNOWN);
					}
				}
			}
			else if (strAction.equals(Intent.ACTION_LOCALE_CHANGED)){				
				// finish all activities
				HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_FINISH_ALL_ACTIVITIES, 0, 0,  "MSG_FINISH_ALL_ACTIVITIES");
			}
		}
	}
	
	/**
	 * Fills the static flags once without waiting for a broadcast; it always returns ERR_OK.
	 */
	public HuError init(){
		checkNetwork();
		return HuError.ERR_OK;
	}
	
	private void checkNetwork() {

		// Does nothing before the first HuActivity is created, since one is needed as the Context.
		if(HuActivity.getCurrentHuActivity()!=null) {

			// Also requires the control point; when it is missing, only an error is logged and the
			// flags stay as they were.
			if(HuUPnPControlPoint.getHuUPnPControlPoint()==null ){
				Log.e(null, "App.common is null");

			}else{

				ConnectivityManager connectivityManager = (ConnectivityManager) HuActivity.getCurrentHuActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

				if(connectivityManager==null) {
					is3g = false;
					isWifi = false;
				}else {
					/* Mobile network */
					if( connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
						is3g = false;
					}else{
						// isConnectedOrConnecting counts a connection that is still being set up
						// as present.
						is3g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
					}

					/* wireless network */
					if( connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null) {
						isWifi = false;
					}else{
						isWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
					}
				}
			}
		}
	}
	/**
	 * 
	 * @param context
	 * @return int Return connection type.
	 * @see #TYPE_3G_OR_LTE
	 * @see #TYPE_WIFI
	 * @see #TYPE_UNKNOWN
	 */
	public static int getType(Context context) {

		// A null context gives TYPE_UNKNOWN. For example, wifi connecting while mobile is
		// connected gives TYPE_WIFI, because wifi is checked first.
		if(context==null)
			return TYPE_UNKNOWN;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean is3g;
		boolean isWifi;

		if(connectivityManager==null) {
			is3g = false;
			isWifi = false;
		}else {
			/* Mobile network */
			if( connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null) {
				is3g = false;
			}else{
				is3g = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			}

			/* wireless network */
			if( connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null) {
				isWifi = false;
			}else{
				isWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			}
		}

		if( isWifi == true)
			return TYPE_WIFI;		

		if( is3g == true)
			return TYPE_3G_OR_LTE;
		
		return TYPE_UNKNOWN;
	}
}
