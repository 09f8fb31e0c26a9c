/*
 * Robolectric tests of AceActivity, driven as a user would drive it. start runs the ace.sql script
 * and any extra statements through TestDatabase, then opens the activity from the chooser's
 * AceStream option, so it gets the Intent the chooser built. Loading runs on AsyncTask's serial
 * executor, so loaded waits for it and runs what it posted before any list is read. row, pick and
 * button click a list row, a dialog item or a dialog button, then idle the looper so the click's
 * effects show. The default time zone is reset after each test because loading changes it for the
 * whole process.
 */
package com.taltedor.duckvision;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The earlier version's events screen, opened by the chooser after it read the remote values. */
@RunWith(RobolectricTestRunner.class)
public class AceActivityTest {
    /**
     * Set by start, or directly by a test that skips the chooser; every helper below reads it.
     */
    private AceActivity a;

    /** Waits for the loading tasks (AsyncTask's serial executor), then runs what they posted. */
    private static void loaded() throws Exception {
        // The serial executor runs one task at a time in order, so this countdown runs only after
        // every loading task queued before it has finished. The 20 second limit fails the test
        // instead of hanging.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // onPostExecute and other posted work sit on the main looper until the test idles it.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void restoreZone() throws Exception {
        // Waits for any task a test left running, so none can change the zone after it is reset.
        loaded();
        TimeZone.setDefault(null); // DataLoadTask set CET for the process
    }

