/*
 * Handles taps that each open a different activity from eleccionActivity, but only when
 * versionCode passes a threshold. The action int picks the target: 0 for internoActivity, 1 for
 * AceActivity, and any other value for InLiveActivity. Below the threshold it shows a dialog
 * titled with versionCode, with a message built from serverUrl, whose button gets an
 * UpdateDialogListener carrying the same action index.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.taltedor.duckvision.AceActivity;
import com.taltedor.duckvision.InLiveActivity;
import com.taltedor.duckvision.R;
import com.taltedor.duckvision.eleccionActivity;
import com.taltedor.duckvision.internoActivity;
import com.safedk.android.utils.Logger;

public final class VersionCheckClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so each button needs its own listener.
     */
    public final int action;
    public final eleccionActivity activity;

    public VersionCheckClickListener(eleccionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        eleccionActivity activity = this.activity;
        Intent intent;

        switch (action) {
            case 0:
                // The threshold is extraScale minus 3 and the test is strict: with extraScale
                // 10.0, versionCode 7 shows the dialog and 8 opens the activity. Each case repeats
                // the same check.
                if (activity.versionCode > activity.extraScale - 3.0) {
                    intent = new Intent(activity, internoActivity.class);
                    startActivityChecked(activity, intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.app_obsoleta) + activity.versionCode);
                    // getString formats web_download with serverUrl as its argument.
                    String message = activity.getString(R.string.web_download, activity.serverUrl);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.StringGoToWeb, new UpdateDialogListener(activity, 0)).show();
                }
                break;
            case 1:
                if (activity.versionCode > activity.extraScale - 3.0) {
                    intent = new Intent(activity, AceActivity.class);
                    startActivityChecked(activity, intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.app_obsoleta) + activity.versionCode);
                    String message = activity.getString(R.string.web_download, activity.serverUrl);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.StringGoToWeb, new UpdateDialogListener(activity, 1)).show();
                }
                break;
            default:
                if (activity.versionCode > activity.extraScale - 3.0) {
                    intent = new Intent(activity, InLiveActivity.class);
                    startActivityChecked(activity, intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.app_obsoleta) + activity.versionCode);
                    String message = activity.getString(R.string.web_download, activity.serverUrl);
                    builder.setMessage(message);
                    builder.setPositiveButton(R.string.StringGoToWeb, new UpdateDialogListener(activity, 2)).show();
                }
                break;
        }
    }

    /**
     * Logs a fixed trace message and then starts the activity; a null intent is dropped after the
     * log line, so nothing starts and no exception is thrown.
     */
    public static void startActivityChecked(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");

        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
