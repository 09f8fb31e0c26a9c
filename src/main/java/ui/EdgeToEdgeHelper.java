/*
 * Turns off the window's fitting to system windows so content draws behind the bars, then hands
 * insets to the given listener on the view with id main. register must run after the layout is
 * set, or findViewById finds no main view.
 */
package ui;

import android.app.Activity;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import com.taltedor.duckvision.R;

/** Draws the screen edge to edge; the callback keeps the root "main" clear of the system bars. */
public final class EdgeToEdgeHelper {
    public static void register(Activity activity, OnApplyWindowInsetsListener callback) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.main), callback);
    }

    public static void applyInsets(Activity activity, View root) {
        // Asks for the insets to be dispatched again, so the listener attached by register runs
        // for root once more.
        ViewCompat.requestApplyInsets(root);
    }
}
