package app.events;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.taltedor.duckvision.datosGenerales;
import com.taltedor.duckvision.eleccionActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;

/**
 * Completion callback with two roles chosen by kind. Kind 0 copies fetched remote config values
 * into the activity and the application object. Kind 1 removes a tagged entry from the owner's map
 * and cancels its scheduled future.
 */
public final class RemoteConfigListener implements OnCompleteListener {
    public final int kind;
    public final Object target;
    public final String tag;
    public final Object source;

    /**
     * Kind 0. The tag is only used as the log tag.
     */
    public RemoteConfigListener(eleccionActivity obj, l4.b remoteConfig) {
        this.kind = 0;
        this.target = obj;
        this.tag = "FIREBASE REMOTE";
        this.source = remoteConfig;
    }

    /**
     * Kind 1. The source is the owner whose map holds the tag, and the target is the future to
     * cancel.
     */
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
                // When the task fails, nothing is applied and the activity keeps the values it
                // already had.
                if (task.isSuccessful()) {
                    // The task must yield a non-null Boolean, because the result is unboxed
                    // directly.
                    boolean booleanValue = ((Boolean) task.getResult()).booleanValue();
                    Log.d(this.tag, "Config params updated: " + booleanValue);
                    final eleccionActivity eleccionactivity = (eleccionActivity) this.target;
                    final datosGenerales datosgenerales = (datosGenerales) eleccionactivity.getApplication();
                    l4.b remoteConfig = (l4.b) this.source;
                    String dbHost = remoteConfig.a("IP_database_duck");
                    String user = remoteConfig.a("user_database");
                    String pass = remoteConfig.a("pass_database");
                    String msg_carga = remoteConfig.a("msg_carga");
                    eleccionactivity.completeUrl = remoteConfig.a("web_url");
                    String telegram = remoteConfig.a("telegram_url");
                    // The same remote value feeds both apkUrl and upgradeUrl.
                    eleccionactivity.apkUrl = telegram;
                    eleccionactivity.upgradeUrl = telegram;
                    eleccionactivity.webUrl = eleccionactivity.completeUrl;
                    // "version" is read from the active configs first, then from the defaults, else 0.0
                    m4.i_2 handler = remoteConfig.h;
                    m4.d activeCache = handler.c;
                    m4.e_2 activeConfigs = m4.i_2.b(activeCache);
                    Double activeVersion;
                    if (activeConfigs != null) {
                        try {
                            activeVersion = activeConfigs.b.getDouble("version");
                        } catch (JSONException ex) {
                            activeVersion = null;
                        }
                    } else {
                        activeVersion = null;
                    }
                    double versio;
                    if (activeVersion != null) {
                        handler.a(m4.i_2.b(activeCache), "version");
                        versio = activeVersion;
                    } else {
                        m4.e_2 defaultConfigs = m4.i_2.b(handler.d_3);
                        Double defaultVersion;
                        if (defaultConfigs != null) {
                            try {
                                defaultVersion = defaultConfigs.b.getDouble("version");
                            } catch (JSONException ex) {
                                defaultVersion = null;
                            }
                        } else {
                            defaultVersion = null;
                        }
                        if (defaultVersion != null) {
                            versio = defaultVersion;
                        } else {
                            Log.w("FirebaseRemoteConfig",
                                    String.format("No value of type '%s' exists for parameter key '%s'.", "Double",
                                    "version"));
                            // When neither the active configs nor the defaults hold "version",
                            // currentVersion becomes 0.0 after a warning log.
                            versio = 0.0;
                        }
                    }
                    eleccionactivity.currentVersion = versio;
                    String base_url = remoteConfig.a("iptv_url");
                    String iptv_user = remoteConfig.a("iptv_user");
                    String iptv_pass = remoteConfig.a("iptv_pass");
                    // finalVersion is parsed below with Integer.parseInt, so a non-empty value
                    // must be a plain integer or NumberFormatException is thrown.
                    eleccionactivity.finalVersion = remoteConfig.a("ult_version");
                    eleccionactivity.vpnUrl = remoteConfig.a("apk_url");
                    datosgenerales.dbHost = dbHost;
                    datosgenerales.dbPassword = pass;
                    datosgenerales.dbUser = user;
                    datosgenerales.loadingMessage = msg_carga;
                    datosgenerales.iptvUrl = base_url;
                    datosgenerales.iptvUser = iptv_user;
                    datosgenerales.iptvPassword = iptv_pass;
                    // The update dialog appears only when ult_version is non-empty and greater
                    // than versionCode. For example, "42" against 41 shows it and "41" does not.
                    // currentVersion plays no part in this check.
                    if (eleccionactivity.finalVersion != null && !eleccionactivity.finalVersion.isEmpty() && Integer.parseInt(eleccionactivity.finalVersion) > eleccionactivity.versionCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(eleccionactivity).setTitle("ACTUALIZACIÓN DISPONIBLE");
                        builder.a.f = "Hay una nueva versión disponible. ¿Desea descargarla ahora? Debes dar permisos de instalación de aplicaciones desconocidas.Seleciona Instalador de Paquetes y activa la opción Permitir desde esta fuente.";
                        builder.b("Descargar Ahora", new UpdateDialogListener(eleccionactivity, 3));
                        builder.a("Cerrar", null);
                        builder.c();
                    }
                    return;
                }
                return;
            default:
                Future<?> returning;
                q0.b owner = (q0.b) this.source;
                String tag = this.tag;
                returning = (ScheduledFuture) this.target;
                // The removal runs while holding the monitor of owner.a, so it excludes only code
                // that locks the same object.
                synchronized (owner.a) {
                    owner.a.remove(tag);
                }
                // The entry is removed before cancelling, so the tag is gone even if cancel
                // returns false. With false, a run already in progress is allowed to finish.
                returning.cancel(false);
                return;
        }
    }
}
