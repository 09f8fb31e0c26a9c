/*
 * Builds one ExoPlayer bound to the layout's PlayerView, feeds it an HLS source from the "url"
 * extra and starts playback once it is ready. The player field is the only shared state:
 * initializePlayer acts only while it is null, and releasePlayer frees the player and nulls the
 * field so a later callback can rebuild it. onCreate must run first, because initializePlayer
 * throws IllegalStateException while playerView is unset.
 */
package com.taltedor.duckvision.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.util.Objects;

/**
 * Plays the HLS stream named by the "url" extra. Player setup and teardown are split on Util.SDK_INT
 * at 24: at 24 or above they happen in onStart and onStop, below it in onResume and onPause.
 */
public final class ExoPlayerActivity extends AppCompatActivity {
    /**
     * Assigned once in onCreate; initializePlayer checks it before attaching the player.
     */
    public PlayerView playerView;
    /**
     * Null whenever no live player exists; releasePlayer resets it to null.
     */
    public ExoPlayer player;

    public final void initializePlayer() {
        // This guard makes repeated calls harmless: on API 24 and above, onStart builds the
        // player, and the onResume that follows sees it non-null and skips.
        if (player == null) {
            ExoPlayer newPlayer = new ExoPlayer.Builder(this).build();
            player = newPlayer;
            PlayerView view = playerView;
            if (view == null) {
                throw new IllegalStateException("lateinit property playerView has not been initialized");
            }
            view.setPlayer(newPlayer);
            String url = getIntent().getStringExtra("url");
            if (url == null) {
                // Uri.parse accepts an empty string, so a missing extra does not throw at this
                // point.
                url = "";
            }
            // HLS source for the stream URL passed in the intent
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(dataSourceFactory);
            Uri parse = Uri.parse(url);
            HlsMediaSource mediaSource = hlsFactory.createMediaSource(MediaItem.fromUri(parse));
            // Replace the current playlist with the new source
            ExoPlayer current = player;
            if (current != null) {
                current.setMediaSource(mediaSource);
            }
            // Order matters: prepare loads the source just set, and setPlayWhenReady(true) begins
            // playback as soon as enough is buffered.
            ExoPlayer preparedPlayer = player;
            if (preparedPlayer != null) {
                preparedPlayer.prepare();
            }
            ExoPlayer playingPlayer = player;
            if (playingPlayer != null) {
                playingPlayer.setPlayWhenReady(true);
            }
        }
    }

    public final void releasePlayer() {
        ExoPlayer current = player;
        if (current != null) {
            current.release();
            // Clearing the field after release keeps the freed instance from being reused and lets
            // initializePlayer build a new one.
            player = null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558476);
        View findViewById = findViewById(2131362291);
        // Fails fast with a message if the layout lacks the view, before the cast to PlayerView.
        Objects.requireNonNull(findViewById, "findViewById(...)");
        playerView = (PlayerView) findViewById;
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (Util.SDK_INT < 24) {
            releasePlayer();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Below API 24 this always calls initializePlayer; at 24 and above it does so only when no
        // player exists.
        if (Util.SDK_INT < 24 || player == null) {
            initializePlayer();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (Util.SDK_INT >= 24) {
            initializePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (Util.SDK_INT >= 24) {
            releasePlayer();
        }
    }
}
