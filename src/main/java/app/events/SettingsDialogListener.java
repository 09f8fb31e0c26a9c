/*
 * Click listener shared by AceActivity's settings dialogs, with kind picking the action. The
 * actions are saving favorites after a multi-choice dialog, dismissing, opening a download link,
 * switching the app language, and opening a competition or team picker. Branches read arrays and
 * locales directly from the activity's public fields, so those must be filled before the dialog
 * appears.
 */
package app.events;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.taltedor.duckvision.AceActivity;
import com.safedk.android.utils.Logger;

import java.util.Locale;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AceActivity activity;

    public SettingsDialogListener(AceActivity aceActivity, int kind) {
        this.kind = kind;
        this.activity = aceActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Locale locale;
        switch (this.kind) {
            case 0:
                int i2 = 0;
                while (true) {
                    AceActivity aceActivity = this.activity;
                    // Kind 0 walks to the end of opcion2 and calls saveFavorites once, only after
                    // the last index is passed.
                    if (i2 < aceActivity.opcion2.length) {
                        if (aceActivity.radio2[i2]) {
                            String name = aceActivity.opcion2[i2];
                        }
                        i2++;
                    } else {
                        aceActivity.saveFavorites();
                        break;
                    }
                }
                break;

            case 1:
                dialog.dismiss();
                break;

            case 2:
                // The link goes to whatever app handles ACTION_VIEW; if no app does, startActivity
                // throws ActivityNotFoundException.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://203.0.113.10/AceStream.apk"));
                startActivityLogged(this.activity, intent);
                break;

            case 3:
                String selectedLanguage = this.activity.languageNames[which];
                // Only these three exact labels map to a locale. Any other label returns before
                // the configuration is changed, so nothing is recreated.
                switch (selectedLanguage) {
                    case "English":
                        locale = this.activity.englishLocale;
                        break;
                    case "Español":
                        locale = this.activity.spanishLocale;
                        break;
                    case "France":
                        locale = this.activity.frenchLocale;
                        break;
                    default:
                        // Unknown language: keep the current configuration
                        return;
                }
                this.activity.configuration.setLocale(locale);
                // The locale is written into the base context's resources, and recreate then
                // rebuilds the activity so its views reload text in the new language. Without
                // recreate, the open screen keeps its old strings.
                this.activity.getBaseContext().getResources().updateConfiguration(this.activity.configuration, this.activity.getBaseContext().getResources().getDisplayMetrics());
                this.activity.recreate();
                break;
            case 4:
                String str = this.activity.favoriteOptions[which];
                str.getClass();
                // As in DialogClickListener, only "Competicion" and "Equipo" open a picker; other
                // entries do nothing.
                if (!str.equals("Competicion")) {
                    if (str.equals("Equipo")) {
                        AceActivity.showTeamPicker(this.activity);
                        break;
                    }
                } else {
                    AceActivity.showCompetitionPicker(this.activity);
                    break;
                }
                break;
            case 5:

                dialog.dismiss();
                break;
            case 6:
                // Kind 6 repeats kind 0 with opcion1 and radio1 instead of opcion2 and radio2.
                int i22 = 0;
                while (true) {
                    AceActivity aceActivity = this.activity;
                    if (i22 < aceActivity.opcion1.length) {
                        if (aceActivity.radio1[i22]) {
                            String name = aceActivity.opcion1[i22];
                        }
                        i22++;
                    } else {
                        aceActivity.saveFavorites();
                        break;
                    }
                }
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Writes a SafeDK Logger line before the launch. A null intent is logged and then ignored, so
     * it never reaches startActivity.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
