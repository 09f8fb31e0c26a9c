/*
 * Posts a notification built from a broadcast's titulo and contenido extras on the
 * MatchNotifications channel, creating that channel on Android O and later; tapping it opens
 * AceActivity.
 */
package com.taltedor.duckvision;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Either extra may be absent, in which case that text line of the notification is left
        // empty.
        String titulo = intent.getStringExtra("titulo");
        String contenido = intent.getStringExtra("contenido");

        // Crear el canal de notificación si es necesario (para Android Oreo y versiones superiores)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "MatchNotifications";
            String description = "Notifications for matches";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This channel ID must match the one passed to the builder below, or on Android O and
            // later the notification is not shown.
            NotificationChannel channel = new NotificationChannel("MatchNotifications", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        Intent resultIntent = new Intent(context, AceActivity.class);

        // FLAG_IMMUTABLE is required on Android 12 and later, where every PendingIntent must
        // declare its mutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MatchNotifications")
                .setSmallIcon(R.drawable.soccer)
                .setContentTitle(titulo)
                .setContentText(contenido)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent) // Establece el PendingIntent como el contenido de la notificación
                .setAutoCancel(true); // Hace que la notificación se cierre cuando el usuario la toca

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // ID 125 differs from the IDs used by the other notifiers in this package, so each
        // broadcast replaces only this receiver's previous notification.
        notificationManager.notify(125, builder.build());
    }
}
