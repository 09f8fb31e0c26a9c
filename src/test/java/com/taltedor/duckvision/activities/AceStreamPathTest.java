/*
 * Robolectric tests of the AceStream path. MainActivity's section button starts CargaActivity with
 * the database settings, and CargaActivity loads lists from the test database and starts
 * AceStreamActivity with them as serializable extras. The tests then check how AceStreamActivity
 * filters and opens them. OnlinePathTest reuses the static helpers clickSection, awaitStart and
 * clickRow. awaitStart and clickRow idle the main looper by hand, because Robolectric runs posted
 * work only then. The tests that go through CargaActivity's loading need the MariaDB of
 * TestDatabase filled from sql/current.sql.
 */
package com.taltedor.duckvision.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltedor.duckvision.MainActivity;
import com.taltedor.duckvision.R;
import com.taltedor.duckvision.TestDatabase;
import com.taltedor.duckvision.items.AceCanal;
import com.taltedor.duckvision.items.AceCanal2;
import com.taltedor.duckvision.items.AceCodigo;
import com.taltedor.duckvision.items.AceEvento;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AceStreamPathTest {

    /** Starts MainActivity, clicks one of its section buttons and returns the intent it starts. */
    static Intent clickSection(int button) {
        // setup() takes the activity through create, start and resume, so its buttons exist and
        // have their listeners.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the permission request
        // The loop above empties the queue of started intents, so the intent read after the click
        // is the one this button started.
        main.findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The next activity an activity starts, waiting for its AsyncTask. */
    static Intent awaitStart(Activity activity) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about 10 seconds). Each pass idles the main looper,
        // so work posted back from the background thread can run and start the next activity.
        // Gives null if nothing has started by then.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        return null;
    }

    static void clickRow(RecyclerView rv, int position) {
        ShadowLooper.idleMainLooper();
        // Without a measure and layout, the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null. A position below the 1920-pixel-high area
        // also has no holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String inUtc(ZonedDateTime time) {
        // Gives day/month/year, 24-hour time and the literal UTC, converting the instant first, so
        // the text stays the same whatever the default zone is.
        return time.withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm 'UTC'"));
    }

    /**
     * listaCanales2 is always an empty list here, so only the events, the channels and the guide
     * vary between tests.
     */
    private static Intent aceIntent(ArrayList<AceEvento> events, ArrayList<AceCanal> channels, ArrayList<AceCodigo> guide) {
        return new Intent().putExtra("listaEventos", events).putExtra("listaCanales", channels)
                .putExtra("listaCanales2", new ArrayList<AceCanal2>()).putExtra("listaGuide", guide);
    }

    @Test
    public void aceStreamButtonLoadsTheListsAndOpensAceStreamActivity() throws Exception {
        // Needs the database rows first, since CargaActivity reads them through the settings that
        // the button passes on.
        TestDatabase.load("sql/current.sql");
        Intent carga = clickSection(R.id.tv_btn_acestream);
        assertEquals(CargaActivity.class.getName(), carga.getComponent().getClassName());
        // Opcion 0 selects the AceStream lists. OnlinePathTest's online button sends 1.
        assertEquals(0, carga.getIntExtra("Opcion", -1));
        assertEquals(TestDatabase.URL, carga.getStringExtra("url_bbdd"));
        assertEquals(TestDatabase.USER, carga.getStringExtra("user_bbdd"));
        assertEquals(TestDatabase.PASSWORD, carga.getStringExtra("pass_bbdd"));
        assertEquals("http://127.0.0.1:8080/roja/", carga.getStringExtra("web_roja"));

        CargaActivity loading = Robolectric.buildActivity(CargaActivity.class, carga).setup().get();
        assertEquals("Novedades: canales actualizados", ((TextView) loading.findViewById(R.id.textViewNovedad)).getText().toString());
        // The lists arrive as serializable ArrayList extras under the same keys that aceIntent
        // builds for the other tests.
        Intent ace = awaitStart(loading);
        assertEquals(AceStreamActivity.class.getName(), ace.getComponent().getClassName());
        assertEquals(3, ((ArrayList<?>) ace.getSerializableExtra("listaEventos")).size());
        assertEquals(new AceCanal("M+ LaLiga", "acestream://0a1b2c3d4e5f"), ((ArrayList<?>) ace.getSerializableExtra("listaCanales")).get(0));
        assertEquals(new AceCanal2("Movistar Deportes", "acestream://aa11,acestream://bb22"), ((ArrayList<?>) ace.getSerializableExtra("listaCanales2")).get(0));
        assertEquals(2, ((ArrayList<?>) ace.getSerializableExtra("listaGuide")).size());

        AceStreamActivity screen = Robolectric.buildActivity(AceStreamActivity.class, ace).setup().get();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.rvGroup)).getAdapter().getItemCount());
    }

    @Test
    public void withoutDatabaseSettingsCargaGoesBackToMainAndLoadsNothing() throws Exception {
        // No database extras at all, only Opcion, so CargaActivity goes back during setup instead
        // of loading.
        CargaActivity loading = Robolectric.buildActivity(CargaActivity.class, new Intent().putExtra("Opcion", 0)).setup().get();
        Intent back = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // Waits and idles after going back, to show that no background load finishes later and
        // starts another activity.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void eventListKeepsRunningAndComingEventsOnly() {
        ZonedDateTime now = ZonedDateTime.now();
        // The two past starts, 150 and 190 minutes ago, bound the point at which a running event
        // drops out. A time that doesn't parse is dropped as well.
        ArrayList<AceEvento> events = new ArrayList<>(Arrays.asList(
                new AceEvento("running", inUtc(now.minusMinutes(150)), "g", "c", "x"),
                new AceEvento("over", inUtc(now.minusMinutes(190)), "g", "c", "x"),
                new AceEvento("coming", inUtc(now.plusDays(1)), "g", "c", "x"),
                new AceEvento("unparsed", "mañana a las 20:00", "g", "c", "x")));
        AceStreamActivity screen = Robolectric.buildActivity(AceStreamActivity.class,
                aceIntent(events, new ArrayList<>(), new ArrayList<>())).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rvGroup);
        // Only running and coming remain, in the order they were given.
        assertEquals(2, rv.getAdapter().getItemCount());
        // clickRow also lays out the list, so the row-1 holder read below exists.
        clickRow(rv, 1);
        assertEquals("coming", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.eventName)).getText().toString());
    }

    @Test
    public void aPickedChannelOpensItsLinkByKind() {
        String start = inUtc(ZonedDateTime.now().plusHours(1));
        // The last argument lists the event's channels one per line. The dialog is expected to
        // show the second line's 'Espa HD' as 'Español'.
        ArrayList<AceEvento> events = new ArrayList<>(Arrays.asList(new AceEvento("Derbi", start, "LaLiga", "España", "Canal Dos\nM+ LaLiga -> Espa HD")));
        ArrayList<AceCanal> channels = new ArrayList<>(Arrays.asList(new AceCanal("web", "http://127.0.0.1:8080/dazn"),
                new AceCanal("live", "stream/eurosport.acelive")));
        ArrayList<AceCodigo> guide = new ArrayList<>(Arrays.asList(new AceCodigo("M+ LaLiga", "acestream://0a1b2c"), new AceCodigo("Canal Dos", "acestream://dd44")));
        AceStreamActivity screen = Robolectric.buildActivity(AceStreamActivity.class, aceIntent(events, channels, guide)).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rvGroup);

        // acestream:// from the event's channel dialog (one channel a line), through the guide
        String[] codes = {"dd44", "0a1b2c"};
        // Clicking a dialog item closes the dialog, so each pass opens it again from row 0 before
        // picking the next item.
        for (int pick = 0; pick < codes.length; pick++) {
            clickRow(rv, 0);
            ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(2, options.getAdapter().getCount());
            assertEquals("Canal Dos", options.getAdapter().getItem(0));
            assertEquals("M+ LaLiga -> Español", options.getAdapter().getItem(1));
            // A null view is enough here, because the dialog's list click handler is given only
            // the position.
            options.performItemClick(null, pick, 0);
            // The click's handling runs on the main looper, so it must be idled before the started
            // intent is read.
            ShadowLooper.idleMainLooper();
            Intent ace = shadowOf(screen).getNextStartedActivity();
            assertEquals("org.acestream.action.start_content", ace.getAction());
            assertEquals("acestream:?content_id=" + codes[pick], ace.getDataString());
        }

        // http -> WebActivity
        ((BottomNavigationView) screen.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_channels);
        // The same RecyclerView now holds the channels tab. Row 0 is the http link, and row 1 is
        // the .acelive file.
        clickRow(rv, 0);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/dazn", web.getStringExtra("url"));

        // .acelive without the AceStream app -> snackbar; with it -> the app
        clickRow(rv, 1);
        // Nothing in the package manager handles this link yet, so no activity starts and only the
        // snackbar text shows.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("No se encontró la app AceStream",
                ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Registers an activity of the org.acestream.media package for ACTION_VIEW of video types
        // in Robolectric's package manager, so the second click can resolve a player.
        ComponentName player = new ComponentName("org.acestream.media", "org.acestream.media.Player");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addDataType throws a checked exception, so it is rethrown as an AssertionError to fail
        // the test.
        try { filter.addDataType("video/*"); } catch (IntentFilter.MalformedMimeTypeException e) { throw new AssertionError(e); }
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(player, filter);
        clickRow(rv, 1);
        // With a player present, the raw .acelive link is sent to that package unchanged.
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals("org.acestream.media", live.getPackage());
        assertEquals("stream/eurosport.acelive", live.getDataString());
    }
}
