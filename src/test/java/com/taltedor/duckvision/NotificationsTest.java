/*
 * Covers the three ways the app posts notifications: NotificationService jobs, a broadcast to
 * NotificationReceiver, and a push message handled by MyFirebaseMessagingService. Each test
 * triggers one path and reads the notification back by id from the notification manager's shadow.
 * It checks the title, the text, the activity a tap opens, and the channel used, which must also
 * have been created.
 */
package com.taltedor.duckvision;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The notifications: each posts its title and text and opens AceActivity when tapped. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    /** Checks the posted notification and the intent it opens; gives its channel. */
    private static String assertPosted(int id, String title, String text) {
        // getNotification gives the one posted under the id at that moment, so a later post with
        // the same id replaces the earlier one.
        Notification notification = shadowOf(manager()).getNotification(id);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AceActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return notification.getChannelId();
    }

    @Test
    public void serviceJobsPostTheNewestUnsentRowOrTheVersionExtras() throws Exception {
        TestDatabase.load("sql/inlive.sql");
        Context context = RuntimeEnvironment.getApplication();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // onHandleWork is called directly on the test thread. With tipo bbdd it posts the newest
        // unsent row of the inlive fixture under id 1.
        service.onHandleWork(new Intent(context, NotificationService.class).putExtra("tipo", "bbdd"));
        assertEquals("mi_canal_id", assertPosted(1, "Nueva", "Aviso nuevo"));
        assertNotNull(manager().getNotificationChannel("mi_canal_id"));

        // With tipo version it posts the given extras instead, under the same id 1.
        service.onHandleWork(new Intent(context, NotificationService.class).putExtra("tipo", "version")
                .putExtra("titulo", "Versión 2").putExtra("contenido", "Actualiza la app"));
        assertPosted(1, "Versión 2", "Actualiza la app");
    }

    @Test
    public void broadcastPostsMatchNotification125() {
        Context context = RuntimeEnvironment.getApplication();
        // The explicit intent reaches NotificationReceiver, and idling the looper runs its
        // onReceive.
        context.sendBroadcast(new Intent(context, NotificationReceiver.class)
                .putExtra("titulo", "Gol").putExtra("contenido", "Local 1 - 0 Visitante"));
        ShadowLooper.idleMainLooper();
        assertEquals("MatchNotifications", assertPosted(125, "Gol", "Local 1 - 0 Visitante"));
        assertNotNull(manager().getNotificationChannel("MatchNotifications"));
    }

    @Test
    public void pushMessagePostsItsTitleAndBodyOnItsChannel() {
        Bundle bundle = new Bundle();
        // gcm.n.e set to 1 marks the bundle as a notification message, so RemoteMessage exposes
        // the gcm.n title and body as its notification.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Partido");
        bundle.putString("gcm.n.body", "Empieza en 15 minutos");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The service posts this one under id 0.
        service.onMessageReceived(new RemoteMessage(bundle));
        assertEquals("channel_id", assertPosted(0, "Partido", "Empieza en 15 minutos"));
        assertNotNull(manager().getNotificationChannel("channel_id"));
    }
}
