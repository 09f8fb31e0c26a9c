/*
 * Background job that posts one notification, chosen by the intent's "tipo" extra. For "bbdd" it
 * reads the notificaciones table over JDBC, keeps rows whose ejecutada column is 0, sorts them
 * with MatchComparator and shows only the first. For "version" it shows the titulo and contenido
 * extras directly. Both paths end in showNotification, which registers a channel on Android O and
 * later and posts under one fixed ID.
 */
package com.taltedor.duckvision;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media3.exoplayer.a_2;

import app.events.MatchComparator;
import app.events.StoredItem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationService extends JobIntentService {
    /** System properties (this name, then .user and .password) that point the notifications database
     *  elsewhere; the values in onHandleWork are their defaults. */
    public static final String DATABASE_SETTING = "duckvision.notifications.db";
    /**
     * Every post uses this ID, so each new notification from this service replaces the one before.
     */
    private static final int NOTIFICATION_ID = 1;

    public static void showNotification( String title, String content, JobIntentService context) {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The channel is obtained and configured through a_2, then registered. On O and
                // later the notification built below under "mi_canal_id" shows only if that ID
                // matches the registered channel.
                NotificationChannel channel = a_2.z();
                a_2.B(channel);
                a_2.C(channel);
                a_2.D(channel);
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
            // Crea un intent para el Activity que quieres abrir
            Intent intent = new Intent(context, AceActivity.class);
            // NEW_TASK is needed to launch from a service context, and CLEAR_TASK makes a tap
            // restart AceActivity in a fresh task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // Crea la notificación
            NotificationCompat.Builder builta = new NotificationCompat.Builder(context, "mi_canal_id")
                    .setSmallIcon(R.drawable.soccer)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent) // Establece el PendingIntent como el contenido de la notificación
                    .setAutoCancel(true); // Hace que la notificación se cierre cuando el usuario la toca

            NotificationManagerCompat notificationManager1 = NotificationManagerCompat.from(context);

            // Envía la notificación
            notificationManager1.notify(NOTIFICATION_ID, builta.build());


        }



        @Override
        public final void onHandleWork(Intent intent) {
            String tipoIntent = intent.getStringExtra("tipo");
            List<StoredItem> data = new ArrayList<>();
            // Any tipo other than "bbdd" or "version" posts nothing.
            if (tipoIntent.equals("bbdd")) {
                // consulta a la bd (los datos se añadiran a la lista data)
                String url = System.getProperty(DATABASE_SETTING, "jdbc:mysql://203.0.113.10:3306/duckbd?useSSL=true&requireSSL=true&verifyServerCertificate=true");
                String user = System.getProperty(DATABASE_SETTING + ".user", "YOUR_DB_USER");
                String password = System.getProperty(DATABASE_SETTING + ".password", "YOUR_DB_PASSWORD");

                // Try-with-resources closes the result set, statement and connection in reverse
                // order, even when an exception is thrown.
                try (Connection connection = DriverManager.getConnection(url, user, password);
                     Statement statement = connection.createStatement();
                     ResultSet resultSet = statement.executeQuery("SELECT * FROM notificaciones");) {
                    while (resultSet.next()) {
                        // The ejecutada filter runs on the client, so every row is fetched; for
                        // example, rows with ejecutada 0, 1, 0 yield two items.
                        int ejecutadaValue = resultSet.getInt("ejecutada");
                        // Verificamos si 'ejecutada' es igual a 0
                        if (ejecutadaValue == 0) {
                            int id = resultSet.getInt("id");
                            String titulo = resultSet.getString("titulo");
                            String contenido = resultSet.getString("contenido");
                            String imagen = resultSet.getString("icono");
                            int ejecutada = resultSet.getInt("ejecutada");
                            StoredItem item = new StoredItem();
                            // StoredItem's fields are reused: slot holds the row id, url the
                            // titulo and title the contenido. Calling showNotification with url
                            // then title restores the title-then-body order.
                            item.slot = id;
                            item.url = titulo;
                            item.title = contenido;
                            data.add(item);
                        }
                    }
                    resultSet.close();
                    statement.close();
                    connection.close();

                } catch (SQLException e) {
                    // A connection or query failure is only logged. Rows read before the failure
                    // stay in data, and an empty list posts nothing.
                    e.printStackTrace();
                }

                // se muestra la primera notificación tras ordenar la lista
                Collections.sort(data, new MatchComparator(1));
                for(StoredItem match : data) {
                    StoredItem match_ = match;
                    Log.d("[DEBUG NOTIFICACIONES]", match_.url);
                    showNotification( match_.url, match_.title, NotificationService.this);
                    break;


                }
            } else if(tipoIntent.equals("version")) {
                // Title and body come straight from the intent, and this path never touches the
                // database.
                String titulo = intent.getStringExtra("titulo");
                String contenido = intent.getStringExtra("contenido");

                Log.d("[DEBUG NOTIFICACIONES]",titulo);

                showNotification( titulo, contenido, NotificationService.this);
            }

        }

}
