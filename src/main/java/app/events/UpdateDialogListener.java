/*
 * Handles the chooser's update dialog buttons. Kind 3 downloads and then installs the new APK.
 * Every other kind opens the web page.
 */
package app.events;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.taltedor.duckvision.eleccionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Buttons of the chooser's update dialogs. Kinds 0-2 (the outdated dialog of each option) open the
 * download web page (serverUrl). Kind 3 (the update dialog) downloads the new APK from the remote
 * apk URL (apkUrl) into apkFileName and hands it to installApk.
 */
public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final eleccionActivity activity;
    public final int kind;

    public UpdateDialogListener(eleccionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 3:
                // The chooser allows network on the main thread (StrictMode permitAll).
                File apkFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), activity.apkFileName);
                // Creates the app's download folder if it is missing, so FileOutputStream can
                // create the file.
                apkFile.getParentFile().mkdirs();
                // Try-with-resources closes both streams, whether the copy finishes or fails.
                try (InputStream in = new URL(activity.apkUrl).openStream();
                     OutputStream out = new FileOutputStream(apkFile)) {
                    // Copies in 8 KB chunks until read returns -1, which means end of stream. Each
                    // write covers only the bytes read in that pass.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    Log.e("Actualizacion", "No se pudo descargar la actualización", e);
                    // Returning here means installApk runs only after a copy with no IO error.
                    return;
                }
                activity.installApk(apkFile);
                break;
            // Kinds 0, 1, 2 and any other value other than 3 all take this branch.
            default:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.serverUrl));
                eleccionActivity.startActivitySafely(activity, intent);
                break;
        }
    }
}
