/*
 * Opens the "url" extra in a WebView with JavaScript enabled, or shows a long Snackbar and
 * finishes when that extra is absent. A "web" extra equal to "flipax" installs a
 * CustomWebViewClient built from the view and 1. On devices DeviceUtils.isTv reports as TVs, media
 * may start without a user gesture.
 */
package com.taltedor.duckvision.activities;

import helpers.CustomWebViewClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.taltedor.duckvision.utils.DeviceUtils;

import java.util.Objects;

public final class WebActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558572);

        View findViewById = findViewById(2131362445);
        Objects.requireNonNull(findViewById, "findViewById(...)");
        WebView webView = (WebView) findViewById;
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String web = intent.getStringExtra("web");
        if (web == null) {
            // An empty default lets equals run without a null check; only an exact, case-sensitive
            // "flipax" changes the client.
            web = "";
        }
        if (web.equals("flipax")) {
            webView.setWebViewClient(new CustomWebViewClient(webView, 1));
        }
        if (DeviceUtils.isTv(this)) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // With no URL there is nothing to show, so the message is anchored to the window's
            // content root and the activity closes.
            Snackbar.make(findViewById(android.R.id.content), "No se ha podido cargar la página", Snackbar.LENGTH_LONG).show();
            finish();
        }
    }
}
