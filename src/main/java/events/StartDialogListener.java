/*
 * Records one more showing of the first-run dialog in the activity's shared preferences, then
 * closes the dialog.
 */
package events;

import android.content.DialogInterface;

import com.taltedor.duckvision.activities.EventosActivity;

/** The first-run dialog's button (kind 1): counts this showing and closes the dialog. */
public final class StartDialogListener implements DialogInterface.OnClickListener {
    public final EventosActivity activity;
    public final int startCount;
    public final int kind;

    public StartDialogListener(EventosActivity activity, int startCount, int kind) {
        this.activity = activity;
        this.startCount = startCount;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // startCount is the value captured when the dialog was built, so the stored count is that
        // value plus one rather than a fresh read. apply updates memory at once and writes to disk
        // in the background.
        activity.sharedPreferences.edit().putInt(activity.startCountKey, startCount + 1).apply();
        dialog.dismiss();
    }
}
