/*
 * Collects the static calls that need API 26 or later: enter picture-in-picture, build and set up
 * the notification channel, and trim and format the match times. The constructor is private
 * because nothing should create an instance.
 */
package androidx.media3.exoplayer;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * Static calls of API 26 and later, kept apart so that callers check the SDK level first.
 * z/B/C/D: NotificationService's channel "mi_canal_id". m/A: the display of ChannelLoadTask's
 * match dates.
 */
public final class a_2 {
    private a_2() {
    }

    /** Puts the activity into picture-in-picture mode. */
    public static void u(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }

    public static NotificationChannel z() {
        // Uses the same channel id that notifications must be posted to. Default importance makes
        // a sound but does not pop up.
        return new NotificationChannel("mi_canal_id", "Notificaciones", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void B(NotificationChannel channel) {
        channel.setDescription("Avisos de DuckVision");
    }

    public static void C(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void D(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static LocalDateTime m(LocalDateTime dateTime) {
        // Drops seconds and nanoseconds, so 20:45:37 becomes 20:45.
        return dateTime.truncatedTo(ChronoUnit.MINUTES);
    }

    public static DateTimeFormatter A() {
        // Two-digit day and month, then a 24-hour hour and minute, with no year.
        return DateTimeFormatter.ofPattern("dd/MM HH:mm");
    }
}
