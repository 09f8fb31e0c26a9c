/*
 * Robolectric tests of the chooser screen, each started after the RemoteValues rule has been given
 * a text of key=value lines. They check that values reach the application object and that options
 * start their screens. They also check that a too-old version blocks every option with a dialog
 * pointing to the web page. Finally, they check that a downloaded update not signed like the app
 * is saved but refused.
 */
package com.taltedor.duckvision;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The chooser, started as the host starts it, with the remote values file of each case. */
@RunWith(RobolectricTestRunner.class)
public class EleccionActivityTest {
    @Rule
    public RemoteValues remoteValues = new RemoteValues();

    private eleccionActivity start(String values) throws Exception {
        remoteValues.use(values);
        eleccionActivity activity = Robolectric.buildActivity(eleccionActivity.class).setup().get();
        // Reading the values may post work to the main looper, and idling runs it before the test
        // checks the application or dialogs.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static Intent next(eleccionActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void remoteValuesFillTheApplicationAndTheOptionsOpenTheirScreens() throws Exception {
        // With version=3 the threshold is 3 - 3 = 0, and versionCode 1 is above it, so no update
        // dialog appears and every option opens.
        eleccionActivity activity = start("IP_database_duck=jdbc:mysql://127.0.0.1:3306/duckbd\n"
                + "user_database=duck\npass_database=duck\nmsg_carga=Cargando...\nversion=3\n"
                + "telegram_url=https://t.me/Canal\nweb_url=http://127.0.0.1:8080/\n");
        datosGenerales app = (datosGenerales) activity.getApplication();
        assertEquals("jdbc:mysql://127.0.0.1:3306/duckbd", app.dbUrl);
        assertEquals("duck", app.dbUser);
        assertEquals("duck", app.dbPassword);
        assertEquals("Cargando...", app.loadingText);
        assertNull("no update dialog", ShadowDialog.getLatestDialog());

        TextView version = activity.findViewById(R.id.text_version);
        // The label text is fixed, while clicking it opens the telegram_url value with
        // ACTION_VIEW.
        assertEquals("Versión: 1.0 [https://t.me/ExampleChannel]", version.getText().toString());
        version.performClick();
        Intent channel = next(activity);
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals("https://t.me/Canal", channel.getDataString());

        activity.findViewById(R.id.option_Interno).performClick();
        assertEquals(internoActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.option_AceStream).performClick();
        assertEquals(AceActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.option_EnVivo).performClick();
        assertEquals(InLiveActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void anOutdatedAppGetsTheDialogThatOpensTheWebPage() throws Exception {
        // versionCode 1 is not above version - 3
        eleccionActivity activity = start("version=4\nweb_url=http://127.0.0.1:8080/\n");
        activity.findViewById(R.id.option_AceStream).performClick();
        assertNull(next(activity));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Aplicación obsoleta, versión 1.0",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Descarga la nueva versión desde http://127.0.0.1:8080/",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens web_url, the same address the message names.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent web = next(activity);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1:8080/", web.getDataString());
    }

    @Test
    public void theUpdateIsDownloadedAndAFileNotSignedLikeTheAppIsRefused() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress to build
        // apk_url.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // These bytes cannot carry the app's signature, so the download must be saved and then
        // rejected.
        byte[] apk = "not an apk".getBytes();
        server.createContext("/DuckVision.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        try {
            // With ult_version=2 the update dialog is open right after start, before any option is
            // picked.
            eleccionActivity activity = start("ult_version=2\napk_url=http://127.0.0.1:"
                    + server.getAddress().getPort() + "/DuckVision.apk\n");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            // The download is expected in the app's external downloads folder under the apk's file
            // name, byte for byte as served.
            File saved = new File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "DuckVision.apk");
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            assertEquals("El archivo de actualización no es válido.", ShadowToast.getTextOfLatestToast());
            assertNull("no installer", next(activity));
        } finally {
            // A delay of 0 stops the server at once, also when an assertion failed.
            server.stop(0);
        }
    }
}
