/*
 * Shows the web page passed in the "enlace" extra in a fullscreen, landscape, title-less WebView
 * with JavaScript, popups and mixed content allowed but file access off.
 */
package com.taltedor.duckvision;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.events.AdHidingWebViewClient;

public class Activity_Web extends AppCompatActivity {

    public WebView webView;
    public String url;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load activity layout
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before setContentView, otherwise Android throws; the
        // fullscreen flags are set in the same pre-layout step.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_web);


        // get data from previous activity
        Bundle datos = this.getIntent().getExtras();
        if (datos != null) {
            // url stays null when the activity is started without extras.
            url = datos.getString("enlace");
        }

        // get reference of the webview widget
        webView = findViewById(R.id.webView);
        // enable javascript in the webview
        webView.getSettings().setJavaScriptEnabled(true);
        // enable multiple window opening from javascript (window.open)
        webView.getSettings().setSupportMultipleWindows(true);
        // always allow mixed (http/https) content loading
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // allow javascript to open windows automatically
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // set web chrome client
        webView.setWebChromeClient(new WebChromeClient());

        // disallow local file access and access from file URLs
        webView.getSettings().setAllowFileAccess(false);
        // File-URL pages can read neither other local files nor content from other origins.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // enable zoom control
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons stay hidden.
        webView.getSettings().setDisplayZoomControls(false);

        // load the specified url in the webview
        webView.loadUrl(url);
        Log.d("Enlace", url);

        // set custom web view client
        webView.setWebViewClient(new AdHidingWebViewClient(this));
    }


}
