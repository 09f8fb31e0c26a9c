/*
 * Starts Activity_Web with a link in the enlace extra and checks three things: the page fills the
 * screen without an action bar, that link is loaded, and a script hiding page elements runs once
 * the page finishes.
 */
package com.taltedor.duckvision;

import android.content.Intent;

import app.events.AdHidingWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Activity_WebTest {
    @Test
    public void loadsTheLinkAndHidesTheAdsWhenThePageFinishes() {
        // As InLiveActivity and StreamOpener start it for a link that is not m3u8
        String link = "https://streamtape.com/e/partido";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Web.class).putExtra("enlace", link);
        Activity_Web activity = Robolectric.buildActivity(Activity_Web.class, intent).setup().get();

        assertNull("the page fills the screen", activity.getSupportActionBar());
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(link, web.getLastLoadedUrl());
        assertTrue(web.getWebViewClient() instanceof AdHidingWebViewClient);

        // Robolectric's web view loads nothing, so onPageFinished is called by hand. The check
        // only looks for the display style in the last evaluated script.
        web.getWebViewClient().onPageFinished(activity.webView, link);
        assertTrue(web.getLastEvaluatedJavascript().contains("style.display='none'"));
    }
}
