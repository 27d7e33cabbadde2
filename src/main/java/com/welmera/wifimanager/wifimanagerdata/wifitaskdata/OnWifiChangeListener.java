/*
 * Callback that receives a non-null list of IWifi entries when they change.
 */
package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnWifiChangeListener {
    void onWifiChanged(@NonNull List<IWifi> wifis);
}
