/*
 * Exercises the internal IPTV screen against a local HTTP server and the test database. Before
 * each test, a server on a free loopback port answers every request with an empty 200, the iptv
 * fixture is loaded, and {port} in both channel tables' urls and logo columns becomes that port,
 * so stored addresses reach the server. start opens the screen through the chooser's Interno
 * option and waits for loading to end. await, names, row, dialog and opened all idle the main
 * looper so that background results are posted before they are read.
 */
package com.taltedor.duckvision;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The IPTV screen, opened by the chooser's "Interno" option with the remote values file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class InternoActivityTest {
    /**
     * Created before each test and stopped after it. Its port differs per run, which is why
     * expected addresses are built from getAddress().
     */
    private HttpServer server;

    @Before
    public void serveStreamsAndLoadRows() throws Exception {
        // Port 0 lets the system pick a free port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends no body, so every path under the root answers 200 with nothing
            // to read.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        TestDatabase.load("sql/iptv.sql");
        try (Connection c = DriverManager.getConnection(TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD)) {
            for (String table : new String[]{"lista_canales", "lista_xxx"}) {
                // The table name is concatenated because a bind parameter cannot stand for an
                // identifier; only the port is bound, once for each column.
                PreparedStatement s = c.prepareStatement("UPDATE " + table + " SET urls = REPLACE(urls, '{port}', ?), logo = REPLACE(logo, '{port}', ?)");
                s.setString(1, "" + server.getAddress().getPort());
                s.setString(2, "" + server.getAddress().getPort());
                s.executeUpdate();
            }
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 seconds. The assignment in the loop
     * condition stops as soon as the check is true, before another sleep, and ok keeps the last
     * result for the assertion.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        for (int i = 0; i < 200 && !(ok = done.getAsBoolean()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ok);
    }

    private static internoActivity start() throws Exception {
        eleccionActivity chooser = Robolectric.buildActivity(eleccionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        chooser.findViewById(R.id.option_Interno).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        internoActivity activity = Robolectric.buildActivity(internoActivity.class, intent).setup().get();
        // await fails the test if the loading group is still shown when its limit runs out.
        await(() -> activity.loadingGroup.getVisibility() == View.GONE);
        return activity;
    }

    private static List<String> names(internoActivity activity) {
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        // Reads adapter items, not child views, so cells that are not drawn still count; each item
        // is cast to app.events.Channel2 and the list keeps grid order.
        for (int i = 0; i < activity.channelGrid.getCount(); i++) names.add(((app.events.Channel2) activity.channelGrid.getItemAtPosition(i)).name);
        return names;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String title(Dialog dialog) {
        return text(dialog, androidx.appcompat.R.id.alertTitle);
    }

    /**
     * Idling first lets a dialog posted by a click appear before it is fetched.
     */
    private static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(internoActivity activity, int position) {
        ShadowLooper.idleMainLooper();
        return activity.matchRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The one-element array lets the lambda hand back the intent it found. getNextStartedActivity
     * removes what it returns, so each call sees only later starts.
     */
    private static Intent opened(internoActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void withoutDatabaseSettingsTheDialogAndTheChooser() {
        // Built without the chooser's intent, so there are no settings to load.
        internoActivity activity = Robolectric.buildActivity(internoActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.VolverRecargar),
                title(ShadowDialog.getShownDialogs().get(0)));
        assertEquals(eleccionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadsTheGridWithLogosAndNames() throws Exception {
        internoActivity activity = start();
        assertEquals("Cargando eventos y canales...", ((TextView) activity.findViewById(R.id.internoTextoLoading)).getText().toString());
        assertEquals(Arrays.asList("La 1", "Teledeporte", "Foro Deportes", "Cine Caido"), names(activity));
        GridView grid = activity.channelGrid;
        // Cells and logos arrive asynchronously, so wait until all four cells exist and the first
        // has a drawable. The logo response has no image body, and the first cell ends up showing
        // pato1_guay.
        await(() -> grid.getChildCount() == 4 && ((ImageView) grid.getChildAt(0).findViewById(R.id.channelImage)).getDrawable() != null);
        assertEquals("La 1", ((TextView) grid.getChildAt(0).findViewById(R.id.channelName)).getText().toString());
        assertEquals(R.drawable.pato1_guay, shadowOf(((ImageView) grid.getChildAt(0).findViewById(R.id.channelImage)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        internoActivity activity = start();
        // Setting the text triggers filtering; the upper-case query still matches both names that
        // contain it in other cases.
        activity.searchEditText.setText("DEPORTE");
        // Filtering may be posted, so wait until two channels remain.
        await(() -> names(activity).size() == 2);
        assertEquals(Arrays.asList("Teledeporte", "Foro Deportes"), names(activity));
    }

    @Test
    public void tabsShowCategoriesAndMatchesAndBackReturnsToTheChannels() throws Exception {
        internoActivity activity = start();
        BottomNavigationView menu = activity.bottomMenu;
        menu.setSelectedItemId(R.id.page_categorias);
        // Categories are compared as a set, except that XXX must be fourth; enter clicks row 3 for
        // that reason.
        List<?> categories = activity.secondaryItems;
        assertEquals(new HashSet<>(Arrays.asList("Generalistas", "Deportes", "Cine", "XXX")), new HashSet<>(categories));
        assertEquals("XXX", categories.get(3));
        // Clicking a category row fills the grid with that category's channels only.
        row(activity, categories.indexOf("Deportes")).performClick();
        assertEquals(Arrays.asList("Teledeporte", "Foro Deportes"), names(activity));
        // Back from a category selects the channel tab again and restores all four channels.
        activity.onBackPressed();
        assertEquals(R.id.page_canalesIPTV, menu.getSelectedItemId());
        assertEquals(4, names(activity).size());

        menu.setSelectedItemId(R.id.page_partidosIPTV);
        // The two matches come from the fixture's besoccer rows. The first shows its date as
        // day/month hour:minute.
        assertEquals(2, activity.matchRecycler.getAdapter().getItemCount());
        View first = row(activity, 0);
        assertEquals("Madrid - VS - Barcelona", ((TextView) first.findViewById(R.id.tv_teams)).getText().toString());
        assertEquals("01/06 18:30", ((TextView) first.findViewById(R.id.tv_datetime)).getText().toString());
        first.performClick();
        // The picker lists one channel for this match. Clicking it plays that channel's stream
        // from the local server.
        AlertDialog picker = dialog();
        assertEquals(activity.getString(R.string.CanalVer), title(picker));
        assertEquals(1, picker.getListView().getCount());
        picker.getListView().performItemClick(null, 0, 0);
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/la1.m3u8", opened(activity).getStringExtra("STREAM_URL"));
        // Back from the matches tab shows the grid again and hides the match list.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.channelGrid.getVisibility());
        assertEquals(View.GONE, activity.matchRecycler.getVisibility());
    }

    @Test
    public void matchesWithoutAnOffsetDateStillLoad() throws Exception {
        // Adds two matches to the fixture's two: one with a NULL datetime and one whose date has
        // no offset. All four must still load.
        TestDatabase.execute("INSERT INTO besoccer (homeTeam, awayTeam, datetime, id_canal) VALUES "
                + "('Osasuna', 'Girona', NULL, 'tdp'), ('Cadiz', 'Elche', '2025-06-03 20:00', 'tdp')");
        internoActivity activity = start();
        activity.bottomMenu.setSelectedItemId(R.id.page_partidosIPTV);
        assertEquals(4, activity.matchRecycler.getAdapter().getItemCount());
    }

    @Test
    public void aLongPressAddsOrRemovesAFavourite() throws Exception {
        internoActivity activity = start();
        GridView grid = activity.channelGrid;
        // Calls the listener directly with a null view. The position indexes the current list, so
        // 1 in the full grid is Teledeporte.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        assertEquals("Teledeporte añadido a favoritos", ShadowToast.getTextOfLatestToast());
        activity.bottomMenu.setSelectedItemId(R.id.page_favoritosIPTV);
        assertEquals(Arrays.asList("Teledeporte"), names(activity));
        // On the favourites tab Teledeporte is now at position 0, so the same long press removes
        // it and the list empties.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals("Teledeporte quitado de favoritos", ShadowToast.getTextOfLatestToast());
        assertEquals(0, names(activity).size());
    }

    /**
     * Clicks category row 3, which is XXX, types the password into the prompt and presses the
     * given button. It returns whatever dialog is latest afterwards.
     */
    private static AlertDialog enter(internoActivity activity, String password, int button) {
        row(activity, 3).performClick();
        AlertDialog prompt = dialog();
        assertEquals("Ingrese la contraseña", title(prompt));
        ((TextView) prompt.findViewById(R.id.passXXX)).setText(password);
        prompt.getButton(button).performClick();
        return dialog();
    }

    @Test
    public void theAdultCategoryAsksForItsPassword() throws Exception {
        internoActivity activity = start();
        activity.bottomMenu.setSelectedItemId(R.id.page_categorias);
        // With no password stored yet, the click shows a toast and the creation dialog instead of
        // the prompt.
        row(activity, 3).performClick();
        assertEquals("ESTABLEZCA una contraseña", ShadowToast.getTextOfLatestToast());
        AlertDialog create = dialog();
        assertEquals("Ingrese la nueva contraseña", title(create));
        ((TextView) create.findViewById(R.id.passXXX)).setText("1234");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Contraseña cambiada", ShadowToast.getTextOfLatestToast());

        // A wrong password shows the refusal toast. The right one with the negative button opens
        // the change dialog; with the positive button it lists the adult channels.
        enter(activity, "0000", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Acceso No autorizado", ShadowToast.getTextOfLatestToast());
        AlertDialog change = enter(activity, "1234", DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Ingrese la nueva contraseña", title(change));
        enter(activity, "1234", DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Adultos 1"), names(activity));
    }

    @Test
    public void playOpensTheFirstUrlThatAnswersOrTheErrorDialog() throws Exception {
        internoActivity activity = start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        GridView grid = activity.channelGrid;
        // Position 2 is Foro Deportes. Its address opens in the web activity rather than the
        // player.
        grid.performItemClick(null, 2, 2);
        Intent web = opened(activity);
        assertEquals(Activity_Web.class.getName(), web.getComponent().getClassName());
        assertEquals(local + "/foroactivo.com/canal", web.getStringExtra("enlace"));

        // No URL of position 3 answers, so the error dialog shows and no activity is started.
        grid.performItemClick(null, 3, 3);
        await(() -> activity.getString(R.string.ErrorURL).equals(title(dialog())));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Position 0's first answering URL is the local .m3u8 stream, which goes to the player.
        grid.performItemClick(null, 0, 0);
        Intent player = opened(activity);
        assertEquals(ExoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(local + "/la1.m3u8", player.getStringExtra("STREAM_URL"));
    }

    @Test
    public void firstRunNoticeAndBanner() throws Exception {
        internoActivity activity = start();
        ViewGroup banner = activity.findViewById(R.id.vistaBanner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof MaxAdView);
        // The notice is the latest dialog after the first start. Confirming it is remembered, so a
        // second start adds no shown dialog.
        AlertDialog notice = dialog();
        assertEquals("Informacion Reproductor Interno", title(notice));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
