/*
 * Registers this install for push messages and keeps the returned id in Settings under
 * PROPERTY_REG_ID. initializeGCM checks for Play services, then starts registration only when no
 * id is stored yet. The id is written from a background thread, so getRegistrationId can still
 * return "" just after initializeGCM returns. A failed registration is only logged, which leaves
 * the id empty so a later initializeGCM call tries again.
 */
package com.zentetec.cashapp.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zentetec.cashapp.utils.Settings;

import java.io.IOException;

/*
Registers the app with Google Cloud Messaging and keeps its registration id.
 */
public class GCM {

    static final String TAG = "GCM";
    // the Google API project number that sends CashApp's pushes
    static final String SENDER_ID = "cashapp-sender-id";
    static final String PROPERTY_REG_ID = "registration_id";
    private static GCM INSTANCE;
    private Context mContext;

    private GCM(Context context) {
        // Keeps the application context, so the singleton never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    public static GCM getInstance(Context context) {
        // Later calls get this first instance, and the context they pass is ignored.
        if (INSTANCE == null)
            INSTANCE = new GCM(context);
        return INSTANCE;
    }

    public void initializeGCM() {
        if (checkPlayServices(mContext) && getRegistrationId().equals(""))
            registerInBackground();
    }

    // the kept registration id, or "" when there is none
    public String getRegistrationId() {
        return (String) Settings.getInstance().GetObjectPreference(PROPERTY_REG_ID, "");
    }

    public boolean checkPlayServices(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private void registerInBackground() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String regId = GoogleCloudMessaging.getInstance(mContext).register(SENDER_ID);
                    // Not reached when register throws IOException, so nothing is stored on
                    // failure.
                    Settings.getInstance().setObjectPreference(PROPERTY_REG_ID, regId);
                } catch (IOException ex) {
                    Log.e(TAG, "GCM registration failed: " + ex);
                }
            }
        }).start();
    }
}
