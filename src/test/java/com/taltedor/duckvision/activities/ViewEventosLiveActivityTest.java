/*
 * Tests ViewEventosLiveActivity with and without the domain extra. With the domain, the {dominio}
 * placeholder in the url extra is replaced and the result is loaded into its WebView. Without it,
 * a snackbar reports the problem and EventosActivity is started.
 */
package com.taltedor.duckvision.activities;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltedor.duckvision.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewEventosLiveActivityTest {
    private static ViewEventosLiveActivity start(Intent intent) {
        ViewEventosLiveActivity activity = Robolectric.buildActivity(ViewEventosLiveActivity.class, intent).setup().get();
        // Idles after setup, so work the activity posted has run before the WebView or snackbar is
        // checked.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void loadsTheUrlWithTheDomainInPlaceOfThePlaceholder() {
        ViewEventosLiveActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ViewEventosLiveActivity.class)
                .putExtra("url", "https://{dominio}/live/1").putExtra("dominio", "tv.example"));
        WebView web = activity.findViewById(R.id.webview_view_eventos);
        assertEquals("https://tv.example/live/1", shadowOf(web).getLastLoadedUrl());
        // A successful load starts no other activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutTheDomainSaysSoAndGoesBackToTheEvents() {
        ViewEventosLiveActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), ViewEventosLiveActivity.class)
                .putExtra("url", "https://{dominio}/live/1"));
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // The message comes from the algo_ta_mal string resource, so the check follows the current
        // translation.
        assertEquals(activity.getString(R.string.algo_ta_mal), snackbar.getText().toString());
        assertEquals(EventosActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
