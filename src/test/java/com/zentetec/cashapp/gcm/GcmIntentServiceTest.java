package com.zentetec.cashapp.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zentetec.cashapp.AppStart;
import com.zentetec.cashapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // a push as GCM broadcasts it, through the manifest's receiver to the service that it starts
    private void push(String... extras) {
        // GCM delivers RECEIVE with the app's package as its category.
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Extras come as key, value pairs; an odd count throws at the last key.
        for (int i = 0; i < extras.length; i += 2)
            receive.putExtra(extras[i], extras[i + 1]);
        app.sendBroadcast(receive);
        AppStart.idle(0);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // The service is only recorded as started, so it is built and its intent handled here by
        // hand.
        Robolectric.buildService(GcmIntentService.class, service).create().get().onHandleIntent(service);
    }

    private static String text(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void pushPostsANotificationThatOpensTheApp() {
        push("message1", "You earned <b>$1</b>", "message2", "Keep going");
        Notification notification = shadowOf(notifications).getNotification(1);
        // The HTML in message1 is stripped down to its text.
        assertEquals("You earned $1", text(notification, Notification.EXTRA_TEXT));
        assertEquals("Keep going", text(notification, Notification.EXTRA_SUB_TEXT));
        assertEquals(2, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void onlyMessagesArePostedEachUnderANewId() {
        // A push carrying no message key posts nothing.
        push("collapse_key", "do_not_collapse");
        assertEquals(0, shadowOf(notifications).size());
        push("message", "one");
        push("message", "two");
        // Ids count up from 1 per posted notification, so none replaces another.
        assertEquals("one", text(shadowOf(notifications).getNotification(1), Notification.EXTRA_TEXT));
        assertEquals("two", text(shadowOf(notifications).getNotification(2), Notification.EXTRA_TEXT));
        push("message2", "second line only");
        // message2 alone still posts, as subtext, under id 3.
        assertEquals("second line only", text(shadowOf(notifications).getNotification(3), Notification.EXTRA_SUB_TEXT));
    }
}
