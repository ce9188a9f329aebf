/*
 * Holds one media server entry for the device list dialogs, filled either from a discovered UPnP
 * device or from explicit values, and exposed through plain getters and setters; the dialogs key
 * items by IP, show the name in rows and save the other fields as settings on selection.
 */
package com.welvavik.dialogs.devicelist;

import com.welvavik.hlib.HuIpUtil;
import com.welvavik.mobile.remote.upnp.HuUPnPDeviceList;

public class HuDMSRItem {
    private static final String DEVICE_NAME_HMS = "HMS-1000S";
    private static final String DEVICE_NAME_HSO = "HUMAX H3 HSO-1000";
    private static final String DEVICE_NAME_HDR = "HDR-2000T";

    private String name = null;
    private String udn = null;
    private String ip = null;
    private String manufacturer = null;
    private String modelname = null;
    private String X_HMXCAP = null;


    /**
     * Copies fields straight from the discovered device; only the IP passes through
     * HuIpUtil.getPureIPAddress first, so getIp returns that form rather than the raw device
     * value.
     */
    public HuDMSRItem(HuUPnPDeviceList.HuUPnPDevice dlnaServer) {
        name = dlnaServer.FriendlyName;
        udn = dlnaServer.DeviceUDN;
        ip = HuIpUtil.getPureIPAddress(dlnaServer.Ip);
        manufacturer = dlnaServer.Manufacturer;
        modelname = dlnaServer.ModelName;
        X_HMXCAP = dlnaServer.X_HMXCAP;
    }

    /**
     * Leaves X_HMXCAP null, so items built this way report a null HMXCAP string until setXhmxCap
     * is called.
     */
    public HuDMSRItem(String name, String udn, String ip, String manufacturer, String modelname) {
        this.name = name;
        this.udn = udn;
        this.ip = ip;
        this.manufacturer = manufacturer;
        this.modelname = modelname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUdn() {
        return udn;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getXhmxCap() {
        return X_HMXCAP;
    }

    public void setXhmxCap(String hmxCap) {
        this.X_HMXCAP = hmxCap;
    }


    /**
     * Works on the argument, not the name field: substrings are tested in order and the first
     * match replaces the whole string with its constant, e.g. a name containing the third tested
     * substring returns DEVICE_NAME_HDR; a name with no match comes back unchanged, and a null
     * argument throws NullPointerException from contains.
     */
    public String getDeviceName(String name) {
        if (name.contains(DEVICE_NAME_HMS)) {
            name = DEVICE_NAME_HMS;
        } else if (name.contains("HSO-1000")) {
            name = DEVICE_NAME_HSO;
        } else if (name.contains("HDR-2000")) {
            name = DEVICE_NAME_HDR;
        }

        return name;
    }

    @Override
    public String toString() {
        // X_HMXCAP is left out, so log lines built from this string do not show it.
        return "HuDMSRItem [name=" + name + ", udn=" + udn + ", ip=" + ip + ", manufacturer="
                + manufacturer + ", modelname=" + modelname + "]";
    }

}
