/*
 * One WifiRecycleViewAdapter row: its type, its wifi, and the title row's delay and signal.
 */
package com.welmera.wifimanager.wifimanagerdata;

import com.welmera.wifimanager.wifimanagerdata.wifitaskdata.IWifi;

public class WifiDataBean {
    public int reycleItemType;   //0---顶部wifi  1---已知wifi列表
    public IWifi wifi;
    public int desTime;
    public int xinhao;

}
