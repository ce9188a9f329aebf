/*
 * Keeps the app's key/value settings in a Properties object backed by a file in the app data
 * directory, or at a fixed path when that directory is unknown. Construction loads the file and
 * leaves an append-mode output stream open, and setValue writes the whole property set to that
 * stream whenever a value changes. Each save appends a full copy, and Properties.load lets later
 * entries replace earlier ones, so the last saved copy wins on the next load. The properties, file
 * and streams are static, so all instances share them and the latest one constructed sets them.
 */
package com.welvavik.mobile.remote.settings;

import android.util.Log;

import com.welvavik.mobile.remote.main.HuRemoteAppMainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class HuRemoteSettings {

	public final static String REMOTEAPP_SETTINGS_FILE_NAME = "remote_settings.properties";

	/**
	 * getInstance creates this once, but the public constructor can make more objects, and each
	 * one reruns init on the shared statics.
	 */
	private static HuRemoteSettings mRemoteSettingsInstance = null;
	
	private static Properties mRemoteProperty = null;
	private static File mRemotePropertyFile = null;
	private static FileInputStream mRemoteFis = null;
	private static FileOutputStream mRemoteFos = null;
	
	/**
	 * Set only inside setValue and cleared right after saving.
	 */
	private static boolean mRemoteSettingsSaveFlag = false;
	
	private String mSettingsFilePath = "/mnt/sdcard/humax/ra_settings.properties";
	
	public final static String SETTINGS_ITEM_NAME_IP = "IP";
	public final static String SETTINGS_ITEM_NAME_UDN = "UDN";
	public final static String SETTINGS_ITEM_NAME_MAC = "MAC";
	public final static String SETTINGS_ITEM_NAME_PRODUCT_NAME = "PRODUCT_NAME";
	public final static String SETTINGS_ITEM_NAME_USER_GUIDE_HMS = "UG_HMS" ;
	public final static String SETTINGS_ITEM_NAME_USER_GUIDE_OTT = "UG_OTT" ;
	public final static String SETTINGS_ITEM_NAME_USER_GUIDE_LEGACY = "UG_LEGACY" ;
	public final static String SETTINGS_ITEM_NAME_DEMO_MODE = "DEMO_MODE";
	public final static String SETTINGS_ITEM_NAME_STATUS_INFO = "STATUS_INFO";
	public final static String SETTINGS_ITEM_NAME_WIZARD_COMPLETE = "WIZARD_COMPLETE";
	public final static String SETTINGS_ITEM_NAME_HMXCAP_TYPE = "HMXCAP_TYPE";
	public final static String SETTINGS_ITEM_NAME_FREINDLY_NAME = "FREINDLY_NAME";
	
	public static synchronized HuRemoteSettings getInstance() {

		if(mRemoteSettingsInstance == null) {
			mRemoteSettingsInstance = new HuRemoteSettings();
		}
		
		return mRemoteSettingsInstance;
	}

	public HuRemoteSettings() {
		init();
	}
	

	/**
	 * Resets eleven settings and leaves HMXCAP_TYPE alone; each call that changes a value appends
	 * another full copy, so one reset can write up to eleven copies.
	 */
	public static synchronized void loadHardCodingDefaultValues() {
	
		getInstance().setValue(SETTINGS_ITEM_NAME_IP, "");
		getInstance().setValue(SETTINGS_ITEM_NAME_UDN, "");
		getInstance().setValue(SETTINGS_ITEM_NAME_MAC, "");
		getInstance().setValue(SETTINGS_ITEM_NAME_PRODUCT_NAME, "");
		
		// reset user guides
		getInstance().setValue(SETTINGS_ITEM_NAME_USER_GUIDE_HMS, "show");
		getInstance().setValue(SETTINGS_ITEM_NAME_USER_GUIDE_OTT, "show");
		getInstance().setValue(SETTINGS_ITEM_NAME_USER_GUIDE_LEGACY, "show");
		getInstance().setValue(SETTINGS_ITEM_NAME_STATUS_INFO, "true");

		getInstance().setValue(SETTINGS_ITEM_NAME_DEMO_MODE, "false");
		
		getInstance().setValue(SETTINGS_ITEM_NAME_WIZARD_COMPLETE, "false");
		
		getInstance().setValue(SETTINGS_ITEM_NAME_FREINDLY_NAME, "");
	}
	
	
	private void init() {

		// Falls back to the fixed path when the app data directory static is null.
		if(HuRemoteAppMainActivity.APP_DATA_DIR != null)
			mSettingsFilePath = HuRemoteAppMainActivity.APP_DATA_DIR + File.separator + REMOTEAPP_SETTINGS_FILE_NAME;

		mRemotePropertyFile = new File(mSettingsFilePath);
	
		mRemoteProperty = new Properties();

		try {
		
			if(!mRemotePropertyFile.exists()) {
			
				mRemotePropertyFile.createNewFile();
			}
            
			mRemoteFis = new FileInputStream(mRemotePropertyFile);
			// The output stream is opened in append mode and kept open, until a new settings object
			// opens its own. Each save adds a full copy of all properties after the earlier ones.
			if (mRemoteFos != null)
				mRemoteFos.close();
			mRemoteFos = new FileOutputStream(mRemotePropertyFile, true);
			// Loading after the append stream opens still reads the full contents, because append
			// mode does not truncate the file.
			mRemoteProperty.load(mRemoteFis);
			mRemoteFis.close();
		}
		catch(Exception e) {
			e.printStackTrace();
			Log.e(null, "can't create remote settings: " + e.getMessage());
		}

	}

	/**
	 * Saves only on change: setting IP to its current value writes nothing, while a key with no
	 * old value (null) always saves.
	 */
	public void setValue(String tag, String value) {

		String oldValue = getValue(tag);
		if(oldValue == null || !oldValue.equals(value)) {
			mRemoteSettingsSaveFlag = true;
		}
		
		mRemoteProperty.setProperty(tag, value);
		
		if(mRemoteSettingsSaveFlag == true) {
			saveToFile();
			mRemoteSettingsSaveFlag = false;
		}
	}

	public String getValue(String tag) {
		return mRemoteProperty.getProperty(tag);
	}

	public void saveToFile() {

		try {

			Date date = new Date();

			SimpleDateFormat sdfCurTime = new SimpleDateFormat("yyyyMMddHHmmss");

			String strCurTime = sdfCurTime.format(date.getTime());

			// Writes every property to the end of the file through the kept-open stream, with the
			// timestamp as a comment line.
			mRemoteProperty.store(mRemoteFos, strCurTime);

		}
		catch(Exception e) {
			e.printStackTrace();
			Log.e(null, "fail to save settings: " + e.getMessage());
		}
	}

}
