package com.zentetec.cashapp.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zentetec.cashapp.R;
import com.zentetec.cashapp.activity.MainActivity;
import com.zentetec.cashapp.utils.Settings;

public class GcmIntentService extends IntentService {

    public static final int NOTIFICATION_ID = 1;
    public static final String TAG = "GcmIntentService";

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    final String GROUP_KEY_MESSAGES = "group_cashapp_messages";

    public GcmIntentService(){
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(!intent.getExtras().isEmpty())
            Log.e("onHandleIntent ", intent.getExtras().toString());
        else Log.e("onHandleIntent ", "empty messages!");

        Bundle extras = intent.getExtras();

        // Only bundles carrying at least one of the three message keys produce a notification.
        if(!extras.containsKey("message") &&
            !extras.containsKey("message1") && !extras.containsKey("message2"))
                return;

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);
        Log.e("message    ", extras.toString());

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Log the message according to its type; a notification is
             * posted for every type.
             **/
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {

                Log.d("ERROR",
                        "Send error: " + extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {

                Log.d("DELETED",
                        "Deleted messages on server: "
                                + extras.toString());

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {

                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());

                Log.i("RECEIVED",
                        "Received: " + extras.toString());

                Log.i(TAG, "Received: " + extras.toString());

            }
            // Post notification of received message.
            sendNotification(extras);

        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras){

        // Each message gets its own id, so it is added beside earlier ones instead of replacing
        // them. The counter is persisted under the class's simple name and starts from 0, so the
        // first id is 1; a stored 4 posts id 5 and stores 5.
        int newNotificationId = (Integer) Settings.getInstance().GetObjectPreference(GcmIntentService.class.getSimpleName(), 0) + 1;
        Settings.getInstance().setObjectPreference(GcmIntentService.class.getSimpleName(), newNotificationId);

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification  = createNotification(extras);
        // Plain assignment replaces any flags set by build(). Auto-cancel removes the notification
        // when tapped, and insistent keeps its sound repeating.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;

        mNotificationManager.notify(newNotificationId, notification);
    }

    public Notification createNotification(Bundle extras) {

        Bitmap largeIconBitMap = BitmapFactory.decodeResource( getResources(), R.drawable.logo);

        // Request code 0 and flags 0 make every notification share the same PendingIntent, which
        // opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);

        // setGroup puts all of these notifications under one key, so they can be bundled together.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setContentTitle(Html.fromHtml("     \uD83D\uDCB8 CashApp \uD83D\uDCB8    "))
                .setContentText(getNotificationContentText(extras))
                .setSubText(getNotificationContentSubText(extras))
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(largeIconBitMap)
                .setStyle(getNotificationStyle(extras))
                .setGroup(GROUP_KEY_MESSAGES)
                .setContentIntent(contentIntent);

            return notification.build();
    }

    @NonNull
    private Spanned getNotificationContentText(Bundle extras) {
        // "message1" takes precedence over "message". With neither key present, the text is empty.
        return extras.containsKey("message1") ?
                Html.fromHtml(extras.getString("message1")) :
                Html.fromHtml(extras.containsKey("message") ? extras.getString("message") : "");
    }

    @NonNull
    private Spanned getNotificationContentSubText(Bundle extras) {
        // Falls back to a fixed prompt when "message2" is absent.
        return extras.containsKey("message2") ?
                Html.fromHtml(extras.getString("message2")) :
                Html.fromHtml("\uD83D\uDC49Press here...");
    }

    @NonNull
    private NotificationCompat.Style getNotificationStyle(Bundle extras) {
        // The two-line style needs both "message1" and "message2". With only one of them, the
        // expanded view shows "message" or an empty line, even when the collapsed text came from
        // "message1".
        return (extras.containsKey("message1") && extras.containsKey("message2") ?
                SetMultiLinesNotificationStyle(extras.getString("message1"), extras.getString("message2")) :
                SetDefaultNotificationStyle(extras.containsKey("message") ? extras.getString("message") : ""));
    }

    private NotificationCompat.Style SetMultiLinesNotificationStyle(String string1, String string2) {
        return new NotificationCompat.InboxStyle()
                .addLine(Html.fromHtml(string1))
                .addLine(Html.fromHtml(string2))
                .setBigContentTitle(getNotificationBigTitle())
                .setSummaryText(getNotificationSummaryText());
    }

    private NotificationCompat.Style SetDefaultNotificationStyle(String msg) {
        return new NotificationCompat.InboxStyle()
                .addLine(Html.fromHtml(msg))
                .setBigContentTitle(getNotificationBigTitle())
                .setSummaryText(getNotificationSummaryText());
    }

    @NonNull
    private Spanned getNotificationBigTitle() {
        return Html.fromHtml(
                "<font color='#FFA312'><b>$$</b></font> CashApp <font color='#FFA312'><b>$$</b></font>");
    }

    @NonNull
    private Spanned getNotificationSummaryText() {
        return Html.fromHtml(
                "<font color='#FFA312'><b>Ca$hApp ©</b> Inc.</font>");
    }
}
