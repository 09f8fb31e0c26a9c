/*
 * Reads the launching intent's option, database, news and web extras into fields. Any absent extra
 * becomes the literal string "NULL", except the web address, which gets a fixed fallback. If the
 * URL, user or password is still "NULL", the activity returns to MainActivity and finishes.
 * Otherwise it shows the news text and starts a DataLoadTask with this instance and the option.
 */
package com.taltedor.duckvision.activities;

import helpers.DataLoadTask;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.taltedor.duckvision.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public final class CargaActivity extends AppCompatActivity {
    /**
     * These five lists start empty and are public, raw-typed state on this instance; onCreate
     * never touches them.
     */
    public final ArrayList pendingItems = new ArrayList<>();
    public final ArrayList cachedItems = new ArrayList<>();
    public final ArrayList channelItems = new ArrayList<>();
    public final ArrayList sourceItems = new ArrayList<>();
    public final ArrayList favoriteItems = new ArrayList<>();
    /**
     * -1 is both the starting value and the fallback when the intent carries no "Opcion" extra.
     */
    public int option = -1;
    /**
     * "NULL" is the sentinel for a missing value; onCreate tests it with equals, so a real value
     * spelled "NULL" counts as missing too.
     */
    public String dbUrl = "NULL";
    public String dbUser = "NULL";
    public String dbPass = "NULL";
    public String news = "NULL";
    public String webUrl = "NULL";

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, FLAG_ACTIVITY_CLEAR_TOP brings back an existing
        // MainActivity and clears everything above it instead of stacking another copy.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558445);
        Intent intent = getIntent();
        option = intent.getIntExtra("Opcion", -1);
        Log.d("obtenerDatos", "Opcion: " + option);
        String urlExtra = intent.getStringExtra("url_bbdd");
        if (urlExtra == null) {
            urlExtra = "NULL";
        }
        dbUrl = urlExtra;
        String userExtra = intent.getStringExtra("user_bbdd");
        if (userExtra == null) {
            userExtra = "NULL";
        }
        dbUser = userExtra;
        String passExtra = intent.getStringExtra("pass_bbdd");
        if (passExtra == null) {
            passExtra = "NULL";
        }
        dbPass = passExtra;
        String newsExtra = intent.getStringExtra("novedad");
        if (newsExtra == null) {
            newsExtra = "NULL";
        }
        news = newsExtra;
        String webExtra = intent.getStringExtra("web_roja");
        if (webExtra == null) {
            // Unlike the other extras, a missing web address falls back to a fixed URL, so webUrl
            // never holds the "NULL" sentinel.
            webExtra = "https://pirlotv.fr/";
        }
        webUrl = webExtra;
        // Without database credentials, go back to the main screen
        if (dbUrl.equals("NULL") || dbUser.equals("NULL") || dbPass.equals("NULL")) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            // finish followed by return stops onCreate before the news view is filled and the load
            // task is created.
            finish();
            return;
        }
        ((TextView) findViewById(2131362259)).setText(news);
        // The task receives this activity and the option; the empty Void array supplies no task
        // parameters.
        new DataLoadTask(this, option).execute(new Void[0]);
    }
}
