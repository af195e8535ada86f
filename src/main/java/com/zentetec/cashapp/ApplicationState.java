/*
 * Holds the application context in a static field so Settings can reach preferences without being
 * passed a Context.
 */
package com.zentetec.cashapp;

import android.app.Application;
import android.content.Context;

public class ApplicationState extends Application {

    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppContext returns null.
        mAppContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return mAppContext;
    }
}