    private void start(String... statements) throws Exception {
        // Extra statements change ace.sql's data for one case, as DROP TABLE avcode does below.
        TestDatabase.load("sql/ace.sql");
        TestDatabase.execute(statements);
        eleccionActivity chooser = Robolectric.buildActivity(eleccionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The activity is built from the Intent the chooser started, so it sees the same extras a
        // real launch would.
        chooser.findViewById(R.id.option_AceStream).performClick();
        a = Robolectric.buildActivity(AceActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        loaded();
    }

    private String events() {
        StringBuilder s = new StringBuilder();
        // Each event name gets a trailing semicolon, so two events give "A;B;" and whole lists
        // compare as one string.
        for (app.events.MatchInfo m : a.filteredEventsList) s.append(m.event).append(';');
        return s.toString();
    }

    private void row(int position) {
        a.listView.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * getLatestDialog returns the most recently created dialog, so a call after a click reads the
     * dialog that click opened.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(int position) {
        dialog().getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static void button(AlertDialog d, int which) {
        d.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Formats the next started Intent as its action and data. It throws NullPointerException when
     * nothing was started.
     */
    private String next() {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getAction() + " " + i.getDataString();
    }

    /**
     * Selecting the item fires the navigation listener as a tap would, switching the list's page.
     */
    private void page(int id) {
        ((BottomNavigationView) a.findViewById(R.id.bottom_navigation)).setSelectedItemId(id);
    }

    @Test
    public void withoutDatabaseSettingsTheRestartDialogAndTheChooser() throws Exception {
        // Built without the chooser's Intent, so the activity has no connection data to load with.
        a = Robolectric.buildActivity(AceActivity.class).setup().get();
        loaded();
        assertEquals("Faltan los datos de conexión. Vuelve a elegir una opción.", message((AlertDialog) ShadowDialog.getShownDialogs().get(0)));
        assertEquals(eleccionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull("nothing is loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingShowsTheEventsOfTheWindowReadAsCetAndFillsTheSearchList() throws Exception {
        start();
        // 30 minutes after UTC now is in the window only when read as CET
        assertEquals("REAL MADRID - SEVILLA;LAKERS - CELTICS;", events());
        assertSame(a.filteredAdapter, a.listView.getAdapter());
        assertEquals(View.VISIBLE, a.listView.getVisibility());
        assertEquals("CET", TimeZone.getDefault().getID());
        assertEquals(2, a.searchAdapter.getCount()); // the row without a date is left out
        View search = a.searchAdapter.getView(0, null, a.listView);
        assertEquals("BETIS - CADIZ", ((TextView) search.findViewById(R.id.text_event)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBottomNavigationListsNamesFiltersAndStartsChannels() throws Exception {
        start();
        // The channel page shows names through listAdapter, and clicking row 1 starts the second
        // channel by its code.
        page(R.id.page_canales);
        assertSame(a.listAdapter, a.listView.getAdapter());
        assertEquals("Canal Dos", a.listAdapter.getItem(1));
        row(1);
        // The second channel's code from ace.sql becomes the content_id of the start_content
        // action.
        assertEquals("org.acestream.action.start_content acestream:?content_id=c0de02", next());
        page(R.id.page_deportes);
        row(0); // SIN FILTRO
        assertEquals("REAL MADRID - SEVILLA;LAKERS - CELTICS;PSG - MILAN;", events());
        page(R.id.page_competiciones);
        row(1); // LA LIGA
        assertEquals("REAL MADRID - SEVILLA;", events());
        // The live page shows only the two events of the first load, while the unfiltered sports
        // page also listed PSG - MILAN.
        page(R.id.page_InLive);
        assertEquals("REAL MADRID - SEVILLA;LAKERS - CELTICS;", events());
    }

    @Test
    public void favouritesAreChosenSavedAndFilterTheList() throws Exception {
        start();
        // With nothing saved, the favourites page holds only the row that invites adding, and
        // clicking it opens the chooser dialogs.
        page(R.id.page_favoritos);
        assertEquals("Añade FAVORITOS (HAZ CLICK AQUI);", events());
        row(0);
        pick(0); // Equipo
        pick(0); // REAL MADRID
        pick(4); // PSG
        // Each pick toggles one name and the positive button saves the set. The first round saves
        // teams; the second, opened from the options menu, saves competitions.
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.AddFavorito));
        pick(1); // Competicion
        pick(1); // CHAMPIONS LEAGUE
        pick(4); // USA NBA
        button(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Set equality ignores order, so only which names were checked matters.
        assertEquals(Set.of("REAL MADRID", "PSG"), PreferenceManager.getDefaultSharedPreferences(a).getStringSet("deportes_fav", null));
        assertEquals(Set.of("CHAMPIONS LEAGUE", "USA NBA"), PreferenceManager.getDefaultSharedPreferences(a).getStringSet("categorias_fav", null));
        // Leaving the favourites page and coming back rebuilds it from the saved sets.
        page(R.id.page_InLive);
        page(R.id.page_favoritos);
        // PSG - MILAN matches a team and a competition: one row
        assertEquals("Añade FAVORITOS (HAZ CLICK AQUI);REAL MADRID - SEVILLA;LAKERS - CELTICS;PSG - MILAN;", events());
    }

    @Test
    public void anEventsChannelIsLookedUpAndOpenedInAceStream() throws Exception {
        start();
        // Row 0's channel dialog has three entries, and picking the third starts the stream with
        // the selected-player extra.
        row(0);
        assertEquals(3, dialog().getListView().getCount()); // -> ES, 1, 2
        pick(2);
        Intent ace = shadowOf(a).getNextStartedActivity();
        assertEquals("acestream:?content_id=id-av2", ace.getDataString());
        assertEquals("{\"type\": 3}", ace.getStringExtra("org.acestream.EXTRA_SELECTED_PLAYER"));
        row(1);
        pick(1); // 3: no av3 in avcode
        assertEquals("Código no disponible", ShadowToast.getTextOfLatestToast());
        // checkActivities(true) makes startActivity throw when no installed app can handle the
        // Intent, which is what leads the activity to show its install dialog here.
        shadowOf(a.getApplication()).checkActivities(true);
        row(0);
        pick(1);
        assertEquals("Instala AceStream para ver este evento.", message(dialog()));
    }

    @Test
    public void withoutTheAvCodesAPickedChannelHasNoCode() throws Exception {
        try {
            // Dropping avcode makes the lookup fail the same way a missing code does. The finally
            // reloads schema.sql so later tests get the table back even after a failed assertion.
            start("DROP TABLE avcode");
            row(0);
            pick(2);
            assertEquals("Código no disponible", ShadowToast.getTextOfLatestToast());
        } finally {
            TestDatabase.load("schema.sql");
        }
    }

    @Test
    public void theOptionsMenu() throws Exception {
        start();
        // Each item starts a VIEW Intent, read in order by next. The update items are matched by
        // pattern, so only their file names are fixed.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.Telegram));
        assertEquals("android.intent.action.VIEW https://t.me/example_channel", next());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.ActualizaAPP));
        assertTrue(next().matches("android.intent.action.VIEW https://.*/download.php"));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.ActualizaAce));
        assertTrue(next().matches("android.intent.action.VIEW https://.*/AceStream.apk"));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.Idioma));
        // Choosing the second language recreates the activity, so the field still holds the
        // destroyed instance. Its adapter still renders rows, now with the English sport name.
        pick(1); // English
        assertEquals("en", a.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(a.isDestroyed()); // recreated
        View row = a.filteredAdapter.getView(0, null, a.listView);
        assertEquals("REAL MADRID - SEVILLA (Football)", ((TextView) row.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void theFirstRunDialogThePermissionResultAndTheBanner() throws Exception {
        start();
        // The first-run dialog is still open after loading. Each button closes it, which is why
        // show is called again before the next button.
        AlertDialog first = dialog();
        button(first, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(next().matches("android.intent.action.VIEW https://.*/AceStream.apk"));
        first.show();
        button(first, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(first.isShowing());
        first.show();
        button(first, DialogInterface.BUTTON_POSITIVE);
        // The positive button records in PreferenciasDeUsuario that the first run is over.
        assertFalse(a.getSharedPreferences("PreferenciasDeUsuario", 0).getBoolean("esPrimeraVezAceStream", true));
        // Request code 1 with a denied result (-1, PERMISSION_DENIED) for the notification
        // permission must bring up the dialog about missing alerts.
        a.onRequestPermissionsResult(1, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{-1});
        assertEquals("No recibirás avisos de los partidos.", message(dialog()));
        // The ad view as the banner container's first child shows the banner was added during
        // setup.
        assertTrue(((android.view.ViewGroup) a.findViewById(R.id.vistaBanner)).getChildAt(0) instanceof MaxAdView);
    }
}
