/*
 * Callback that receives the remote type resolved from a picked list entry.
 */
package com.welvavik.dialogs.devicelist;

public interface HuOnDeviceListSelectedListener {

    public void onSelected(int rcuType);

}
