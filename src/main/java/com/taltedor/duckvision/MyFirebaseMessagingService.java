package com.taltedor.duckvision;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import i4.s_2;
import i4.t_2;

import l3.l_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public final void c(t_2 remoteMessage) {
        // Crea la notificación del mensaje a partir de sus datos si aún no existe
        if (remoteMessage.d == null) {
            Bundle data = remoteMessage.c;
            if (l_2.n(data)) {
                remoteMessage.d = new s_2(new l_2(data));
            }
        }
        s_2 notification = remoteMessage.d;
        String title = notification.a;
        if (notification == null) {
            Bundle data = remoteMessage.c;
            if (l_2.n(data)) {
                remoteMessage.d = new s_2(new l_2(data));
            }
        }
        String message = remoteMessage.d.b;

        Context context = getApplicationContext();
        Intent intent = new Intent(context, AceActivity.class);
        // Tapping the notification opens AceActivity in a fresh task, clearing any activities
        // already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel_id")
                .setSmallIcon(R.drawable.soccer)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each new message replace the previous notification instead of
        // stacking.
        notificationManager.notify(0, builder.build());
    }
}
