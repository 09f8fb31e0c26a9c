/*
 * Checks how the main screen behaves at start with the values the RemoteValues rule supplies: the
 * first-run notice, the forced update download and install, the AceStream download that waits for
 * its address, and D-pad navigation in TV mode. start idles the main looper so that dialogs and
 * posted work exist before assertions. The download tests turn Robolectric's receiver export check
 * on only around the clicks that start downloads, and always clear it in finally.
 */
package com.taltedor.duckvision;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Robolectric's switch for Android 14's rule that a receiver says whether it is exported. */
    private static final String EXPORT_FLAGS_RULE = "robolectric.validateReceiverExportFlags";

    /**
     * Each test picks its values file through use before starting the activity; use(null) leaves
     * no file.
     */
    @Rule
    public RemoteValues remoteValues = new RemoteValues();

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static String dialogText(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunNoticeIsShownTwiceAndItsWebButtonOpensTheBrowser() {
        MainActivity activity = start();
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("--> IMPORTANTE LEER <--", dialogText(notice, androidx.appcompat.R.id.alertTitle));
        ((androidx.appcompat.app.AlertDialog) notice).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://appweb.example/inicio", browser.getDataString());
        assertEquals(1, activity.getSharedPreferences("prefsMain", Context.MODE_PRIVATE).getInt("startCount", 0));

        // The second start may still show the notice. Resetting the recorded dialogs before the
        // third start means any dialog that start shows becomes the latest one.
        start();
        ShadowDialog.reset();
        start();
        assertNull("third start shows no notice", ShadowDialog.getLatestDialog());
    }

    @Test
    public void forceUpdateDownloadsTheUpdateAndOpensTheInstaller() throws Exception {
        // force_update with the APK address as the pending value makes start show the update
        // dialog.
        remoteValues.use("current_value=force_update\npending_value=http://127.0.0.1:8080/DuckVision.apk\n");
        MainActivity activity = start();
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof AlertDialog);
        assertTrue(update.isShowing());
        assertEquals("DEBE ACTUALIZAR", shadowOf((AlertDialog) update).getTitle().toString());
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "DuckVision.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{0}); // an earlier download's file
        // Only this click runs with the export check, so a receiver registered during the download
        // must declare its export flag.
        System.setProperty(EXPORT_FLAGS_RULE, "true");
        try {
            ((AlertDialog) update).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty(EXPORT_FLAGS_RULE);
        }
        // The existing file is deleted when the download starts.
        assertFalse("the earlier file goes before the download", apk.exists());

        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        assertEquals(1, shadowDownloads.getRequestCount());
        DownloadManager.Request request = shadowDownloads.getRequest(0);
        assertEquals("http://127.0.0.1:8080/DuckVision.apk", shadowOf(request).getUri().toString());

        // The file is written again so the completion broadcast with id 0 finds it. The activity
        // then starts the installer with the package-archive type and a content URI under the
        // app's provider authority.
        Files.write(apk.toPath(), new byte[]{1});
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        ShadowLooper.idleMainLooper();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.taltedor.duckvision.provider", install.getData().getAuthority());
    }

    @Test
    public void theAceStreamDownloadWaitsForItsAddress() throws Exception {
        remoteValues.use(null);
        MainActivity activity = start();
        androidx.appcompat.app.AlertDialog notice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        System.setProperty(EXPORT_FLAGS_RULE, "true");
        try {
            // With no values file, the negative button requests nothing. Once fetchRemoteConfig
            // brings the address, the waiting download is requested.
            notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(0, downloads.getRequestCount());
            remoteValues.use("acestream_apk=http://127.0.0.1:8080/Acestream.apk\n");
            activity.fetchRemoteConfig();
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty(EXPORT_FLAGS_RULE);
        }
        assertEquals("http://127.0.0.1:8080/Acestream.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void withoutTheValuesFileNoUpdateDialogIsShown() throws Exception {
        remoteValues.use(null);
        start();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no update dialog", dialog instanceof AlertDialog);
        }
    }

    @Test
    public void onTvTheDpadMovesBetweenTheButtonsAndTheBottomNav() {
        Application app = RuntimeEnvironment.getApplication();
        // Television UI mode with touch mode off makes the activity use its TV layout and lets key
        // events move focus.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        MainActivity activity = start();
        Button ace = activity.findViewById(R.id.tv_btn_acestream);
        Button online = activity.findViewById(R.id.tv_btn_online);
        ace.requestFocus();
        // The shadow's current focus is set as well, so dispatchKeyEvent starts from the AceStream
        // button.
        shadowOf(activity).setCurrentFocus(ace);
        // D-pad down moves focus to the Online button, recolours its text and shows a snackbar
        // that names it.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        ShadowLooper.idleMainLooper();
        assertTrue(online.isFocused());
        assertEquals("Entrar Online", online.getText().toString());
        assertEquals("AceStream", ace.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.black_purple), online.getCurrentTextColor());
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Has seleccionado Online. OK para entrar", snackbar.getText().toString());

        BottomNavigationView nav = activity.findViewById(R.id.tv_bottom_nav);
        assertEquals(2, nav.getMenu().size());
        // D-pad right then checks the second of the two nav items.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ShadowLooper.idleMainLooper();
        assertTrue(nav.getMenu().getItem(1).isChecked());
    }
}
