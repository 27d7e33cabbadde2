/*
 * Checks and requests runtime permissions for external storage, phone state and fine location, and
 * reports whether any location provider is on. requestPermissions is asynchronous: a false return
 * means a request was started and the answer arrives later in the Activity's
 * onRequestPermissionsResult, tagged with one of the request codes defined here.
 */
package com.welmera.wifimanager.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissUtils {


    /**
     * Request code for both the storage-only and the storage-plus-phone requests, so the result
     * callback cannot tell them apart by code.
     */
    public   static  final   int   requestSdPermissCallBack=1;
    public static final  int  requestwifipermisscallback=2;
    public static final  int   opendingweiserviceback=3;

    /**
     * 判断是否有可用的定位方式
     *
     * @param context
     * @return
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on if either GPS or network location is enabled.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }


    /**
     * 同时请求手机存储和电话权限
     *
     * @param mActivity
     */
    public static boolean checkAndRequestSdCardAndPhonePermiss(Activity mActivity) {
        // Four cases: both missing asks for both and returns false; only storage missing asks for
        // storage and returns false; only phone missing asks for phone but returns true; both
        // granted returns true. The return value therefore tracks storage permission only.
        if (!checkSdCardWritePermiss(mActivity) && !checkPhoneReadPermiss(mActivity)) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE}, requestSdPermissCallBack);
            return false;
        } else if (!checkSdCardWritePermiss(mActivity) && checkPhoneReadPermiss(mActivity)) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestSdPermissCallBack);
            return false;
        } else if (checkSdCardWritePermiss(mActivity) && !checkPhoneReadPermiss(mActivity)) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.READ_PHONE_STATE}, requestSdPermissCallBack);
        }
        return true;
    }

    /**
     * 申请手机存储权限
     *
     * @param mActivity
     */
    public static boolean checkSdCardPermiss(Activity mActivity) {
        // Returns true at once when write access is already granted; otherwise it starts a request
        // and returns false.
        if (!checkSdCardWritePermiss(mActivity)) {
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, requestSdPermissCallBack);
            return false;
        }
        return true;
    }

    /**
     * 检查写文件权限
     *
     * @param context
     * @return
     */
    private static boolean checkSdCardWritePermiss(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        return true;
    }

    /**
     * 检查电话权限
     *
     * @param context
     * @return
     */
    private static boolean checkPhoneReadPermiss(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission
                .READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }



    /**
     * 请求  wifi权限
     *
     * @param mActivity
     */
    public static boolean checkAndRequestWifiPermiss(Activity mActivity) {
        // Only ACCESS_FINE_LOCATION is checked; its result comes back under
        // requestwifipermisscallback.
        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    android.Manifest.permission
                            .ACCESS_FINE_LOCATION}, requestwifipermisscallback);
            return false;
        }

        return true;
    }
}
