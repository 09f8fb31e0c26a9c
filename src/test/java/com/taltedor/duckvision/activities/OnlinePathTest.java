/*
 * Robolectric tests of the online path. MainActivity's online button leads through CargaActivity,
 * which loads channels from the test database, to OnlineActivity. The tests check that
 * OnlineActivity sends .m3u8 links to ExoPlayerActivity and other links to WebActivity, that
 * search and tab switches change the list and which channel a row plays, and how back moves
 * through the web tab's history. The shared helpers come from AceStreamPathTest.
 */
package com.taltedor.duckvision.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taltedor.duckvision.MainActivity;
import com.taltedor.duckvision.R;
import com.taltedor.duckvision.TestDatabase;
import com.taltedor.duckvision.items.OnlineCanal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static com.taltedor.duckvision.activities.AceStreamPathTest.awaitStart;
import static com.taltedor.duckvision.activities.AceStreamPathTest.clickRow;
import static com.taltedor.duckvision.activities.AceStreamPathTest.clickSection;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnlinePathTest {

    /**
     * Two of the three channels end in .m3u8 and one doesn't, so the tests cover both ways a
     * channel is opened.
     */
    private static OnlineActivity start() {
        ArrayList<OnlineCanal> channels = new ArrayList<>(Arrays.asList(
                new OnlineCanal("La 1", "http://127.0.0.1:8080/la1/playlist.m3u8"),
                new OnlineCanal("Teledeporte", "http://127.0.0.1:8080/tdp"),
                new OnlineCanal("Gol Play", "http://127.0.0.1:8080/golplay/index.m3u8")));
        Intent intent = new Intent().putExtra("listaOnlineCanales", channels).putExtra("web_roja", "http://127.0.0.1:8080/roja/");
        return Robolectric.buildActivity(OnlineActivity.class, intent).setup().get();
    }

    @Test
    public void onlineButtonLoadsTheChannelsAndOpensOnlineActivity() throws Exception {
        TestDatabase.load("sql/current.sql");
        Intent carga = clickSection(R.id.tv_btn_online);
        // Opcion 1 selects the online channels, where the AceStream path uses 0.
        assertEquals(1, carga.getIntExtra("Opcion", -1));
        CargaActivity loading = Robolectric.buildActivity(CargaActivity.class, carga).setup().get();
        Intent online = awaitStart(loading);
        assertEquals(OnlineActivity.class.getName(), online.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/roja/", online.getStringExtra("web_roja"));
        assertEquals(new OnlineCanal("La 1", "http://127.0.0.1:8080/la1/playlist.m3u8"),
                ((ArrayList<?>) online.getSerializableExtra("listaOnlineCanales")).get(0));

        OnlineActivity screen = Robolectric.buildActivity(OnlineActivity.class, online).setup().get();
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rvGroup)).getAdapter().getItemCount());
        // The banner container receives exactly one child view, even though the ads stub never
        // fills an ad.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void playingOpensHlsInTheExoPlayerAndOtherUrlsInWebActivity() {
        OnlineActivity screen = start();
        RecyclerView rv = screen.findViewById(R.id.rvGroup);
        clickRow(rv, 0);
        Intent exo = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), exo.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/la1/playlist.m3u8", exo.getStringExtra("url"));
        clickRow(rv, 1);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/tdp", web.getStringExtra("url"));
        // Non-HLS channels also carry the web extra flipax, which WebActivityTest shows gives
        // WebActivity its custom client.
        assertEquals("flipax", web.getStringExtra("web"));
    }

    @Test
    public void searchNarrowsTheListAndARowPlaysItsOwnChannel() {
        OnlineActivity screen = start();
        RecyclerView rv = screen.findViewById(R.id.rvGroup);
        SearchView search = screen.findViewById(R.id.searchView);
        search.setQuery("gol", false);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Row 0 of the narrowed list must play Gol Play's own link, not that of the first channel
        // in the full list.
        clickRow(rv, 0);
        assertEquals("http://127.0.0.1:8080/golplay/index.m3u8", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));

        // after a tab switch, clearing the search brings every channel back
        BottomNavigationView nav = screen.findViewById(R.id.bottom_nav);
        // Switches to the web tab and back, so the clear that follows is checked after the list
        // has been hidden and shown again.
        nav.setSelectedItemId(R.id.nav_online_web);
        nav.setSelectedItemId(R.id.nav_online_channels);
        search.setQuery("", false);
        assertEquals(3, rv.getAdapter().getItemCount());
        // With the full list back, row 1 is again Teledeporte.
        clickRow(rv, 1);
        assertEquals("http://127.0.0.1:8080/tdp", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void backWalksTheWebHistoryThenReturnsToMain() {
        OnlineActivity screen = start();
        ((BottomNavigationView) screen.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.nav_online_web);
        WebView webView = screen.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rvGroup).getVisibility());
        // The web tab loads the web_roja extra.
        assertEquals("http://127.0.0.1:8080/roja/", shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView does not record loadUrl calls as history, so two entries are pushed
        // by hand to give back a page to return to.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:8080/roja/");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:8080/roja/partido");

        // The first back returns to the previous page and keeps the activity open.
        screen.onBackPressed();
        assertEquals("http://127.0.0.1:8080/roja/", webView.getUrl());
        assertFalse(screen.isFinishing());
        // With no history left, back finishes the activity and starts MainActivity.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
