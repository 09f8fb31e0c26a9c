/*
 * One dialog click listener serves several dialogs, selected by kind. Three kinds clear a
 * first-run flag in the SharedPreferences passed as data. One maps the picked label to a channel
 * code and starts playback in AceActivity. The default kind stores the text of an EditText as a
 * password preference. The data and activity fields must match the chosen kind, because each
 * branch casts them without checking.
 */
package app.events;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.taltedor.duckvision.AceActivity;
import com.taltedor.duckvision.R;
import com.taltedor.duckvision.internoActivity;

public final class DialogActions implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object data;
    public final AppCompatActivity activity;

    public DialogActions(AppCompatActivity activity, Object data, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String polls_code;
        switch (this.kind) {
            case 0:
                ((SharedPreferences) data).edit()
                        .putBoolean("esPrimeraVezAceStream", false)
                        .apply();
                break;
            case 1:

                // Prefix "av" to the picked label, then search filteredEvents for a Channel with
                // that name; a match replaces polls_code with the channel's code. Example: picking
                // "1" looks for a channel named "av1".
                polls_code = "av" + ((String[]) data)[which];

                for (int i = 0; i < ((AceActivity) activity).filteredEvents.size(); i++) {
                    if (((Channel) ((AceActivity) activity).filteredEvents.get(i)).name.equals(polls_code)) {
                        polls_code = ((Channel) ((AceActivity) activity).filteredEvents.get(i)).code;
                        break;
                    }
                }

                // An unchanged polls_code means no channel matched, or a matching channel's code
                // equals its name. Either way the error toast is shown instead of starting the
                // stream.
                if (!polls_code.equals("av" + ((String[]) data)[which])) {
                    ((AceActivity) activity).contentId = polls_code;
                    AceActivity.showInterstitialOrStream((AceActivity) activity);
                } else {
                    String errorMessage = ((AceActivity) activity).getResources().getString(R.string.string_errorcode);
                    Toast.makeText(((AceActivity) activity).getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                ((SharedPreferences) data).edit()
                        .putBoolean("esPrimeraVezLive", false)
                        .apply();
                break;
            case 3:
                ((SharedPreferences) data).edit()
                        .putBoolean("esPrimeraVezInterno", false)
                        .apply();
                break;
            default:
                ((EditText) data).getText().toString();
                polls_code = ((EditText) data).getText().toString();
                // This branch does not use data as the preferences. It opens the "MisPreferencias"
                // file itself, so activity must be an internoActivity.
                SharedPreferences.Editor editor = ((internoActivity) activity)
                        .getSharedPreferences(
                                "MisPreferencias", Context.MODE_PRIVATE
                        ).edit();
                editor.putString("contraseñaXXX", polls_code);
                editor.apply();
                Toast.makeText(((internoActivity) activity), "Contraseña cambiada",
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
