/*
 * Shows a live-events web page full screen in landscape inside a WebView, building its address
 * from the "url" and "dominio" intent extras. onCreate must run first: it fills the lateinit
 * views, sets up JavaScript, DOM storage, user agent and cookies, then hands this activity to the
 * JavaScript bridge and both WebView clients before loading the page. The public fields are state
 * those helpers can reach. onBackPressed reads customView to decide whether Back closes a
 * full-screen view or leaves the screen.
 */
package com.taltedor.duckvision.activities


import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar

import webview.LiveEventsJavascriptInterface
import webview.LiveEventsWebChromeClient
import webview.LiveEventsWebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar

class ViewEventosLiveActivity : AppCompatActivity() {

    lateinit var webView: WebView
    lateinit var progressBar: ProgressBar
    lateinit var customViewContainer: FrameLayout
    var customViewCallback: WebChromeClient.CustomViewCallback? = null
    var customView: View? = null
    var currentUrl: String? = null
    /**
     * Holds "NULL" until onCreate copies the extra; the literal "NULL" also serves as the
     * missing-value marker.
     */
    var domain: String = "NULL"

    /**
     * While a full-screen custom view is showing, Back asks the chrome client to hide it instead
     * of closing the activity.
     */
    override fun onBackPressed() {
        if (customView != null) {
            (webView.webChromeClient as WebChromeClient).onHideCustomView()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.taltedor.duckvision.R.layout.activity_view_eventos_live)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        val url = intent.getStringExtra("url") ?: "NULL"
        domain = intent.getStringExtra("dominio") ?: "NULL"
        // A missing extra becomes "NULL", so if either extra is absent the user gets a message and
        // is sent to EventosActivity; returning early skips all WebView setup.
        if (url == "NULL" || domain == "NULL") {
            Snackbar.make(findViewById<View>(android.R.id.content), getString(com.taltedor.duckvision.R.string.algo_ta_mal), Snackbar.LENGTH_LONG).show()
            val intent = Intent(this, EventosActivity::class.java)
            startActivity(intent)
            finish()
            return
        }
        // Puts the domain into the URL template in place of the placeholder text
        val placeholder = getString(com.taltedor.duckvision.R.string.url_domain_placeholder)
        val targetUrl = url.replace(placeholder, domain)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        supportActionBar?.hide()

        webView = findViewById(com.taltedor.duckvision.R.id.webview_view_eventos)
        progressBar = findViewById(com.taltedor.duckvision.R.id.progress_bar_view_eventos)
        customViewContainer = findViewById(com.taltedor.duckvision.R.id.custom_view_container)

        // The WebView starts hidden, and nothing in this method makes it visible again.
        webView.visibility = View.INVISIBLE

        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.userAgentString = getString(com.taltedor.duckvision.R.string.user_agent)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are enabled per WebView, so this call must come after webView is
        // found.
        cookieManager.setAcceptThirdPartyCookies(webView, true)

        // Page scripts reach the bridge object as window.AndroidFunction.
        webView.addJavascriptInterface(LiveEventsJavascriptInterface(this@ViewEventosLiveActivity), "AndroidFunction")
        webView.webViewClient = LiveEventsWebViewClient(this@ViewEventosLiveActivity)
        webView.webChromeClient = LiveEventsWebChromeClient(this@ViewEventosLiveActivity)

        // Loading comes last, so the clients and the bridge are in place before the first page
        // starts.
        webView.loadUrl(targetUrl)
    }
}
