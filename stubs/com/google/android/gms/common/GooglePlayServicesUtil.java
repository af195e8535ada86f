/*
 * Stand-in for Google Play services' availability check (play-services-basement): this stand-in
 * device has Play services, so it always answers SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
