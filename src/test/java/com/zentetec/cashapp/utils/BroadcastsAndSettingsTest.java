package com.zentetec.cashapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zentetec.cashapp.AppStart;
import com.zentetec.cashapp.BootReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsAndSettingsTest {

    Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        AppStart.idle(0);
    }

    @Test
    public void connectionLossWarnsAndItsReturnIsBroadcast() {
        // the warning of an earlier test in this JVM was never dismissed: start as the app does
        ConnectionChangeReceiver.mIsToastInShowingProgress = false;
        ConnectionChangeReceiver.noConnectionToast = null;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept to restore the connection Robolectric starts with.
        NetworkInfo online = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the receiver shows its warning toast.
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(ConnectionChangeReceiver.noConnectionToast.isShowing());
        assertEquals("No connection.", ConnectionChangeReceiver.noConnectionToast.getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        // Coming back online hides the warning and broadcasts connection_is_back.
        assertFalse(ConnectionChangeReceiver.noConnectionToast.isShowing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("connection_is_back", sent.get(sent.size() - 1).getAction());

        // a check while still online announces nothing; a second loss warns again
        int count = sent.size();
        assertTrue(ConnectionChangeReceiver.isOnline());
        assertEquals(count, shadowOf(app).getBroadcastIntents().size());
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(ConnectionChangeReceiver.noConnectionToast.isShowing());
    }

    @Test
    public void bootReachesBootReceiver() {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        // Stays null when no BootReceiver is registered, and the check below then throws a
        // NullPointerException.
        BootReceiver boot = null;
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers())
            if (registered.broadcastReceiver instanceof BootReceiver)
                boot = (BootReceiver) registered.broadcastReceiver;
        // Its context is set once it receives the boot broadcast.
        assertNotNull(boot.context);
    }

    @Test
    public void settingsGiveTheDefaultUntilKeptAndForgetRemovedKeys() {
        Settings settings = Settings.getInstance();
        // A key never kept gives the default passed in.
        assertEquals(0, settings.GetObjectPreference("count", 0));
        settings.setObjectPreference("count", 3);
        assertEquals(3, settings.GetObjectPreference("count", 0));
        // A key kept as a number, read with a String default, gives that default.
        assertEquals("", settings.GetObjectPreference("count", ""));
        settings.removeObjectPreference("count");
        // After removal the default comes back.
        assertEquals(0, settings.GetObjectPreference("count", 0));
    }
}
