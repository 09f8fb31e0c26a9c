/*
 * Sets an icon and returns a string resource in one call. The caller uses the result.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Sets a row's icon and gives the label that replaces the raw sport or country name.
 */
public final class IconLabels {
    private IconLabels() {
    }

    /**
     * Returns the resolved text, not the id.
     */
    public static String apply(ImageView icon, int drawable, Context context, int label) {
        icon.setImageResource(drawable);
        return context.getString(label);
    }
}
