/*
 * Loads the app's lists from a database off the main thread and then shows them. doInBackground
 * runs four independent queries, each on its own connection, and stores the results on the context
 * activity: channels go into pendingEvents, matches into allEvents, channel codes into
 * filteredEvents, and listings are appended to searchResultsList. A failure in one query is caught
 * and printed, and the next query still runs. onPostExecute then filters through the activity,
 * fills its list view and swaps the loading card for the list and the bottom navigation.
 */
package app.events;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.taltedor.duckvision.AceActivity;
import com.taltedor.duckvision.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public final class DataLoadTask extends AsyncTask {
    public final AceActivity activity;
    public final ArrayList items;
    public final BottomNavigationView navView;
    public final AceActivity context;

    public DataLoadTask(AceActivity activity, AceActivity context, ArrayList items, BottomNavigationView navView) {
        this.activity = activity;
        this.items = items;
        this.navView = navView;
        this.context = context;
    }

    /**
     * Runs on the main thread after doInBackground. Any exception from the clearing or the
     * filtering is only logged, so the list, the navigation bar and the loading indicators below
     * are updated in every case.
     */
    @Override
    public final void onPostExecute(Object result) {
        AceActivity activity = this.activity;

        try {
            this.items.clear();
            activity.filterEventsInWindow();
            // An empty filtered list shows the NoEventos string as a short toast.
            if (activity.filteredEventsList.size() == 0) {
                StringBuilder builder = new StringBuilder();
                builder.append(activity.getResources().getString(R.string.NoEventos));
                Toast.makeText(this.context, builder.toString(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            String message = String.valueOf(e);
            Log.d("Error", message);
        }
        activity.listView.setAdapter(activity.filteredAdapter);
        activity.listView.setVisibility(View.VISIBLE);
        this.navView.setVisibility(View.VISIBLE);
        activity.loadingCard.setVisibility(View.GONE);
        activity.loadingBar.setIndeterminate(false);
    }

    /**
     * Returns null; results reach the UI only through the fields set on context.
     */
    @Override
    public final Object doInBackground(Object[] objects) {
        ArrayList arrayList = new ArrayList();
        try (Connection connection = DriverManager.getConnection(AceActivity.dbUrl, AceActivity.dbUser, AceActivity.dbPassword);
             Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery("SELECT nombre, codigo FROM canales")) {
            while (resultSet.next()) {
                Channel channel = new Channel();
                channel.name = resultSet.getString("nombre");
                channel.code = resultSet.getString("codigo");
                arrayList.add(channel);
            }
            // These explicit closes run before try-with-resources closes the same objects again,
            // and JDBC defines a second close as a no-op.
            resultSet.close();
            statement.close();
            connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("BBDD:", e.toString());
        }
        AceActivity context = this.context;
        // Set even after a failed query, so pendingEvents holds whatever rows were read before the
        // failure, possibly none.
        context.pendingEvents = arrayList;
        arrayList = new ArrayList();
        try (Connection connection2 = DriverManager.getConnection(AceActivity.dbUrl, AceActivity.dbUser, AceActivity.dbPassword)) {
            // Changes the default time zone for the whole process, not just for this parse, and
            // only once this connection has opened; the streambuzz dates below rely on that
            // default too.
            TimeZone.setDefault(TimeZone.getTimeZone("CET"));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            try (Statement statement2 = connection2.createStatement();
                 ResultSet resultSet2 = statement2.executeQuery("SELECT fecha, hora, deporte, competicion, evento, avcanales, numav FROM partidos")) {
                // An unparsable row is skipped, and the loop goes on with the next one.
                while (resultSet2.next()) {
                    MatchInfo matchInfo = new MatchInfo();
                    // Joins the fecha and hora columns with a space to fit the pattern, so a
                    // day/month/year date with 21:30 parses as 21:30 CET on that day.
                    StringBuilder builder = new StringBuilder();
                    builder.append(resultSet2.getString("fecha"));
                    builder.append(" ");
                    builder.append(resultSet2.getString("hora"));
                    try {
                        matchInfo.date = simpleDateFormat.parse(builder.toString());
                    } catch (ParseException e2) {
                        e2.printStackTrace();
                        continue;
                    }
                    matchInfo.sport = resultSet2.getString("deporte");
                    matchInfo.competition = resultSet2.getString("competicion");
                    matchInfo.event = resultSet2.getString("evento");
                    matchInfo.channels = resultSet2.getString("avcanales");
                    matchInfo.channelCount = resultSet2.getString("numav");
                    arrayList.add(matchInfo);
                }
                resultSet2.close();
                statement2.close();
                connection2.close();
            }
        } catch (SQLException e2) {
            e2.printStackTrace();
        }
        // As with pendingEvents, a failed query leaves the rows read so far.
        context.allEvents = arrayList;
        // avCodes stays null if the connection or query fails before the list is created, so
        // an empty list takes its place below.
        ArrayList avCodes = null;
        try (Connection avConnection = DriverManager.getConnection(AceActivity.dbUrl, AceActivity.dbUser, AceActivity.dbPassword)) {
            Statement avStatement = avConnection.createStatement();
            ResultSet avResultSet = avStatement.executeQuery("SELECT nombre, code FROM avcode");
            avCodes = new ArrayList();
            while (avResultSet.next()) {
                Channel channel2 = new Channel();
                channel2.name = avResultSet.getString("nombre");
                channel2.code = avResultSet.getString("code");
                avCodes.add(channel2);
            }
            avResultSet.close();
            avStatement.close();
            avConnection.close();
        } catch (SQLException e3) {
            e3.printStackTrace();
        }
        if (avCodes == null) {
            // Sin códigos, cada canal elegido avisa de que no hay código
            avCodes = new ArrayList();
        }
        // filteredEvents receives the avcode Channel list here, and it is never null.
        context.filteredEvents = avCodes;
        try (Connection connection3 = DriverManager.getConnection(AceActivity.dbUrl, AceActivity.dbUser, AceActivity.dbPassword)) {
            Statement statement3 = connection3.createStatement();
            ResultSet resultSet3 = statement3.executeQuery("SELECT * FROM streambuzz");
            ArrayList arrayList2 = new ArrayList();
            while (resultSet3.next()) {
                RojaMatch rojaMatch = new RojaMatch();
                rojaMatch.event = resultSet3.getString("evento");
                try {
                    // Each row gets a new formatter, in year-month-day order with seconds. It
                    // reads in the default zone, which is CET if the partidos connection opened
                    // earlier in this call.
                    rojaMatch.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(resultSet3.getString("fecha"));
                } catch (ParseException e2) {
                    // A row whose date doesn't parse is skipped
                    e2.printStackTrace();
                    continue;
                }
                rojaMatch.competition = resultSet3.getString("competicion");
                // Both columns hold comma-separated values; the idioma parts stay strings, while
                // the canal parts become ints.
                String[] languages = resultSet3.getString("idioma").split(",");
                String[] channelValues = resultSet3.getString("canal").split(",");
                int[] channels = new int[channelValues.length];
                for (int i = 0; i < channelValues.length; i++) {
                    try {
                        // A part that isn't a plain integer is logged and becomes 0, so "3,7,x"
                        // gives {3, 7, 0}; a space beside a comma also fails to parse.
                        channels[i] = Integer.parseInt(channelValues[i]);
                    } catch (Exception e) {
                        Log.e("Error en parseint", channelValues[i]);
                        channels[i] = 0;
                    }
                }
                rojaMatch.canal = channels;
                rojaMatch.idioma = languages;
                arrayList2.add(rojaMatch);
            }
            // The search adapter's list
            context.searchResultsList.addAll(arrayList2);
            resultSet3.close();
            statement3.close();
            connection3.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
