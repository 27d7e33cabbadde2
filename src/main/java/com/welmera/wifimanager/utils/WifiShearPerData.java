/*
 * A process-wide singleton over one SharedPreferences file that stores two values: whether a
 * first-run dialog still needs showing, and the last clean time. isCanCleanForTime compares that
 * time with the clock to allow a new clean at most once every 68 seconds.
 */
package com.welmera.wifimanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmera.wifimanager.Applications;

public class WifiShearPerData {
    /**
     * Created lazily on the first call to getShearPreferencesData and reused after that.
     */
    private static WifiShearPerData mBratterSharedPreferences;
    private SharedPreferences mSharedPreferences;
    private final String DIALOGFIRST = "first_dialogs";
    private final String   CLEANTIME="clean_time";

    private WifiShearPerData() {
        // Always null in a freshly built instance, so the preferences are loaded once for each
        // construction.
        if (mSharedPreferences == null) {
            mSharedPreferences = Applications.getInstance().getSharedPreferences
                    ("wifiShearPreferdata", Context.MODE_APPEND);
        }
    }

    public static WifiShearPerData getShearPreferencesData() {
        if (mBratterSharedPreferences == null) {
            mBratterSharedPreferences = new WifiShearPerData();
        }
        return mBratterSharedPreferences;
    }


    public boolean isNeedShowFirstDialog() {
        // Defaults to true until saveFirstShowDialogStatus stores false.
        return mSharedPreferences.getBoolean(DIALOGFIRST,true);
    }

    public void saveFirstShowDialogStatus(){
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putBoolean(DIALOGFIRST,false);
        // apply writes asynchronously, but later reads through this same object already see the
        // new value.
        editor.apply();
    }

    public void savePrivTime(long time){
        SharedPreferences.Editor editor=mSharedPreferences.edit();
        editor.putLong(CLEANTIME,time);
        editor.apply();
    }

    public  boolean isCanCleanForTime(){
        // The gap is 68 * 1000 = 68,000 ms; with no saved time the default 0 makes this true, and
        // a time saved 60,000 ms ago gives false.
        return System.currentTimeMillis() - mSharedPreferences.getLong(CLEANTIME, 0) >= 68 * 1000;
    }



}
