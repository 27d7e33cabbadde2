/*
 * Callback told whether a connection is now up or down.
 */
package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

public interface OnWifiConnectListener {
    public void onConnectChanged(final boolean connected);
}
