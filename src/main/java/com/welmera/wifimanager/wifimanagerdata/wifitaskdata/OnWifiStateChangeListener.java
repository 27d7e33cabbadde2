/*
 * Callback that receives the new, non-null State after a change.
 */
package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

import androidx.annotation.NonNull;

public interface OnWifiStateChangeListener {
    public void onStateChanged(@NonNull final State state);
}
