/*
 * Tests which WebViewClient WebActivity installs and what it does without a url extra. The web
 * extra flipax, which OnlineActivity sends for non-m3u8 channels, selects CustomWebViewClient. The
 * url alone, as AceStreamActivity sends it, leaves another client. With no url, the activity loads
 * nothing, shows a snackbar and finishes.
 */
package com.taltedor.duckvision.activities;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltedor.duckvision.R;

import helpers.CustomWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private WebActivity start(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
    }

    @Test
    public void loadsTheUrlWithTheCustomClientOnlyForFlipax() {
        // As OnlineActivity starts it for a channel that is not m3u8
        String url = "https://canales.example/canal1";
        // Both extras, as OnlineActivity sends them for a channel that is not m3u8.
        WebActivity activity = start(intent().putExtra("url", url).putExtra("web", "flipax"));
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient() instanceof CustomWebViewClient);
        // A url that loads keeps the activity running.
        assertFalse(activity.isFinishing());

        // As AceStreamActivity starts it: the url alone
        activity = start(intent().putExtra("url", url));
        web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals(url, web.getLastLoadedUrl());
        assertFalse(web.getWebViewClient() instanceof CustomWebViewClient);
    }

    @Test
    public void withoutUrlShowsTheMessageAndFinishes() {
        // The web extra is present but the url is not, so a missing url alone triggers the failure
        // path.
        WebActivity activity = start(intent().putExtra("web", "flipax"));
        // Idles so that posted work, such as the snackbar being shown, has run before the checks.
        ShadowLooper.idleMainLooper();
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("No se ha podido cargar la página", message.getText().toString());
        // With no url, nothing is loaded into the WebView.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }
}
