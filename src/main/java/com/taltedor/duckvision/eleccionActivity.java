/*
 * Start screen where the user picks one of three playback options; it also shows the installed
 * version, closes itself when a listed packet-capture app is installed, and loads Firebase Remote
 * Config. onCreate reads the package version, builds Remote Config defaults by walking an XML
 * resource with a pull parser, then fetches and activates remote values and hands the result to
 * RemoteConfigListener. installApk checks that an update APK carries the same signing certificates
 * as the running app before opening the system installer. On Android O and later without install
 * permission, it stores the file in pendingApk, opens the settings screen, and onActivityResult
 * resumes the install under request code 1001.
 */
package com.taltedor.duckvision;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import app.events.RemoteConfigListener;
import app.events.VersionCheckClickListener;
import app.events.VersionTextClickListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.safedk.android.utils.Logger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;


import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;


public class eleccionActivity extends AppCompatActivity {
    public final String apkFileName = "DuckVision.apk";
    /**
     * Shown to the user inside the version label built in onCreate.
     */
    public String telegramUrl = "https://t.me/ExampleChannel";//enlace canal telegram, es variable.
    public String serverUrl = "http://203.0.113.10/";//enlace a servidor de la app
    public String extraName;
    public String apkUrl;
    public String extraLabel;
    public double extraScale;
    public String versionName; //nombre de versión que se muestra al usuario
    /**
     * Starts at 17 and is replaced in onCreate by the installed package's version code; if that
     * lookup throws, the 17 stays.
     */
    public double versionCode = 17; //número de versión para controlar actualizar
 
    public String latestVersion = null;

    // El APK que espera el permiso de instalar apps desconocidas
    public File pendingApk;


    /**
     * Package names compared exactly and case-sensitively against every installed application in
     * onCreate; any single match closes the activity.
     */
    public static final HashSet<String> BLOCKED_CAPTURE_APPS = new HashSet<String>(Arrays.asList(
            "app.greyshirts.sslcapture",
            "com.zimperium.zanti",
            "it.evilsocket.dsploit",
            "jp.co.taosoftware.android.packetcapture",
            "com.arcai.netcut",
            "lv.n3o.shark",
            "info.kfsoft.android.TrafficIndicator",
            "de.trier.infsec.koch.droidsheep",
            "com.faceniff",
            "com.guoshi.httpcanary"
    ));


    /**
     * The signature check runs first, so an APK with a different or missing certificate never
     * reaches the installer and the user only sees a toast.
     */
    public final void installApk(File apkFile) {
        if (!hasOwnSignature(apkFile)) {
            Toast.makeText(this, "El archivo de actualización no es válido.", Toast.LENGTH_LONG).show();
            return;
        }
        // Below Android O there is no per-app install permission, so control falls straight
        // through to the installer intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Permitir la instalación de aplicaciones desconocidas si es necesario
            if (!getPackageManager().canRequestPackageInstalls()) {
                // Request code 1001 must match the check in onActivityResult, or the stored APK
                // would never be installed after the user returns.
                startActivityForResultSafely(this, new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                        .setData(Uri.parse(String.format("package:%s", getPackageName()))), 1001);
                // La instalación sigue en onActivityResult, al volver de los ajustes
                pendingApk = apkFile;
                // Returning here leaves pendingApk set; the result callback arrives later on the
                // main thread, so assigning it after starting the settings screen is still in
                // time.
                return;
            }

        }

