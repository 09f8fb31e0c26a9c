/*
 * Decides, per navigation request, whether the web view follows the link itself. Kind 1 loads the
 * requested url into the stored web view, and every other kind keeps WebViewClient's default
 * handling.
 */
package helpers;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view's client, chosen by kind. Kind 1 keeps the page's navigation inside its web view.
 */
public final class CustomWebViewClient extends WebViewClient {
    public final WebView webView;
    public final int kind;

    public CustomWebViewClient(WebView webView, int kind) {
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 1:
                // The link opens in this web view, not in another app.
                webView.loadUrl(request.getUrl().toString());
                // Returning true tells WebView the request was handled here, so it does not act on
                // the same url again.
                return true;
            default:
                // Other kinds get the platform's default decision for the request unchanged.
                return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
