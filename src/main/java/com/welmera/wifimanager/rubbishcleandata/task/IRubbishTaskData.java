/*
 * Declares the callbacks for scanning and removing app cache and storage entries: IRubbishBackView
 * receives scanned sizes, scan paths, group lists with their child lists and a removal result, and
 * IRubbishTaskBack holds the requests that start group loading, cache loading, file loading and
 * removal of a chosen list.
 */
package com.welmera.wifimanager.rubbishcleandata.task;

import com.welmera.wifimanager.rubbishcleandata.AppCleanEntity;

import java.util.List;

public interface IRubbishTaskData {

    public interface IRubbishBackView {
        void scannerFileSizeBack(long size);

        void appCacheChildDataCallBack(List<AppCleanEntity> initGropAppData, List<List<AppCleanEntity>> listList);

        void removeAppCacheCallBack(boolean isSuc);

        void scannerViewCallBack(String path);

        void initSdCardGropuData(List<AppCleanEntity> initSdCardGropuData);

        void backScCardChildAllData(List<List<AppCleanEntity>> initSdCardChildData);

    }


    interface IRubbishTaskBack {
        void initSdCardLjGropuData();

        void loadAppCahceFileData();

        void removeSelectAppCacheData(List<AppCleanEntity> appadapterlist);

        void loadScCreadLjFile(List<AppCleanEntity> appadapterlist);
    }
}
