/*
 * Drives the live-matches screen the way a user reaches it. Each test loads a fixture into the
 * test database, builds the chooser, clicks its EnVivo option and starts InLiveActivity with the
 * intent that click recorded. Loading runs off the main thread, so start polls the loading group
 * and idles the main looper until the group is gone; only then do rows and dialogs exist. Small
 * helpers read row views, dialog titles and texts for the checks on the banner, the first-run
 * notice, the list, stream opening and the fallback without settings.
 */
package com.taltedor.duckvision;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Live matches, opened by the chooser's EnVivo option with the remote values for runs. */
@RunWith(RobolectricTestRunner.class)
public class InLiveActivityTest {
    /**
     * The fixture is loaded before the chooser is built, so the rows and values it reads are in
     * place. The loop waits at most 20 seconds, sleeping 20 ms and idling the looper each time. It
     * returns even if loading never ends, leaving the later assertions to fail.
     */
    private static InLiveActivity start() throws Exception {
        TestDatabase.load("sql/inlive.sql");
        eleccionActivity chooser = Robolectric.buildActivity(eleccionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        chooser.findViewById(R.id.option_EnVivo).performClick();
        // The click only records the started intent; replaying it into buildActivity passes on
        // whatever extras the chooser put in it.
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        InLiveActivity activity = Robolectric.buildActivity(InLiveActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (activity.loadingGroup.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * throws for rows off screen.
     */
    private static View row(InLiveActivity activity, int position) {
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(AlertDialog dialog) {
        return text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMatchesOfTheLastTwoHoursAndLaterWithAUrlSortedAndTagged() throws Exception {
        InLiveActivity activity = start();
        assertTrue(((ViewGroup) activity.findViewById(R.id.vistaBanner)).getChildAt(0) instanceof MaxAdView);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Información InLive", title(notice));
        // Confirming stores esPrimeraVezLive as false. The next line reads it with a default of
        // true, so a missing key also fails.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.getSharedPreferences("PreferenciasDeUsuario", Context.MODE_PRIVATE)
                .getBoolean("esPrimeraVezLive", true));

        // Two rows survive: the matches that pass the time window and have a URL. The first
        // carries the live tag in its teams text.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals("Local - VS - Visitante (En Directo)", text(row(activity, 0), R.id.tv_teams));
        assertEquals("Canal 1", text(row(activity, 0), R.id.tv_channel));
        assertEquals("Tarde - VS - Noche", text(row(activity, 1), R.id.tv_teams));
        // the shields' addresses answer nothing, so Glide shows the error image
        ImageView shield = row(activity, 1).findViewById(R.id.img_home_shield);
        // Glide loads asynchronously, so wait up to 10 seconds for any drawable before checking
        // that it came from the error resource.
        long end = System.currentTimeMillis() + 10000;
        while (shield.getDrawable() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(R.drawable.error_image, shadowOf(shield.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRowOpensItsOwnStreamAndNoUrlGetsTheNoticeDialog() throws Exception {
        InLiveActivity activity = start();
        row(activity, 0).performClick();
        ShadowLooper.idleMainLooper();
        Intent exo = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoActivity.class.getName(), exo.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/live/1.m3u8", exo.getStringExtra("STREAM_URL"));

        // within five minutes of the last interstitial the stream opens at once
        activity.lastInterstitialTime = System.currentTimeMillis();
        // Because the stamp is now, the click falls inside that window and the intent is queued
        // without idling the looper.
        row(activity, 1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Web.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/partido", web.getStringExtra("enlace"));

        // A null URL must show the dialog; assertNull confirms that no activity was queued as
        // well.
        activity.openStream(null);
        assertEquals("No hay emisión", title((AlertDialog) ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutDatabaseSettingsItSendsBackToTheChooser() {
        // Started directly, without the chooser's intent, the activity shows the reload dialog and
        // starts the chooser again.
        InLiveActivity activity = Robolectric.buildActivity(InLiveActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.VolverRecargar), title((AlertDialog) ShadowDialog.getShownDialogs().get(0)));
        assertEquals(eleccionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