        Intent promptInstall = new Intent(Intent.ACTION_VIEW);
        // The authority must equal the FileProvider authority declared for this app (applicationId
        // plus ".provider"); a content URI is needed because file URIs cannot be passed to other
        // apps on recent Android versions.
        Uri contentUri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".provider", apkFile);
        // Without the read grant the package installer could not open the content URI.
        promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        promptInstall.setDataAndType(contentUri, "application/vnd.android.package-archive");
        startActivitySafely(this, promptInstall);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && pendingApk != null && getPackageManager().canRequestPackageInstalls()) {
            File apkFile = pendingApk;
            // Cleared before retrying, so a later result with code 1001 cannot install the same
            // file twice.
            pendingApk = null;
            installApk(apkFile);
        }
    }

    // Comprueba que el APK descargado está firmado con el mismo certificado que esta app
    private boolean hasOwnSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        // getPackageArchiveInfo returns null for a file it cannot parse as an APK, which is
        // treated as invalid.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the signature arrays element by element and in order, so both
            // the set of certificates and their order must match; any difference returns false.
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Without the app's own signatures there is nothing to compare against, so the APK is
            // rejected.
            return false;
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_eleccion);
        TextView AceStream = (TextView) findViewById(R.id.option_AceStream);
        TextView Interno = (TextView) findViewById(R.id.option_Interno);
        TextView EnVivo = (TextView) findViewById(R.id.option_EnVivo);
        // Lifts every StrictMode check for the main thread, so blocking disk or network work
        // started on it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Fijar el modo diurno (modo 1) y aplicarlo a las actividades abiertas
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        //Mostrar en el log el idioma del dispositivo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d("Locale",getResources().getConfiguration().getLocales().get(0).getDisplayLanguage());
        }
        //Leer la versión de la app
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // API 28 replaced the int versionCode with getLongVersionCode; the cast to int keeps
            // only the low 32 bits.
            if(Build.VERSION.SDK_INT >= 28){
                versionCode =  (int)pInfo.getLongVersionCode();
            }else{
                versionCode =  pInfo.versionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A second lookup for the display name; if it throws, versionName stays null and the
        // version label gets no click listener.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionMostrar = pInfo.versionName;
            versionName = versionMostrar;
            TextView txtEnlaceTG = (TextView) findViewById(R.id.text_version);
            txtEnlaceTG.setText("Versión: " + versionName +" ["+telegramUrl+"]");
            txtEnlaceTG.setOnClickListener(new VersionTextClickListener(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        List<ApplicationInfo> installedApplications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        // Recorrer la lista
        for (ApplicationInfo app : installedApplications) {

            // Si la aplicación iterada está en la lista, no permitir que esta app se siga usando
            if (BLOCKED_CAPTURE_APPS.contains(app.packageName)) {
                Toast.makeText(this, "La aplicación no puede operar con aplicaciones de captura de paquetes instaladas.", Toast.LENGTH_LONG).show();
                // break only leaves the loop: the toast is shown once and the rest of onCreate
                // still runs while the activity finishes.
                this.finish();
                break;
            }
        }

        // Configuración remota: ajustes de descarga
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetches time out after 60 s, and cached values are reused for 5000 s (about 83 minutes)
        // before a new fetch goes to the server.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(60L).setMinimumFetchIntervalInSeconds(5000L).build());

        // Valores por defecto leídos del XML de recursos (entradas <entry><key/><value/></entry>)
        Context configContext = getApplicationContext();
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlPullParser xml = resources.getXml(R.xml.remote_config_defaults);
                // State machine: START_TAG remembers the tag name, TEXT stores the text as the key
                // or value depending on that tag, and END_TAG of an entry commits the pair; for
                // example <entry><key>a</key><value>b</value></entry> puts "a" to "b".
                int eventType = xml.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry that lacks a key or a value is skipped with a warning; a
                            // repeated key overwrites the earlier value.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // Reset after every entry so that half of one entry cannot leak into
                            // the next.
                            key = null;
                            value = null;
                        }
                        // Cleared on every end tag, so whitespace text between tags is not stored
                        // as a key or value.
                        currentTag = null;
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        switch (currentTag) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                    eventType = xml.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error the entries collected so far are still used as defaults.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        // Copied into an Object-valued map because setDefaultsAsync takes Map<String, Object>; the
        // defaults are queued before the fetch below.
        remoteConfig.setDefaultsAsync(new HashMap<String, Object>(defaults));

        // Descargar y activar la configuración remota
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigListener(this, remoteConfig));

        // The index (0, 1, 2) passed to VersionCheckClickListener tells the listener which of the
        // three options was chosen.
        findViewById(R.id.option_Interno).setOnClickListener(new VersionCheckClickListener(this, 0));
        findViewById(R.id.option_AceStream).setOnClickListener(new VersionCheckClickListener(this, 1));
        findViewById(R.id.option_EnVivo).setOnClickListener(new VersionCheckClickListener(this, 2));

    }

    // Envoltorio de SafeDK: registra la llamada y omite intents nulos
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        // Logs on every call, even when the intent is null and nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    // Envoltorio de SafeDK: registra la llamada y omite intents nulos
    public static void startActivitySafely(Context context, Intent intent) {
        // Same pattern as startActivityForResultSafely: log, skip a null intent, otherwise start
        // the activity from the given context.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }


}
