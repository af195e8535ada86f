/*
 * Stand-in for Google Play services' ConnectionResult (play-services-basement): the one code CashApp reads.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
