package com.welvavik.mobile.remote.upnp;

import java.util.ArrayList;

import opentools.upnp.UPnPDevice;

/**
 * Snapshot of discovered devices converted to HuUPnPDevice entries. It changes only when
 * refreshData is called.
 */
public class HuUPnPDeviceList {
	
	ArrayList<HuUPnPDevice> list = new ArrayList<HuUPnPDevice>();
	
	public void refreshData() {
		
		// Clearing first means each refresh rebuilds the list from the current discovery state
		// rather than appending to it.
		list.clear();
		ArrayList<UPnPDevice> liveList = HuUPnPControlPoint.getHuUPnPControlPoint().getUPnPDeviceList();
		// Discovery changes the live list under its lock, so it is copied under that lock.
		ArrayList<UPnPDevice> deviceList;
		synchronized (liveList) { deviceList = new ArrayList<UPnPDevice>(liveList); }
		if(deviceList != null) {
			for(int idx = 0; idx < deviceList.size(); idx++) {
				
				UPnPDevice device = deviceList.get(idx);
				
				// Null when the device description lacks this tag. The value is stored as is.
				String X_HMXCAP = device.GetCustomTag("urn:schemas-humax-co-kr:metadata-1-0", "X_HMXCAP");
				
				HuUPnPDevice server = new HuUPnPDevice();
				server.FriendlyName = device.FriendlyName;
				server.DeviceUDN = device.DeviceUDN;
				server.Ip = getIPAddress(device.LocationURL);
				server.ModelName = device.ModelName;
				server.Manufacturer = device.Manufacturer;
				server.X_HMXCAP = X_HMXCAP;
				
				list.add(server);
				
			}
		}

	}

	public ArrayList<HuUPnPDevice> getDlnaServerList() {
		return list;
	}

	public int getCount() {
		return list.size();
	}

	public HuUPnPDevice getItem(int index) {
		return list.get(index);
	}
	
	// Keeps the URL up to the end of its host and port, where its path begins
	private String getIPAddress(String str) {
		
		int end = str.indexOf("/", 8);
		return end == -1 ? str : str.substring(0, end);
	}

	public class HuUPnPDevice {
		public String X_HMXCAP;
		public int ServerType;
		
		public String ModelName; 	 /* 모델명 */
		public String Manufacturer;	 /* 제조사 */
		public String FriendlyName;  /* 서버명 */
		public String DeviceUDN;	 /* 고유 번호 */
		public String Ip;
	}
}
