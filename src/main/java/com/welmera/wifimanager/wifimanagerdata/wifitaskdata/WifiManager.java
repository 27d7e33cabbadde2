/*
 * Wraps the platform WifiManager behind IWifiManager, passing control calls straight to the system
 * service. A receiver registered at construction turns radio-state broadcasts into State values
 * for one listener. Scan and network broadcasts become a rebuilt network list for the other. The
 * list merges scan results with saved configurations and the current connection, one entry per
 * SSID. Connecting builds a WifiConfiguration, adds it and enables it.
 */
package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机 WiFi 的管理：扫描、状态监听、连接、断开、删除
 */
public class WifiManager implements IWifiManager {

    /**
     * The fully qualified name is needed because this class has the same simple name.
     */
    private final android.net.wifi.WifiManager mManager;
    private OnWifiChangeListener mOnWifiChangeListener;
    private OnWifiStateChangeListener mOnWifiStateChangeListener;

    /**
     * Registration uses the application context, so the receiver is tied to the application rather
     * than to the component that called create.
     */
    public static IWifiManager create(Context context) {
        return new WifiManager(context.getApplicationContext());
    }

    private WifiManager(Context context) {
        mManager = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
        //广播在主线程回调
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener fields are read when each broadcast arrives, so a listener set
                // after construction still gets later events, and a null listener drops them.
                if (android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    if (mOnWifiStateChangeListener != null) {
                        mOnWifiStateChangeListener.onStateChanged(toState(intent.getIntExtra(
                                android.net.wifi.WifiManager.EXTRA_WIFI_STATE,
                                android.net.wifi.WifiManager.WIFI_STATE_UNKNOWN)));
                    }
                } else if (mOnWifiChangeListener != null) {
                    //扫描结果或连接变化，重新发送列表
                    mOnWifiChangeListener.onWifiChanged(loadWifiList());
                }
            }
        }, filter);
    }

    /**
     * Any value other than the four known states, including the WIFI_STATE_UNKNOWN default, maps
     * to State.UNKNOWN.
     */
    private static State toState(int wifiState) {
        switch (wifiState) {
            case android.net.wifi.WifiManager.WIFI_STATE_ENABLING:
                return State.ENABLING;
            case android.net.wifi.WifiManager.WIFI_STATE_ENABLED:
                return State.ENABLED;
            case android.net.wifi.WifiManager.WIFI_STATE_DISABLING:
                return State.DISABLING;
            case android.net.wifi.WifiManager.WIFI_STATE_DISABLED:
                return State.DISABLED;
            default:
                return State.UNKNOWN;
        }
    }

    /**
     * 每个 SSID 一个，去掉空 SSID，已连接的在最前，其余信号强的在前
     */
    private List<IWifi> loadWifiList() {
        List<IWifi> wifiList = new ArrayList<>();
        List<ScanResult> scanResults = mManager.getScanResults();
        if (scanResults == null) {
            return wifiList;
        }
        Map<String, Integer> savedIds = new HashMap<>();
        List<WifiConfiguration> configs = mManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Configured SSIDs are stored in quotes, so they are unquoted to match the raw
                // ScanResult SSIDs.
                savedIds.put(unquote(config.SSID), config.networkId);
            }
        }
        WifiInfo info = mManager.getConnectionInfo();
        String connectedName = info == null ? null : unquote(info.getSSID());
        Map<String, Wifi> wifiMap = new HashMap<>();
        for (ScanResult scanResult : scanResults) {
            if (TextUtils.isEmpty(scanResult.SSID)) {
                continue;
            }
            // For duplicate SSIDs, such as several access points of one network, only the
            // strongest is kept. Level is in dBm, so -55 replaces -70 but not the reverse.
            Wifi old = wifiMap.get(scanResult.SSID);
            if (old == null || old.level < scanResult.level) {
                Integer networkId = savedIds.get(scanResult.SSID);
                // Only the entry matching the connected SSID gets an IP, which makes isConnected
                // true for it. info is non-null whenever this matches, because connectedName is
                // null without it.
                String ip = scanResult.SSID.equals(connectedName) ? formatIp(info.getIpAddress()) : null;
                wifiMap.put(scanResult.SSID, new Wifi(scanResult, networkId == null ? -1 : networkId, ip));
            }
        }
        wifiList.addAll(wifiMap.values());
        // Connected entries come first, and the rest follow by descending level, so -40 sorts
        // before -80.
        Collections.sort(wifiList, (o1, o2) -> o1.isConnected() != o2.isConnected()
                ? (o1.isConnected() ? -1 : 1) : Integer.compare(o2.level(), o1.level()));
        return wifiList;
    }

    private static String unquote(String ssid) {
        // Strips one pair of surrounding quotes, so "Home" becomes Home. Null, a lone quote
        // character and unquoted names are returned unchanged.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private static String formatIp(int ip) {
        // The int holds the address low byte first, so 0x0100A8C0 gives 192.168.0.1.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    @Override
    public boolean isOpened() {
        return mManager.isWifiEnabled();
    }

    @Override
    public void openWifi() {
        mManager.setWifiEnabled(true);
    }

    @Override
    public void scanWifi() {
        mManager.startScan();
    }

    @Override
    public void setOnWifiChangeListener(OnWifiChangeListener listener) {
        mOnWifiChangeListener = listener;
    }

    @Override
    public void setOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        mOnWifiStateChangeListener = listener;
    }

    @Override
    public void disConnectWifi() {
        mManager.disconnect();
    }

    @Override
    public void removeWifi(IWifi wifi) {
        // The cast needs an IWifi built by this class. saveConfiguration then persists the
        // removal.
        mManager.removeNetwork(((Wifi) wifi).networkId);
        mManager.saveConfiguration();
    }

    @Override
    public void connectSavedWifi(IWifi wifi) {
        // The true flag tells the system to try connecting to this network and disable the others.
        mManager.enableNetwork(((Wifi) wifi).networkId, true);
    }

    @Override
    public void connectOpenWifi(IWifi wifi) {
        WifiConfiguration config = newConfiguration(wifi);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        addAndConnect(config);
    }

    @Override
    public void connectEncryptWifi(IWifi wifi, String password) {
        WifiConfiguration config = newConfiguration(wifi);
        if (((Wifi) wifi).isWep()) {
            // Quotes mark the key as an ASCII passphrase. It goes into slot 0, which wepTxKeyIndex
            // then selects.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // Any network whose capabilities lack WEP takes this branch and gets a quoted WPA_PSK
            // passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        addAndConnect(config);
    }

    private static WifiConfiguration newConfiguration(IWifi wifi) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is wrapped in quotes, the form WifiConfiguration uses for a plain-text name.
        config.SSID = "\"" + wifi.name() + "\"";
        return config;
    }

    private void addAndConnect(WifiConfiguration config) {
        // addNetwork returns -1 when the system rejects the config. No connection is then
        // attempted, and the caller is not told.
        int networkId = mManager.addNetwork(config);
        if (networkId != -1) {
            mManager.enableNetwork(networkId, true);
        }
    }
}
