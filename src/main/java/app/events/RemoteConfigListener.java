/*
 * Completes one of two unrelated tasks, chosen by the constructor that was used. For kind 0, a
 * successful remote config task with a Boolean result copies its string values into
 * eleccionActivity and the datosGenerales application object, then may offer an update dialog. For
 * kind 1, the tag is removed from owner.a under that object's lock and the scheduled future is
 * cancelled. target and source swap roles between the two kinds.
 */
package app.events;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.taltedor.duckvision.datosGenerales;
import com.taltedor.duckvision.eleccionActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;

public final class RemoteConfigListener implements OnCompleteListener {
    /**
     * 0 is set by the remote config constructor and 1 by the scheduled-future constructor;
     * onComplete treats any value other than 0 like 1.
     */
    public final int kind;
    public final Object target;
    public final String tag;
    public final Object source;

    public RemoteConfigListener(eleccionActivity obj, FirebaseRemoteConfig remoteConfig) {
        this.kind = 0;
        this.target = obj;
        this.tag = "FIREBASE REMOTE";
        this.source = remoteConfig;
    }

    public RemoteConfigListener(q0.b owner, String str, ScheduledFuture scheduledFuture) {
        this.kind = 1;
        this.source = owner;
        this.tag = str;
        this.target = scheduledFuture;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                // A failed task skips every step, so the fields keep whatever values they held
                // before.
                if (task.isSuccessful()) {
                    boolean booleanValue = ((Boolean) task.getResult()).booleanValue();
                    Log.d(this.tag, "Config params updated: " + booleanValue);
                    final eleccionActivity eleccionactivity = (eleccionActivity) this.target;
                    // The cast requires the app's Application class to be datosGenerales, or it
                    // throws ClassCastException.
                    final datosGenerales datosgenerales = (datosGenerales) eleccionactivity.getApplication();
                    FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) this.source;
                    // FirebaseRemoteConfig.getString returns an empty string for a key with no
                    // value, so missing keys leave empty strings rather than null in these fields.
                    String dbHost = remoteConfig.getString("IP_database_duck");
                    String user = remoteConfig.getString("user_database");
                    String pass = remoteConfig.getString("pass_database");
                    String msg_carga = remoteConfig.getString("msg_carga");
                    eleccionactivity.serverUrl = remoteConfig.getString("web_url");
                    eleccionactivity.telegramUrl = remoteConfig.getString("telegram_url");
                    // "version" is read from the active configs first, then from the defaults, else 0.0
                    eleccionactivity.extraScale = remoteConfig.getDouble("version");
                    String base_url = remoteConfig.getString("iptv_url");
                    String iptv_user = remoteConfig.getString("iptv_user");
                    String iptv_pass = remoteConfig.getString("iptv_pass");
                    // latestVersion is parsed below with Integer.parseInt, so a non-empty value
                    // must be a plain integer or NumberFormatException is thrown.
                    eleccionactivity.latestVersion = remoteConfig.getString("ult_version");
                    eleccionactivity.apkUrl = remoteConfig.getString("apk_url");
                    // These values are stored on the application object, so they last beyond this
                    // activity.
                    datosgenerales.dbUrl = dbHost;
                    datosgenerales.dbPassword = pass;
                    datosgenerales.dbUser = user;
                    datosgenerales.loadingText = msg_carga;
                    datosgenerales.iptvUrl = base_url;
                    datosgenerales.iptvUser = iptv_user;
                    datosgenerales.iptvPassword = iptv_pass;
                    // The update dialog appears only when ult_version is non-empty and greater
                    // than versionCode. For example, "42" against 41 shows it and "41" does not.
                    // extraScale plays no part in this check.
                    if (eleccionactivity.latestVersion != null && !eleccionactivity.latestVersion.isEmpty() && Integer.parseInt(eleccionactivity.latestVersion) > eleccionactivity.versionCode) {
                        // Closing the dialog does nothing more, while the positive button passes
                        // control to UpdateDialogListener in mode 3.
                        AlertDialog.Builder builder = new AlertDialog.Builder(eleccionactivity).setTitle("ACTUALIZACIÓN DISPONIBLE");
                        builder.setMessage("Hay una nueva versión disponible. ¿Desea descargarla ahora? Debes dar permisos de instalación de aplicaciones desconocidas.Seleciona Instalador de Paquetes y activa la opción Permitir desde esta fuente.");
                        builder.setPositiveButton("Descargar Ahora", new UpdateDialogListener(eleccionactivity, 3));
                        builder.setNegativeButton("Cerrar", null);
                        builder.show();
                    }
                    return;
                }
                return;
            default:
                Future<?> returning;
                q0.b owner = (q0.b) this.source;
                String tag = this.tag;
                // The future comes from target and is held through the wider Future type.
                returning = (ScheduledFuture) this.target;
                // Removal happens under the lock of owner.a, so other code synchronizing on that
                // same object never sees the entry halfway through removal.
                synchronized (owner.a) {
                    owner.a.remove(tag);
                }
                // cancel(false) stops a run that has not started yet but lets a run already in
                // progress finish.
                returning.cancel(false);
                return;
        }
    }
}
