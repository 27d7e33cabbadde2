/*
 * Immutable snapshot of one scanned network that combines a ScanResult with its saved-config id
 * and, when connected, its IP. Connected and saved status come from ip and networkId. Encryption
 * comes from substrings of the capabilities text. description2 picks a label using that order of
 * checks.
 */
package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

import android.net.wifi.ScanResult;

import com.welmera.wifimanager.Applications;
import com.welmera.wifimanager.R;

class Wifi implements IWifi {

    final String name;
    final String capabilities;
    final int level;
    //手机保存的配置 id，没有保存为 -1
    final int networkId;
    //已连接时的 IP，未连接为 null
    final String ip;

    Wifi(ScanResult scanResult, int networkId, String ip) {
        this.name = scanResult.SSID;
        // Null capabilities become an empty string, so the contains checks never throw.
        this.capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        this.level = scanResult.level;
        this.networkId = networkId;
        this.ip = ip;
    }

    boolean isWep() {
        return capabilities.contains("WEP");
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public boolean isConnected() {
        return ip != null;
    }

    @Override
    public boolean isSaved() {
        return networkId != -1;
    }

    @Override
    public boolean isEncrypt() {
        return isWep() || capabilities.contains("PSK") || capabilities.contains("EAP")
                || capabilities.contains("SAE");
    }

    @Override
    public int level() {
        return level;
    }

    @Override
    public String ip() {
        return ip;
    }

    @Override
    public String description2() {
        // The checks run in order, so a network that is connected, saved and encrypted still shows
        // as connected; an open network shows as open only if it is neither connected nor saved.
        int resId;
        if (isConnected()) {
            resId = R.string.wifi_connected;
        } else if (isSaved()) {
            resId = R.string.wifi_saved;
        } else if (isEncrypt()) {
            resId = R.string.wifi_encrypt;
        } else {
            resId = R.string.wifi_open;
        }
        return Applications.getInstance().getString(resId);
    }
}
