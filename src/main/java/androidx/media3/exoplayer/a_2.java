package androidx.media3.exoplayer;

import android.app.Activity;
import android.app.PictureInPictureParams;

/**
 * Static calls of API 26 and later, kept apart so that callers check the SDK level first.
 */
public final class a_2 {
    private a_2() {
    }

    /** Puts the activity into picture-in-picture mode. */
    public static void u(Activity activity, PictureInPictureParams params) {
        activity.enterPictureInPictureMode(params);
    }
}
