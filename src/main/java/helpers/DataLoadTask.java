/*
 * Reads one section's lists from a database over JDBC off the main thread, then starts that
 * section's screen with them. doInBackground appends rows to the activity's own lists:
 * pendingItems, cachedItems, channelItems and sourceItems for option 0, and favoriteItems for
 * option 1. onPostExecute then runs on the main thread and puts those same lists into the Intent.
 * The connection url, user and password are read from the activity, so they must be set before
 * execute. An SQLException is only printed, and the screen still opens with whatever rows were
 * appended before it.
 */
package helpers;

import android.content.Intent;
import android.os.AsyncTask;

import com.taltedor.duckvision.activities.AceStreamActivity;
import com.taltedor.duckvision.activities.CargaActivity;
import com.taltedor.duckvision.activities.OnlineActivity;
import com.taltedor.duckvision.items.AceCanal;
import com.taltedor.duckvision.items.AceCanal2;
import com.taltedor.duckvision.items.AceCodigo;
import com.taltedor.duckvision.items.AceEvento;
import com.taltedor.duckvision.items.OnlineCanal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// AsyncTask que carga las listas de CargaActivity y abre la seccion:
// option 0 = AceStreamActivity (eventos, canales, canales2, guia)
// option 1 = OnlineActivity (canales online)
// otra option no abre nada
public final class DataLoadTask extends AsyncTask<Void, Void, Void> {

    public final CargaActivity activity;
    public final int option;

    public DataLoadTask(CargaActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // The result is null because the data travels through the activity's lists, not through
        // the task's result.
        loadFromDatabase();
        return null;
    }

    public final void loadFromDatabase() {
        // Other options return before connecting, so no database is touched.
        if (option != 0 && option != 1) return;
        // try-with-resources closes the connection when the block ends, including after an
        // SQLException. A failed getConnection goes straight to the catch with nothing appended.
        try (Connection conn = DriverManager.getConnection(
                activity.dbUrl, activity.dbUser, activity.dbPass)) {
            // One Statement serves every query in turn, and each ResultSet is closed before the
            // next query runs.
            Statement stmt = conn.createStatement();
            if (option == 0) {
                // Eventos
                ResultSet rs = stmt.executeQuery("SELECT * FROM ace_eventos");
                while (rs.next()) {
                    // Columns are read by name, so the table needs name, dateTime, group, country
                    // and channels. A NULL column arrives as a null string. Rows are only
                    // appended; nothing here clears the lists first.
                    activity.pendingItems.add(new AceEvento(rs.getString("name"), rs.getString("dateTime"),
                            rs.getString("group"), rs.getString("country"), rs.getString("channels")));
                }
                rs.close();
                // Canales
                rs = stmt.executeQuery("SELECT * FROM ace_canales");
                while (rs.next()) {
                    activity.cachedItems.add(new AceCanal(rs.getString("name"), rs.getString("code")));
                }
                rs.close();
                // Canales con varios enlaces
                rs = stmt.executeQuery("SELECT * FROM ace_canales2");
                while (rs.next()) {
                    activity.channelItems.add(new AceCanal2(rs.getString("name"), rs.getString("codes")));
                }
                rs.close();
                // Guia
                rs = stmt.executeQuery("SELECT * FROM ace_codigos");
                while (rs.next()) {
                    activity.sourceItems.add(new AceCodigo(rs.getString("name"), rs.getString("code")));
                }
                rs.close();
            } else {
                // Canales online
                ResultSet rs = stmt.executeQuery("SELECT * FROM online_canales");
                while (rs.next()) {
                    // favoriteItems is the only list option 1 fills and the only list it sends.
                    activity.favoriteItems.add(new OnlineCanal(rs.getString("name"), rs.getString("url")));
                }
                rs.close();
            }
            stmt.close();
        } catch (SQLException e) { e.printStackTrace(); }
    }

    @Override
    public final void onPostExecute(Void unused) {
        // Runs on the main thread after doInBackground, also after a caught SQLException, so the
        // section opens even when loading stopped early.
        switch (option) {
            case 0: {
                Intent intent = new Intent(activity, AceStreamActivity.class);
                intent.putExtra("listaEventos", activity.pendingItems);
                intent.putExtra("listaCanales", activity.cachedItems);
                intent.putExtra("listaCanales2", activity.channelItems);
                intent.putExtra("listaGuide", activity.sourceItems);
                activity.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(activity, OnlineActivity.class);
                intent.putExtra("listaOnlineCanales", activity.favoriteItems);
                intent.putExtra("web_roja", activity.webUrl);
                activity.startActivity(intent);
                break;
            }
        }
    }
}
