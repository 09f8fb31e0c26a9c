/*
 * Pads a view by the system bars so its content is not covered by the status or navigation bar.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Kind 27: pads the view by the system bars' insets. */
public final class InsetsCallback implements OnApplyWindowInsetsListener {
    public final Activity activity;
    public final int kind;

    public InsetsCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Replaces the view's whole padding, not adds to it, so any padding set in the layout is
        // lost.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returns the insets unchanged, so child views still receive them.
        return insets;
    }
}
