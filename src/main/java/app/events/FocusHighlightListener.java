/*
 * Changes a view's background as it gains or loses focus, with the style picked by a mode fixed at
 * construction. Mode 1 swaps between two drawable resources, and mode 0 or any other value uses
 * gray when focused and white otherwise.
 */
package app.events;

import android.graphics.Color;
import android.view.View;

import com.taltedor.duckvision.R;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object owner;

    public FocusHighlightListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Each branch sets a background for both focus states, so a view that loses focus goes
        // back to its resting look and does not keep the highlight.
        switch (this.mode) {
            case 0:
                if (hasFocus) {
                    view.setBackgroundColor(Color.GRAY);
                    return;
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    return;
                }
            case 1:
                if (hasFocus) {
                    view.setBackgroundResource(R.drawable.item_selector_focused);
                    return;
                } else {
                    view.setBackgroundResource(R.drawable.item_selector_default);
                    return;
                }
            default:
                if (hasFocus) {
                    view.setBackgroundColor(Color.GRAY);
                    return;
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    return;
                }
        }
    }
}
