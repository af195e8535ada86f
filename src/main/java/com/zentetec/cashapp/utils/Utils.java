package com.zentetec.cashapp.utils;

import android.app.Activity;

public class Utils {

    // the app's own page on the Play store
    public static String getMarketUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
