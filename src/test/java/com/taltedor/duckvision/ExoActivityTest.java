/*
 * Robolectric tests of the stream player screen, started with the stream address in STREAM_URL.
 * The first test walks the controls. Full screen sets landscape and back restores portrait. The
 * lock hides the control bars and makes back do nothing. Back in picture-in-picture finishes the
 * activity. The second test gives a stream that cannot be read and waits for the error toast after
 * the retries. isFullScreen and isLocked are static, so they are reset after each test or they
 * would carry into the next.
 */
package com.taltedor.duckvision;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExoActivityTest {
    @After
    public void resetSharedFlags() {
        ExoActivity.isFullScreen = false;
        ExoActivity.isLocked = false;
    }

    // As InLiveActivity and StreamOpener start it
    private ExoActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoActivity.class).putExtra("STREAM_URL", url);
        return Robolectric.buildActivity(ExoActivity.class, intent).setup().get();
    }

    private int icon(ImageView view) {
        // Icons are compared by the drawable resource each was created from, read through
        // Robolectric's drawable shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsTheStreamWithFullscreenLockAndPictureInPicture() {
        // The address is only compared with the player's media item; the test never waits for it
        // to load.
        String url = "http://127.0.0.1:9/hls/partido.m3u8";
        ExoActivity activity = start(url);
        ExoPlayer player = activity.player;
        assertSame(player, ((PlayerView) activity.findViewById(R.id.exoplayer_view)).getPlayer());
        assertEquals(url, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());

        activity.fullScreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_baseline_fullscreen_exit, icon(activity.fullScreenButton));
        // Back while in full screen leaves full screen instead of closing, as the orientation and
        // icon show.
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_baseline_fullscreen, icon(activity.fullScreenButton));

        // Locking swaps the icon and hides both control bars, and back is ignored until the lock
        // is pressed again.
        activity.lockButton.performClick();
        assertEquals(R.drawable.ic_baseline_lock, icon(activity.lockButton));
        assertEquals(View.INVISIBLE, activity.topControls.getVisibility());
        assertEquals(View.INVISIBLE, activity.bottomControls.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.lockButton.performClick();
        assertEquals(View.VISIBLE, activity.topControls.getVisibility());
        // With the lock off, picture-in-picture starts, and back then finishes the activity.
        activity.pipButton.performClick();
        assertTrue(activity.isInPictureInPictureMode());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailingStreamIsRetriedEightTimesThenReported() throws Exception {
        ExoActivity activity = start("file:///no/such/stream.m3u8");
        ExoPlayer first = activity.player;
        // Polls for up to 60 seconds of wall time. Idling the main looper in 100 ms steps runs the
        // player's error callbacks and retry delays, and the short sleep gives its background
        // threads time to run.
        long end = System.currentTimeMillis() + 60000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("ERROR. Inténtelo más tarde", ShadowToast.getTextOfLatestToast());
        // The retry count is read from resumePosition, which ends at 8. The first player was
        // released and replaced, so a retry built a new player.
        assertEquals(8, activity.resumePosition);
        assertTrue(first.isReleased());
        assertNotSame(first, activity.player);
    }
}
