/*
 * Plain holder for one settings row: its label text and icon resource.
 */
package com.welmera.wifimanager.base;

public class SettingEntity {
    public String textKey;      //设置项文字
    public int leftResource;    //设置项图标
}
