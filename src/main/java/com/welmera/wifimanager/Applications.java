/*
 * Stores the running Application in a static field in onCreate for getInstance; the field is null
 * until then.
 */
package com.welmera.wifimanager;

import android.app.Application;

public class Applications extends Application {

    private static Applications mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }

    public static Applications getInstance(){
        return mApplication;
    }

}
