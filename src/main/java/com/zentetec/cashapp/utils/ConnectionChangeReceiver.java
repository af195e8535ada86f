package com.zentetec.cashapp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.github.johnpersano.supertoasts.SuperToast;
import com.zentetec.cashapp.ApplicationState;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    // online until a check finds otherwise, so that only a real return is announced
    private static boolean mIsOnline = true;
    private static String TAG = ConnectionChangeReceiver.class.getSimpleName();
    public static SuperToast noConnectionToast;
    static boolean mIsToastInShowingProgress = false;
    public static Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The application context lives as long as the process, so keeping it in a static field
        // doesn't tie the field to this broadcast.
        mContext = context.getApplicationContext();
        update(mContext);

        Log.i(TAG, "ConnectionChangeReceiver - onRecieve() - mIsOnline = " + mIsOnline);
    }

    public static boolean isOnline() {

        // Refreshes the state before answering. When the app context is null, the last known value
        // is returned.
        update(ApplicationState.getAppContext());
        return mIsOnline;
    }

    public static void update(Context context) {

        if (context != null) {

            mContext = context;

            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            boolean wasOnline = mIsOnline;
            // A connection still being set up already counts as online.
            mIsOnline = (netInfo != null && netInfo.isConnectedOrConnecting());

            // "connection_is_back" is sent only on an offline-to-online transition. While offline,
            // every update tries to show the warning.
            if(mIsOnline){ if(!wasOnline){ SuperToast.cancelAllSuperToasts();
                // the cancelled warning never reaches its dismiss listener
                mIsToastInShowingProgress = false;
                mContext.sendBroadcast(new Intent("connection_is_back"));}}
            else showNoConnectionPopUp(context);
        }
    }

    public static void showNoConnectionPopUp(Context context) {

        // Checks the stored context, not the argument, so nothing is shown before update has
        // stored one.
        if(mContext == null) return;

        if (noConnectionToast == null)
            noConnectionToast = new SuperToast(mContext);

        // Allows only one warning at a time. The flag is cleared by the dismiss listener or when
        // the connection returns.
        if (!mIsToastInShowingProgress) {

            mIsToastInShowingProgress = true;

            // The toast is built and shown on the main thread, so callers on other threads can
            // trigger it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    noConnectionToast.setDuration(SuperToast.Duration.EXTRA_LONG);
                    noConnectionToast.setIcon(android.R.drawable.ic_dialog_alert, SuperToast.IconPosition.LEFT);

                    noConnectionToast.setAnimations(SuperToast.Animations.FLYIN);

                    noConnectionToast.setText("No connection.");

                    noConnectionToast.setOnDismissListener(new SuperToast.OnDismissListener() {

                        @Override
                        public void onDismiss(View view) {

                            mIsToastInShowingProgress = false;
                        }
                    });

                    noConnectionToast.show();
                }
            });
        }
    }
}
