/*
 * Runs a script in the page each time a page finishes loading. The script hides every img whose
 * src contains a fixed address and every button whose text contains a fixed phrase. Elements added
 * after the load are not reached, because the script runs only once per finished load.
 */
package app.events;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taltedor.duckvision.Activity_Web;

public final class AdHidingWebViewClient extends WebViewClient {
    public final Activity_Web activity;

    public AdHidingWebViewClient(Activity_Web activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Activity_Web activity = this.activity;
        super.onPageFinished(view, url);
        // Uses the activity's own webView rather than the view argument, and passes a null
        // callback, so the script's result is discarded.
        activity.webView.evaluateJavascript(
                "javascript:(function() { " +
                        "var imgs = document.getElementsByTagName('img');" +
                        "for(var i = 0; i < imgs.length; i++) {" +
                        "    if(imgs[i].src.includes('https://i.servimg.com/u/f32/19/80/06/53/whatsa10.png')) {" +
                        "        imgs[i].style.display='none';" +
                        "    }" +
                        "}" +
                        "var buttons = document.getElementsByTagName('button');" +
                        "for(var j = 0; j < buttons.length; j++) {" +
                        "    if(buttons[j].innerText.includes('Click Aqui Para Ver la Lista de Canales')) {" +
                        "        buttons[j].style.display='none';" +
                        "    }" +
                        "}" +
                        "})()", null);
    }
}
