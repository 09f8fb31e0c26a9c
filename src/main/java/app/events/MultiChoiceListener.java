/*
 * Copies a multi-choice dialog's checkbox state into AceActivity. Kind 0 writes radio2 and any
 * other kind writes radio1, at the tapped index. The array must be at least as long as the option
 * list, or the write throws ArrayIndexOutOfBoundsException.
 */
package app.events;

import android.content.DialogInterface;

import com.taltedor.duckvision.AceActivity;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    public final int kind;
    public final AceActivity activity;

    public MultiChoiceListener(AceActivity aceActivity, int kind) {
        this.kind = kind;
        this.activity = aceActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        switch (this.kind) {
            case 0:
                this.activity.radio2[which] = isChecked;
                break;
            default:
                this.activity.radio1[which] = isChecked;
                break;
        }
    }
}
