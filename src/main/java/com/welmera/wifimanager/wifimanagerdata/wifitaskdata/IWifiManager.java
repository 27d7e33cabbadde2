/*
 * Contract for Wi-Fi control: check and turn on the radio, start scans, register change listeners,
 * and connect, disconnect or forget networks.
 */
package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

public interface IWifiManager {

    boolean isOpened();

    void openWifi();

    void scanWifi();

    void setOnWifiChangeListener(OnWifiChangeListener listener);

    void setOnWifiStateChangeListener(OnWifiStateChangeListener listener);

    void disConnectWifi();

    void removeWifi(IWifi wifi);

    void connectSavedWifi(IWifi wifi);

    void connectOpenWifi(IWifi wifi);

    void connectEncryptWifi(IWifi wifi, String password);
}
