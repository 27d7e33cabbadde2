/*
 * Holds one installed app's display data and orders apps by install time or package size, chosen
 * by a shared static flag in MainUtils that is read on every comparison.
 */
package com.welmera.wifimanager.appmanagerdata;

import android.graphics.drawable.Drawable;

import com.welmera.wifimanager.utils.MainUtils;

public class AppEntity implements Comparable<AppEntity> {

    public String appName;          //应用名称
    public Drawable appIcon;        //应用图标
    public String packagerName;     //应用包名
    public long appSize;            //安装包大小
    public long installTime;        //第一次安装时间
    public boolean isSelect;        //是否选中卸载

    /**
     * 按 MainUtils.showapppxtype 排序：按大小 大的在前，按时间 新的在前
     */
    @Override
    public int compareTo(AppEntity other) {
        if (MainUtils.showapppxtype == MainUtils.shoappfortime) {
            // The arguments are swapped to give descending order, so a value of 2000 sorts before
            // 1000.
            return Long.compare(other.installTime, installTime);
        }
        return Long.compare(other.appSize, appSize);
    }
}
