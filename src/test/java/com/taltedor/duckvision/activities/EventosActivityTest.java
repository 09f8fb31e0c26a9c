/*
 * Robolectric tests of EventosActivity. start() passes a domain, one live channel whose URL still
 * holds the {dominio} placeholder, and a calendar list. calendar() then switches the bottom
 * navigation to the calendar tab. The tests check how the live row hands off to
 * ViewEventosLiveActivity, which rows and in which order the calendar keeps, and how a calendar
 * link is opened by its scheme.
 */
package com.taltedor.duckvision.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltedor.duckvision.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import models.Channel;
import models.EventItem;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen 1200dp high makes room for the list to lay out all six expected calendar rows at once,
 * since row() can reach only view holders that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class EventosActivityTest {
    private static String day(int plus) {
        return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    private static EventItem event(String title, String date, String time, String url) {
        // The date comes last in EventItem's arguments and the time third, so the helper reorders
        // its parameters to match.
        return new EventItem(title, "Fútbol", time, "Liga", url, date);
    }

    private static EventosActivity start(EventItem... calendar) {
        // The live channel's URL keeps the {dominio} placeholder. The domain travels as a separate
        // extra and is substituted later by ViewEventosLiveActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventosActivity.class)
                .putExtra("dominio", "tv.example")
                .putExtra("listaEventosRbLive", new ArrayList<>(Arrays.asList(new Channel("Canal 1", "https://{dominio}/live/1"))))
                .putExtra("listaCalendarioEvento", new ArrayList<>(Arrays.asList(calendar)));
        EventosActivity activity = Robolectric.buildActivity(EventosActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RecyclerView.ViewHolder row(EventosActivity activity, int position) {
        // Idles first, so a tab switch or click that posted work has updated the list before its
        // holder is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recyclerViewPartidos);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static EventosActivity calendar(EventItem... events) {
        EventosActivity activity = start(events);
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.bottom_calendario);
        return activity;
    }

    @Test
    public void liveRowOpensTheLiveEventWithItsUrlAndDomain() {
        EventosActivity activity = start();
        // The activity shows a notice dialog on start. Confirming it stores a start count of 1
        // under prefsEvento.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getSharedPreferences("prefsEvento", Context.MODE_PRIVATE).getInt("startCount", 0));

        // Row 0 of the live list is the single channel passed in start().
        row(activity, 0).itemView.performClick();
        assertEquals("Viendo evento en Canal 1", ShadowToast.getTextOfLatestToast());
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewEventosLiveActivity.class.getName(), live.getComponent().getClassName());
        // The URL is passed on with the placeholder still in it.
        assertEquals("https://{dominio}/live/1", live.getStringExtra("url"));
        assertEquals("tv.example", live.getStringExtra("dominio"));
    }

    @Test
    public void calendarShowsTodayFromThreeHoursAgoThenLaterDaysInOrder() {
        TimeZone saved = TimeZone.getDefault();
        // A zone where it is now between 12:00 and 13:00, so the cut-off (now - 3 h) is 09:00-10:00.
        int hours = Math.floorMod(12 - LocalTime.now(ZoneOffset.UTC).getHour() + 11, 24) - 11;
        // Picks the whole-hour offset in -11 to 12 that makes the local hour 12. For example, at
        // 15:xx UTC the formula gives floorMod(8, 24) - 11 = -3, so local time is 12:xx. At 02:xx
        // UTC it gives 21 - 11 = 10.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(hours)));
        try {
            // day() runs after the default zone changes, so 'today' is the date in the shifted
            // zone.
            EventosActivity activity = calendar(
                    event("mañana PD", day(1), "PD", "x"),
                    event("hoy PD", day(0), "PD", "x"),
                    event("pasado", day(2), "08:00", "x"),
                    event("hoy 14", day(0), "14:00", "x"),
                    event("mal", day(0), "9:30", "x"),
                    event("hoy 08", day(0), "08:00", "x"),
                    event("ayer", day(-1), "20:00", "x"),
                    event("mañana 09", day(1), "09:00", "x"),
                    event("hoy 10:30", day(0), "10:30", "x"));
            // Today keeps 10:30 and 14:00 but not 08:00, which is before the 09:00-10:00 cut-off.
            // '9:30' is missing even when the cut-off is earlier than 09:30, so a one-digit hour
            // is not shown. Yesterday is dropped, and later days keep every time. Within each day,
            // PD comes after the timed rows.
            String[] expected = {"hoy 10:30", "hoy 14", "hoy PD", "mañana 09", "mañana PD", "pasado"};
            RecyclerView list = activity.findViewById(R.id.recyclerViewPartidos);
            assertEquals(expected.length, list.getAdapter().getItemCount());
            for (int i = 0; i < expected.length; i++) {
                assertEquals(expected[i], ((TextView) row(activity, i).itemView.findViewById(R.id.event_title)).getText().toString());
            }
        } finally {
            // Restores the default zone even when an assertion fails, so later tests in the same
            // JVM see the real zone.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void aLinkOpensHttpInTheWebPageAndOthersInAceStream() {
        // Both events fall on the same later day, so they are ordered 18:00 then 19:00.
        EventosActivity activity = calendar(event("Web", day(1), "18:00", "https://web.example/e"),
                event("Ace", day(1), "19:00", "acestream://abc123"));
        row(activity, 0).itemView.performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        // For the http row, the link opens only after the details dialog's positive button is
        // pressed.
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://web.example/e", web.getStringExtra("url"));

        row(activity, 1).itemView.findViewById(R.id.event_action).performClick();
        Intent ace = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.acestream.action.start_content", ace.getAction());
        assertEquals("acestream:?content_id=abc123", ace.getDataString());
    }
}
