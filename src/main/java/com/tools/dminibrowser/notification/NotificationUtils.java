/*
 * Builds both notifications from one builder. It creates the low-importance channel
 * "active_user_id" on Android O and later, and every notification opens MainActivity when tapped.
 * The foreground notification is ongoing and is cancelled by its id. The come-back notice cancels
 * itself once tapped.
 */
package com.tools.dminibrowser.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.tools.dminibrowser.R;
import com.tools.dminibrowser.ui.activity.MainActivity;

/** The notifications of NotificationService: its foreground one (id 2561) and the come-back notice. */
public class NotificationUtils {
    /**
     * This id is public so that the service's foreground notification and cancelNotification use
     * the same number.
     */
    public static final int FOREGROUND_ID = 2561;
    /**
     * A separate id lets the notice sit beside the running notification instead of replacing it.
     */
    private static final int NOTICE_ID = 2562;
    private static final String CHANNEL = "active_user_id";

    private static NotificationCompat.Builder builder(Context context, int text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel again with the same id keeps the
        // existing one, so calling this on every build is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent(context, MainActivity.class);
        // Both notifications use request code 0 with an identical intent, so they share one
        // PendingIntent. It is immutable, as newer Android versions require.
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(text))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Ongoing, so the user cannot swipe it away while the service runs.
     */
    public static Notification buildNotification(Context context) {
        return builder(context, R.string.notification_running).setOngoing(true).build();
    }

    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(FOREGROUND_ID);
    }

    /** Asks a user who has not been active lately to come back. */
    public static void showNotice(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTICE_ID, builder(context, R.string.notice_come_back).setAutoCancel(true).build());
    }
}
