package com.welmera.wifimanager.wifimanagerdata.wifitaskdata;

/**
 * 扫描到的一个 WiFi 网络
 */
public interface IWifi {

    /**去掉引号的 SSID**/
    String name();

    /**当前连接的网络**/
    boolean isConnected();

    /**手机已保存了它的配置**/
    boolean isSaved();

    /**是否加密 WEP WPA/PSK EAP SAE**/
    boolean isEncrypt();

    /**信号强度 dBm**/
    int level();

    /**当前连接的 IP 地址**/
    String ip();

    /**列表中名称下面的状态文字**/
    String description2();
}
