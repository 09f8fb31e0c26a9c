/*
 * Handles dialog clicks. Kind 0 reads the chosen entry from favoriteOptions of the AceActivity
 * held by a FilterItemClickListener target and opens the matching picker. Other kinds only dismiss
 * the dialog.
 */
package app.events;

import android.content.DialogInterface;

import com.taltedor.duckvision.AceActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                String str = ((FilterItemClickListener) this.target).activity.favoriteOptions[which];
                str.getClass();
                // Only the exact labels "Competicion" and "Equipo" open a picker; any other entry
                // reaches the final break and does nothing.
                if (!str.equals("Competicion")) {
                    if (str.equals("Equipo")) {
                        AceActivity.showTeamPicker(((FilterItemClickListener) this.target).activity);
                        break;
                    }
                } else {
                    AceActivity.showCompetitionPicker(((FilterItemClickListener) this.target).activity);
                    break;
                }
                break;

            default:
                dialog.dismiss();
                break;
        }
    }
}
