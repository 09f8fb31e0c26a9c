/*
 * Work that internoActivity hands off with a mode. Mode 0 shows an alert built from the URL error
 * strings, with a single accept button. Any other mode opens selectedUrl in a player activity or a
 * web activity. Both paths build their dialog or intent from the activity they hold.
 */
package app.events;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.taltedor.duckvision.Activity_Web;
import com.taltedor.duckvision.ExoActivity;
import com.taltedor.duckvision.R;
import com.taltedor.duckvision.internoActivity;
import com.safedk.android.utils.Logger;

public final class StreamOpener implements Runnable {
    public final int mode;
    public final internoActivity activity;

    public StreamOpener(internoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                int i = internoActivity.INITIAL_STATE;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.ErrorURL));
                builder.setMessage(activity.getResources().getString(R.string.ErrorBodyURL));
                builder.setPositiveButton(activity.getResources().getString(R.string.StringAceptar), null);
                builder.show();
                break;
            default:
                String str = activity.selectedUrl;
                // URLs containing either of two host strings open in Activity_Web under the extra
                // "enlace", and every other URL goes to ExoActivity under "STREAM_URL". The test
                // is a substring match, so the host text anywhere in the URL, such as in a query,
                // also routes to the web activity. A null selectedUrl throws here.
                if (!str.contains("foroactivo.com") && !str.contains("streamtape.com")) {
                    Intent intent = new Intent(activity, ExoActivity.class);
                    intent.putExtra("STREAM_URL", str);
                    startActivityLogged(activity, intent);
                    return;
                }
                Intent intent2 = new Intent(activity, Activity_Web.class);
                intent2.putExtra("enlace", str);
                startActivityLogged(activity, intent2);
                return;
        }
    }

    /**
     * Logs a fixed marker line first and then starts the activity. A null intent is ignored after
     * the log line.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
