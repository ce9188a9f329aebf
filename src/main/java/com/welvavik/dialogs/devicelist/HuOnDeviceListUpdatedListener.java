/*
 * Callback that receives how many servers a list refresh found.
 */
package com.welvavik.dialogs.devicelist;

public interface HuOnDeviceListUpdatedListener {

    public void onUpdated(int deviceSize);
}
