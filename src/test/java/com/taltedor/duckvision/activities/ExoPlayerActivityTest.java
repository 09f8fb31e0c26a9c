/*
 * Checks that ExoPlayerActivity builds a player for the url extra, attaches it to its player view
 * and starts preparing it, and that stopping the activity releases the player and clears its
 * player field.
 */
package com.taltedor.duckvision.activities;

import android.content.Intent;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {
    @Test
    public void playsTheUrlAndReleasesThePlayerOnStop() {
        // As OnlineActivity starts it for an m3u8 channel
        String url = "http://127.0.0.1:9/live/canal.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("url", url);
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        ExoPlayerActivity activity = controller.get();

        // The player is held in a local so that its state can still be read after the activity
        // sets its field to null.
        ExoPlayer player = activity.player;
        assertSame(player, activity.playerView.getPlayer());
        assertEquals(url, player.getCurrentMediaItem().localConfiguration.uri.toString());
        // Buffering with play-when-ready set shows that prepare() was called and playback was
        // requested.
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());

        // Taking the activity through pause and stop is what triggers the release. The player,
        // read through the local, is then back to idle.
        controller.pause().stop();
        assertNull(activity.player);
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
