package com.welmera.wifimanager.appinterfaces;

/**
 * 已连接 WiFi 功能按钮点击回调  0 优化  1 安全检测  2 测速
 */
public interface IWifiClickCallBack {

    void wifiClickBack(int type);
}
