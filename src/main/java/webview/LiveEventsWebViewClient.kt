/*
 * On every finished load, stores the url in currentUrl and swaps the progress bar for the web
 * view. url may be null and is stored as given.
 */
package webview

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.taltedor.duckvision.activities.ViewEventosLiveActivity

/** Shows the live event page once it has loaded, in place of the progress bar. */
class LiveEventsWebViewClient(val activity: ViewEventosLiveActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String?) {
        activity.currentUrl = url
        activity.webView.visibility = View.VISIBLE
        activity.progressBar.visibility = View.GONE
    }
}
