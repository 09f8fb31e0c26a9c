/*
 * Turns each incoming push message's notification title and body into a local notification on the
 * "channel_id" channel; tapping it opens AceActivity in a fresh task.
 */
package com.taltedor.duckvision;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;


public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Crea la notificación del mensaje a partir de sus datos si aún no existe
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Title and body come only from the message's notification payload; data fields are not
        // read.
        String title = notification.getTitle();
        String message = notification.getBody();

        Context context = getApplicationContext();
        Intent intent = new Intent(context, AceActivity.class);
        // NEW_TASK is required to start an activity from this non-activity context, and CLEAR_TASK
        // discards any existing task so AceActivity starts afresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE matters on Android 12 and later, where every PendingIntent must declare
        // its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.soccer)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Oreo and later a notification on a channel that doesn't exist is not shown
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Repeating this for every message leaves an already existing channel as it is.
            notificationManager.createNotificationChannel(new NotificationChannel("channel_id", "Notificaciones", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed ID 0 makes each new message replace the previous notification instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }
}
