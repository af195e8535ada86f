package com.zentetec.cashapp.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void userKeepsTheAccountAndProfileUntilLogout() {
        // User takes its email from the com.google account on the device.
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@gmail.com", "com.google"));
        User user = new User(app);
        assertEquals("me@gmail.com", user.getUserEmail());
        user.setPassword("secret");
        user.setCountry("IL");
        user.setUserID("42");
        user.setMoney(2.5f);
        user.setHasPassword(true);

        // A new User reads what the first kept, so each setter persists at once.
        User again = new User(app);
        assertNotNull(again.getPassword());
        // The password is stored in the preferences, but never as written.
        assertFalse(app.getSharedPreferences(User.UserPREFERENCES, 0).getString("userPass", "").contains("secret"));
        assertEquals(2.5f, again.getMoney(), 0);
        assertTrue(again.isSynced());
        assertEquals("IL", again.getCountry());
        assertEquals("42", again.getUserID());
        // getDeviceSDK is the Android release read as a number.
        assertEquals(Double.parseDouble(android.os.Build.VERSION.RELEASE), again.getDeviceSDK(), 1e-6);

        user.logout(app);
        assertEquals("", user.getUserID());
        assertEquals("", user.getUserEmail());
        assertEquals(0, user.getMoney(), 0);
    }

    @Test
    public void deviceSdkKeepsOneDot() {
        User user = new User(app);
        user.setDeviceSDK("6.0.1");
        // Only the first dot is kept: 6.0.1 becomes 6.01.
        assertEquals(6.01, user.getDeviceSDK(), 1e-6);
    }

    @Test
    public void sharingWithAMissingAppSaysSo() {
        // Makes startActivity throw when nothing resolves the intent, as on a device without that
        // app.
        shadowOf(app).checkActivities(true);
        User.ShareWithSpecificApp(app, User.APP.Twitter, "", "title", "join me");
        assertEquals("Twitter not Installed", ShadowToast.getTextOfLatestToast());
        User.onFacebookShare(app, "join me", new ArrayList<User.APP>());
        assertEquals("Facebook not Installed", ShadowToast.getTextOfLatestToast());
    }
}
