package com.taltedor.duckvision.activities;

import helpers.CustomWebViewClient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import h.l_2;

import p3.H_2;
import p3.O_2;

/**
 * Shows the "url" extra in a WebView with JavaScript enabled.
 */
public final class WebActivity extends l_2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558572);

        View findViewById = findViewById(2131362445);
        H_2.h(findViewById, "findViewById(...)");
        WebView webView = (WebView) findViewById;
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String web = intent.getStringExtra("web");
        if (web == null) {
            web = "";
        }
        // A missing "web" extra becomes "", so the comparison never meets null. Only "flipax" gets
        // the custom client.
        if (web.equals("flipax")) {
            webView.setWebViewClient(new CustomWebViewClient(webView, 1));
        }
        if (O_2.n(this)) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // Without a url nothing is loaded, and the activity finishes right after showing the
            // message.
            R2.l_2.f(findViewById(android.R.id.content), "No se ha podido cargar la página", 0).g();
            finish();
        }
    }
}
