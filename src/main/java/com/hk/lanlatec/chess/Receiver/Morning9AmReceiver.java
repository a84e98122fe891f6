/*
 * Posts a daily chess reminder as a notification when a scheduled alarm broadcast arrives.
 * onReceive passes a fixed id and message to ShowReminder, which makes sure the notification
 * channel exists, builds a tap action that opens StartActivity, and posts the notification.
 * Morning10AmReceiver overrides only onReceive, so both reminders share this channel and builder
 * code.
 */
package com.hk.lanlatec.chess.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hk.lanlatec.chess.Activities.StartActivity;
import com.hk.lanlatec.chess.R;

/**
 * Receives the 10:00 alarm that StartActivity schedules and posts the morning reminder.
 * Morning10AmReceiver posts the evening one through the same code.
 */
public class Morning9AmReceiver extends BroadcastReceiver {

    /**
     * The channel is created and the builder is given this same id; on Android 8 and later a
     * notification is not shown unless its channel exists.
     */
    static final String CHANNEL_ID = "daily_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Id 9 is both the notification id and the PendingIntent request code, so this reminder
        // never replaces the one posted with id 10.
        ShowReminder(context, 9, "Good morning! Start your day with a chess lesson.");
    }

    protected void ShowReminder(Context context, int notification_id, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel whose id already exists leaves the
        // existing channel in place, so this runs on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Daily chess reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent open_app = new Intent(context, StartActivity.class);
        open_app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A distinct request code per reminder (9 or 10) keeps the two PendingIntents apart.
        // FLAG_UPDATE_CURRENT makes an existing one take this intent's contents.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notification_id, open_app, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting again with the same id replaces the previous day's notification instead of
        // adding a second one.
        manager.notify(notification_id, builder.build());
    }
}
