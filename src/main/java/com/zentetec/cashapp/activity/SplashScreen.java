/*
 * Shows a splash layout with two animations and closes itself in one of two ways. When
 * ConnectionChangeReceiver reports a connection, it finishes after a 3 second delay. It also
 * finishes when a broadcast with ACTION_FINISH_ACTIVITY arrives. The closing receiver is
 * registered in onCreate, unregistered and cleared in onPause, and registered again in onResume if
 * cleared, so it listens only while the activity is between creation or resume and pause.
 */
package com.zentetec.cashapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.zentetec.cashapp.R;
import com.zentetec.cashapp.entities.User;
import com.zentetec.cashapp.utils.ConnectionChangeReceiver;

public class SplashScreen extends FragmentActivity {


    /**
     * Set in onCreate; both ways of closing check that it is non-null before finishing.
     */
    private static SplashScreen INSTANCE = null;
    public static String ACTION_FINISH_ACTIVITY = "finish_activity";

	BroadcastReceiver mCloseSplashActivity;
    public SharedPreferences mPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        INSTANCE = this;

        setContentView(R.layout.splash_screen);

       User.getInstance(this);

        //read the first run flag
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mPreferences.getBoolean("firstTime", true);


        setContentView(R.layout.splash_screen);

        // Milliseconds, so the splash stays for 3 seconds before closing itself.
        final int delay = 3000;

        //close activity if network is connected
        if (ConnectionChangeReceiver.isOnline()) {
            // Scheduled only when online; when offline the splash stays until the finish broadcast
            // arrives.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (INSTANCE != null)
                        finish();
                }
            }, delay);

            SuperActivityToast.create(this, "loading data from the server...", SuperToast.Duration.SHORT).show();
        }


        // register to close activity when needed
        setCloseSplashScreenReciever();

    }

    public static SplashScreen getInstance() {
        return INSTANCE;
    }

    public void setCloseSplashScreenReciever() {
        mCloseSplashActivity = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (INSTANCE != null)
                    finish();

            }
        };

        // Any broadcast with the "finish_activity" action closes the splash while this receiver is
        // registered.
        registerReceiver(mCloseSplashActivity, new IntentFilter(ACTION_FINISH_ACTIVITY));

    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause let the closing receiver go
        if (mCloseSplashActivity == null)
            setCloseSplashScreenReciever();

        ImageView money = (ImageView) findViewById(R.id.money);
        ImageView logo = (ImageView) findViewById(R.id.logo);

           // Both animations are loaded and restarted on every resume.
           money.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.money_scale));

        logo.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.splash_blink));

    }

    @Override
    protected void onPause() {
        super.onPause();

        // get rid of the reciever closing spashscreen
        if (mCloseSplashActivity != null) {
            unregisterReceiver(mCloseSplashActivity);
            mCloseSplashActivity = null;
        }
    }
}
