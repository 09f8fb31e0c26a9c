/*
 * Opens the channel link in whatever app handles a view intent when the version text is tapped.
 */
package app.events;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taltedor.duckvision.eleccionActivity;

/**
 * The version text: opens the channel link (telegramUrl).
 */
public final class VersionTextClickListener implements View.OnClickListener {
    public final eleccionActivity activity;

    public VersionTextClickListener(eleccionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // telegramUrl is read on every click, so a value set after creation is used.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.telegramUrl));
        eleccionActivity.startActivitySafely(activity, intent);
    }
}
