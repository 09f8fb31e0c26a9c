/*
 * Handles a tap on a dialog item or button, with the action chosen by a mode fixed at
 * construction. Mode 0 plays the tapped channel, mode 1 dismisses the dialog, and any other mode
 * shows a short toast.
 */
package app.events;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taltedor.duckvision.internoActivity;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final internoActivity activity;

    public OptionClickListener(internoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                internoActivity internointeractivity = activity;
                // i indexes hiddenChannels directly. This relies on the dialog rows being built
                // from that list in the same order, and on the list staying unchanged while the
                // dialog is open.
                internointeractivity.playChannel((Channel2) internointeractivity.hiddenChannels.get(i));
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(activity, "Contraseña no cambiada", 0).show();
                return;
        }
    }
}
