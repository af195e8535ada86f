/*
 * Keeps the Context from the last broadcast it received in a public field; onReceive does nothing
 * else.
 */
package com.zentetec.cashapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
    }
}
