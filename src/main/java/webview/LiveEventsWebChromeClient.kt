/*
 * Swaps the web view for the page's full-screen view and back, through fields on the activity that
 * both callbacks share. onShowCustomView stores the view and its callback before showing the
 * container. onHideCustomView relies on those fields to remove the view, tell WebView it is
 * hidden, and then clear them.
 */
package webview

import android.view.View
import android.webkit.WebChromeClient
import com.taltedor.duckvision.activities.ViewEventosLiveActivity

/** Shows the page's full-screen view (a video) over the web view, and takes it away again. */
class LiveEventsWebChromeClient(val activity: ViewEventosLiveActivity) : WebChromeClient() {
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        activity.customView = view
        activity.customViewCallback = callback
        activity.customViewContainer.addView(view)
        activity.customViewContainer.visibility = View.VISIBLE
        activity.webView.visibility = View.GONE
    }

    override fun onHideCustomView() {
        activity.customViewContainer.removeView(activity.customView)
        activity.customViewContainer.visibility = View.GONE
        activity.webView.visibility = View.VISIBLE
        // ?. skips the notification when no callback is stored, as on a hide without an earlier
        // show. Clearing both fields afterwards keeps a second hide from notifying again.
        activity.customViewCallback?.onCustomViewHidden()
        activity.customView = null
        activity.customViewCallback = null
    }
}
