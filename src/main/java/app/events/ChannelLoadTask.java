/*
 * Loads channel and match data from a remote SQL database over JDBC in the background, then fills
 * the calling activity's lists and reveals its views. The mode chosen at construction selects both
 * branches: 0 reads the futboltv table for InLiveActivity, and any other value reads four tables
 * for internoActivity. doInBackground runs loadFromDatabase off the main thread and writes the
 * results into fields of callbackRef. onPostExecute then runs updateUi on the main thread, which
 * reads and shows them through callerRef. Both activity references must be of the class the mode
 * expects, or the casts throw ClassCastException.
 */
package app.events;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.taltedor.duckvision.InLiveActivity;
import com.taltedor.duckvision.internoActivity;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

// AsyncTask que carga canales:
// mode 0 = InLiveActivity (partidos de futboltv)
// otro mode = internoActivity (allChannels + pendingChannels + cachedChannels)
public final class ChannelLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Fixed for the task's lifetime; 0 selects the InLiveActivity path in both loading and
     * display, and every other value selects the internoActivity path.
     */
    public final int mode;
    /**
     * Supplies the database credentials during loading and is the activity whose views updateUi
     * changes.
     */
    public final AppCompatActivity callerRef;

    public ChannelLoadTask(AppCompatActivity caller, AppCompatActivity callbackRef, int mode) {
        this.mode = mode;
        this.callerRef = caller;
        this.callbackRef = callbackRef;
    }

    /**
     * Receives the loaded lists; they are written from the background thread before onPostExecute
     * reads anything.
     */
    public final AppCompatActivity callbackRef;

    @Override
    public final Void doInBackground(Void... voids) {
        loadFromDatabase();
        return null;
    }

    public final void loadFromDatabase() {
        switch (mode) {
            case 0: {
                InLiveActivity cb = (InLiveActivity) callbackRef;
                InLiveActivity caller = (InLiveActivity) callerRef;
                // Starts empty, so a connection or query failure still hands the activity an empty
                // list instead of null.
                ArrayList<MatchInfo2> result = new ArrayList<>();
                // Mode 0 uses caller.dbName as the JDBC URL, while the other mode uses
                // caller.dbUrl.
                try (Connection conn = DriverManager.getConnection(
                        caller.dbName, caller.dbUser, caller.dbPassword)) {
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM futboltv");
                    while (rs.next()) {
                        MatchInfo2 m = new MatchInfo2();
                        m.homeTeam = rs.getString("homeTeam");
                        m.awayTeam = rs.getString("awayTeam");
                        m.channel = rs.getString("channel");
                        m.homeShield = rs.getString("homeShield");
                        m.awayShield = rs.getString("awayShield");
                        m.channelId = rs.getString("channel");
                        // The emitiendo column is kept in matchday; updateUi treats the value 1 as
                        // a match being broadcast live.
                        m.matchday = rs.getInt("emitiendo");
                        m.url = rs.getString("url");
                        m.datetime = rs.getString("datetime");
                        result.add(m);
                    }
                    rs.close(); stmt.close(); conn.close();
                } catch (SQLException e) { e.printStackTrace(); }
                cb.matchList = result;
                break;
            }
            default: {
                internoActivity cb = (internoActivity) callbackRef;
                internoActivity caller = (internoActivity) callerRef;

                // Lista de canales
                ArrayList<Channel2> cached = new ArrayList<>();
                // Each table below gets its own connection and try block, so a failure on one
                // leaves only that list empty and the remaining queries still run.
                try (Connection conn = DriverManager.getConnection(
                        caller.dbUrl, caller.dbUser, caller.dbPassword)) {
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM lista_canales");
                    while (rs.next()) {
                        Channel2 ch = new Channel2();
                        ch.id = rs.getString("id");
                        ch.name = rs.getString("nombre");
                        ch.logo = rs.getString("logo");
                        ch.category = rs.getString("categoria");
                        String urlsStr = rs.getString("urls");
                        // The urls column holds comma-separated text, so "a,b" becomes two URLs; a
                        // null column leaves the channel's URLs unset instead of splitting.
                        if (urlsStr != null) ch.setUrls(urlsStr.split(","));
                        ch.channelId = rs.getString("id_canal");
                        cached.add(ch);
                    }
                    rs.close(); stmt.close(); conn.close();
                } catch (SQLException e) { e.printStackTrace(); }
                cb.allChannels = cached;

                // Partidos de besoccer
                ArrayList<MatchInfo2> pending = new ArrayList<>();
                try (Connection conn = DriverManager.getConnection(
                        caller.dbUrl, caller.dbUser, caller.dbPassword)) {
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM besoccer");
                    while (rs.next()) {
                        MatchInfo2 m = new MatchInfo2();
                        m.homeTeam = rs.getString("homeTeam");
                        m.awayTeam = rs.getString("awayTeam");
                        m.matchLink = rs.getString("matchLink");
                        m.datetime = rs.getString("datetime");
                        m.channel = rs.getString("channel");
                        m.homeShield = rs.getString("homeShield");
                        m.awayShield = rs.getString("awayShield");
                        m.channelId = rs.getString("id_canal");
                        pending.add(m);
                    }
                    rs.close(); stmt.close(); conn.close();
                    // java.time is only available from API 26, so on older devices these matches
                    // keep the database order and their raw datetime strings.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Collections.sort(pending, new androidx.media3.extractor.metadata.mp4.a_2(7));
                        for (MatchInfo2 m : pending) {
                            // Parsing expects an ISO date-time with offset; a malformed or null
                            // value throws a RuntimeException, caught below, which stops the loop
                            // so later entries keep their raw text while the list is still
                            // assigned.
                            m.datetime = androidx.media3.exoplayer.a_2.m(LocalDateTime.parse(m.datetime,
                                DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                                .format(androidx.media3.exoplayer.a_2.A());
                        }
                    }
                } catch (SQLException | RuntimeException e) { e.printStackTrace(); }
                cb.pendingChannels = pending;

                // Listas IPTV (no se asignan a la actividad)
                ArrayList<IptvEntry> myChs = new ArrayList<>();
                try (Connection conn = DriverManager.getConnection(
                        caller.dbUrl, caller.dbUser, caller.dbPassword)) {
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM listas_iptv");
                    while (rs.next()) {
                        IptvEntry entry = new IptvEntry();
                        entry.id = rs.getInt("id");
                        entry.url = rs.getString("url_base");
                        entry.slot = rs.getInt("slot");
                        entry.date = rs.getDate("fecha");
                        myChs.add(entry);
                    }
                    rs.close(); stmt.close(); conn.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }

                // Canales de lista_xxx
                ArrayList<Channel2> iptvChs = new ArrayList<>();
                try (Connection conn = DriverManager.getConnection(
                        caller.dbUrl, caller.dbUser, caller.dbPassword)) {
                    Statement stmt = conn.createStatement();
                    ResultSet rs = stmt.executeQuery("SELECT * FROM lista_xxx");
                    while (rs.next()) {
                        Channel2 ch = new Channel2();
                        ch.id = rs.getString("id");
                        ch.name = rs.getString("nombre");
                        ch.logo = rs.getString("logo");
                        ch.category = rs.getString("categoria");
                        String urlsStr = rs.getString("urls");
                        if (urlsStr != null) ch.setUrls(urlsStr.split(","));
                        ch.channelId = rs.getString("id_canal");
                        iptvChs.add(ch);
                    }
                    rs.close(); stmt.close(); conn.close();
                } catch (SQLException e) { e.printStackTrace(); }
                cb.cachedChannels = iptvChs;

                break;
            }
        }
    }

    @Override
    public final void onPostExecute(Void unused) {
        updateUi();
    }

    public final void updateUi() {
        switch (mode) {
            case 0: {
                InLiveActivity cb = (InLiveActivity) callerRef;
                // now is taken once, so every match is measured against the same instant.
                Date now = new Date();
                // Mode 0 datetimes must match this pattern; unlike the besoccer path, no ISO
                // conversion is applied to them.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                for (MatchInfo2 m : cb.matchList) {
                    if (m.datetime == null) {
                        continue; // sin fecha no se sabe si es de las dos últimas horas
                    }
                    try {
                        Date matchTime = sdf.parse(m.datetime);
                        // Keeps matches that started at most two hours (7,200,000 ms) ago, plus
                        // any scheduled in the future because the difference is then negative; a
                        // 20:00 kickoff read at 21:30 gives 5,400,000 and stays, while at 22:30 it
                        // gives 9,000,000 and is dropped.
                        if (matchTime != null && now.getTime() - matchTime.getTime() <= 7200000) {
                            if (m.matchday == 1) {
                                m.awayTeam = m.awayTeam + " (En Directo)";
                            }
                            if (m.url != null) {
                                // Only matches with a url are appended to cb.matches; this method
                                // never clears that list, so it appends to whatever is already
                                // there.
                                cb.matches.add(m);
                            }
                        }
                    } catch (ParseException e) { e.printStackTrace(); }
                }
                // Sorting the datetime strings gives chronological order because the yyyy-MM-dd
                // HH:mm:ss text is fixed-width; null datetimes were skipped above, so the
                // comparator never meets one.
                Collections.sort(cb.matches, new MatchComparator(0));
                // The adapter is attached only after the list is complete; the loading views are
                // hidden and the list is shown after that.
                cb.recyclerView.setAdapter(cb.adapter);
                cb.loadingGroup.setVisibility(View.GONE);
                cb.loadingBar.setIndeterminate(false);
                cb.recyclerView.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                internoActivity cb = (internoActivity) callerRef;
                // Relies on allChannels and the other lists already being assigned by
                // loadFromDatabase, which AsyncTask ensures by running onPostExecute after
                // doInBackground.
                cb.showAllChannels();
                cb.channelGrid.setAdapter(cb.channelAdapter);
                cb.channelGrid.setVisibility(View.VISIBLE);
                cb.bottomMenu.setVisibility(View.VISIBLE);
                cb.loadingGroup.setVisibility(View.GONE);
                cb.loadingBar.setIndeterminate(false);
                cb.searchEditText.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
