/*
 * Receives the list of installed apps once loading has finished.
 */
package com.welmera.wifimanager.appmanagerdata;

import java.util.List;

/**
 * 已安装应用列表加载完成的回调
 */
public interface IAppDataCallBack {

    void callBackListData(List<AppEntity> listData);
}
