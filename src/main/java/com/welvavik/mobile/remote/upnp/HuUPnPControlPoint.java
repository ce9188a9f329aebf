package com.welvavik.mobile.remote.upnp;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import opentools.upnp.UPnPControlPoint;
import opentools.upnp.UPnPDevice;
import opentools.upnp.UPnPDeviceHandler;

/**
 * Singleton that owns one UPnP control point searching for root devices and a live list of the
 * devices it reports.
 */
public class HuUPnPControlPoint {

	private UPnPControlPoint mControlPoint;
	
	private static HuUPnPControlPoint mInstance;

	private ArrayList<UPnPDevice> mUPnPDeviceList = new ArrayList<UPnPDevice>();
	
	
	
	/**
	 * The first call creates the instance and starts discovery. Callers must not assume the list
	 * is filled when this returns.
	 */
	public static HuUPnPControlPoint getHuUPnPControlPoint() {		
		if(mInstance == null) {
			mInstance = new HuUPnPControlPoint();				
		}			
		return mInstance;
	}
	
	private HuUPnPControlPoint() {
		// The control point is created off the main thread
		new UPnPDeviceHandlerTask().execute();
	}
	
	@Override
	public void finalize() throws Throwable {
		
		// mControlPoint is assigned by the background task, so it is null if finalization runs
		// before the task completes or if construction threw.
		mControlPoint.Stop();
		
		super.finalize();
	}
	
	
	
	/**
	 * Returns the live list itself, not a copy. Discovery callbacks keep adding to and removing
	 * from it while holding its lock, which a reader takes to copy it.
	 */
	public ArrayList<UPnPDevice> getUPnPDeviceList() {
		return mUPnPDeviceList;
	}
	
	private class UPnPDeviceHandlerTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				mControlPoint = new UPnPControlPoint("upnp:rootdevice", new UPnPDeviceHandler() {

					@Override
					public void OnAddedDevice(UPnPDevice device) {
						
						// The contains check keeps a device reported twice from being listed
						// twice. Readers take the same lock to copy the list.
						synchronized (mUPnPDeviceList) {
							if(mUPnPDeviceList.contains(device) == false) {
								Log.i("OnAddedDevice", "OnAddedDevice [add] : " + device.FriendlyName);
								mUPnPDeviceList.add(device);
							}
						}
					}

					@Override
					public void OnRemovedDevice(UPnPDevice device) {
						
						// The contains check makes a removal of an unknown device a no-op.
						synchronized (mUPnPDeviceList) {
							if(mUPnPDeviceList.contains(device) == true) {
								Log.i("OnAddedDevice", "OnAddedDevice [remove] : " + device.FriendlyName);
								mUPnPDeviceList.remove(device);
							}
						}
					}
				});
				
			} catch (Exception err) {
				err.printStackTrace();
			}
			return null;
		}
	}
}
