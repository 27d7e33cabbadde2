/*
 * Scans installed packages on a background thread and keeps only non-system apps other than this
 * one. It builds an AppEntity for each and passes the sorted list to the callback. All loads share
 * one single-thread executor, so repeated calls queue up and finish in call order. The callback
 * runs on that worker thread, not the main thread.
 */
package com.welmera.wifimanager.appmanagerdata;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加载手机上安装的第三方应用（不含系统应用和本应用）
 */
public class AppUninstallCallBack {

    private final IAppDataCallBack mIAppDataCallBack;
    private final ExecutorService mExecutorService;

    public AppUninstallCallBack(IAppDataCallBack iAppDataCallBack) {
        mIAppDataCallBack = iAppDataCallBack;
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public void loadOtherAppList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String localPkg = context.getPackageName();
        // The PackageManager and this app's package name are read on the calling thread. Only the
        // scan and the sort run on the worker.
        mExecutorService.execute(() -> {
            List<AppEntity> appList = new ArrayList<>();
            for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                if (applicationInfo == null || localPkg.equals(packageInfo.packageName)
                        || (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                AppEntity appEntity = new AppEntity();
                appEntity.packagerName = packageInfo.packageName;
                appEntity.appName = applicationInfo.loadLabel(packageManager).toString();
                appEntity.appIcon = applicationInfo.loadIcon(packageManager);
                // Size is the length of the APK file at sourceDir, and File.length gives 0 if the
                // file cannot be read.
                appEntity.appSize = applicationInfo.sourceDir == null ? 0 : new File(applicationInfo.sourceDir).length();
                appEntity.installTime = packageInfo.firstInstallTime;
                appList.add(appEntity);
            }
            // The order comes from AppEntity.compareTo, so it depends on the MainUtils sort flag
            // as it stands when the worker reaches this line, not when the load was requested.
            Collections.sort(appList);
            if (mIAppDataCallBack != null) {
                mIAppDataCallBack.callBackListData(appList);
            }
        });
    }
}
