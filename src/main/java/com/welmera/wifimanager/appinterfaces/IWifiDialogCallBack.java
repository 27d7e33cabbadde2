package com.welmera.wifimanager.appinterfaces;

/**
 * WiFi 连接对话框的回调  clickType -1 清除密码  0 已连接  1 已保存  2 无密码  3 需要输入密码
 */
public interface IWifiDialogCallBack {

    void wifiDialogCallBack(int clickType, String password);
}
