/*
 * Full-screen player for the HLS stream whose URL arrives in the STREAM_URL intent extra. onCreate
 * inflates the layout, finds the PlayerView, connects the fullscreen, lock and picture-in-picture
 * buttons to ExoButtonListener and builds the PiP parameters. The player itself is created by
 * initializePlayer from onStart or onResume. It is torn down by releasePlayer or onDestroy,
 * depending on the lifecycle stage and PiP state. The static isLocked and isFullScreen flags
 * decide what the back button does, and PiP changes hide or show the on-screen controls.
 */
package com.taltedor.duckvision;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.OptIn;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.BasePlayer;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.PlayerView;

import app.events.ExoButtonListener;
import app.events.ExoPlayerListener;

import com.google.android.gms.internal.measurement.n4_2;

@OptIn(markerClass = UnstableApi.class)
public class ExoActivity extends AppCompatActivity {
    /**
     * Null whenever no player is live; onStart and onResume test for null to decide whether
     * initializePlayer must build a new one.
     */
    public ExoPlayer player;
    /**
     * Static, so every instance shares it and each onCreate overwrites it; initializePlayer parses
     * whatever value it holds at that moment.
     */
    public static String streamUrl = "";
    public n4_2 binding;
    /**
     * Static like isLocked, so both values outlive a single instance and persist across
     * recreations of this activity within the same process.
     */
    public static boolean isFullScreen = false;
    public static boolean isLocked = false;
    public ImageView fullScreenButton;
    public ImageView lockButton;
    public ImageView pipButton;
    public PictureInPictureParams pipParams;
    public int resumePosition = 0;
    public LinearLayout topControls;
    public LinearLayout bottomControls;
    public ProgressBar progressBar;
    @Override
    public final void onBackPressed() {
        if (isLocked) {
        } else {
            if (isFullScreen) {
                fullScreenButton.performClick();
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Null if the launching intent carries no STREAM_URL extra; InLiveActivity.openStream puts
       // the URL under this exact key.
       streamUrl = getIntent().getStringExtra("STREAM_URL");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View root = getLayoutInflater().inflate(R.layout.exoplayer, null, false);
        int id = R.id.exoplayer_view;
        PlayerView exoPlayerView = null;
        // Only each direct child and its descendants are searched, through the child's own
        // findViewById, so a player view that was the root itself would not be found.
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                View found = child.findViewById(id);
                if (found != null) {
                    exoPlayerView = (PlayerView) found;
                    break;
                }
            }
        }
        // Fails at once with the full resource name in the message, instead of letting a null view
        // reach the binding and the player setup.
        if (exoPlayerView == null) {
            String missingId = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        binding = new n4_2((ConstraintLayout) root, 18, exoPlayerView);
        exoPlayerView.setKeepScreenOn(true);


        setContentView((ConstraintLayout) binding.d_3);
        // These lookups must follow setContentView, because the activity's findViewById searches
        // only the installed content view and would return null before it.
        fullScreenButton = findViewById(R.id.imageViewFullScreen);
        lockButton = findViewById(R.id.imageViewLock);
        topControls = findViewById(R.id.linearLayoutControlUp);
        bottomControls = findViewById(R.id.linearLayoutControlBottom);
        progressBar = findViewById(R.id.progressBarExo);
        pipButton = findViewById(R.id.pip_button);


        // All three buttons use ExoButtonListener and differ only by the integer passed with this
        // activity: 2 for fullscreen, 1 for lock and 0 for PiP below.
        fullScreenButton.setOnClickListener(new ExoButtonListener(this, 2));
        lockButton.setOnClickListener(new ExoButtonListener(this, 1));
        Rational aspectRatio = new Rational(16, 9); // Obtiene la relación de aspecto deseada

        // Comprueba si el dispositivo admite Picture-in-Picture (PiP)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipParams = new PictureInPictureParams.Builder()
                    .setAspectRatio(aspectRatio)
                    .build();

            pipButton.setOnClickListener(new ExoButtonListener(this, 0));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Setting the field to null after release makes later onStart or onResume calls build
            // a fresh player instead of touching a released one.
            player.release();
            player = null;
        }

    }
    @Override
    public final void onPause() {
        super.onPause();
        // Si no estamos en PiP, libera el reproductor y NO lo reanudes
        if (!isInPictureInPictureMode()) {
            releasePlayer();
        }
    }
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
            // Only these four views change visibility; topControls and bottomControls keep
            // whatever state they had.
            if (isInPictureInPictureMode) {
                // El modo PiP está activo, oculta los otros elementos de la interfaz
                // Oculta los botones u otros elementos de la interfaz que necesites
                fullScreenButton.setVisibility(View.INVISIBLE);
                lockButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                pipButton.setVisibility(View.INVISIBLE);
            } else {
                // El modo PiP está desactivado, muestra los elementos de la interfaz nuevamente
                // Muestra los botones u otros elementos de la interfaz que hayas ocultado
                fullScreenButton.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                pipButton.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public final void onStart() {
        super.onStart();

        // onResume repeats this null check, so only one player is built per start cycle whichever
        // callback runs first.
        if (player == null) {
            initializePlayer();
        }

    }



    @Override
    public final void onResume() {
        super.onResume();
        if (player == null) {
            initializePlayer();
        }
        if (!isInPictureInPictureMode() && player == null) {
            initializePlayer();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // On API 23 and below the player is also released at onStop. On newer versions it is
        // released in onPause when not in PiP, or in onDestroy.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }


    public final void releasePlayer() {
        // Does nothing when no player exists, so the onPause, onStop and onDestroy paths can
        // overlap without releasing twice.
        if (player != null) {
            player.getCurrentPosition();
            player.stop();
            player.release();
            player = null;
        }
    }
    public final void initializePlayer() {
        // Assigns a new player without releasing any earlier one, so callers invoke this only when
        // player is null, as onStart and onResume do.
        player = new ExoPlayer.Builder(this).build();
        Uri uri = Uri.parse(streamUrl);
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(this);

        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(uri);
        // The source is always built as HLS, whatever the URL; InLiveActivity sends only URLs
        // containing m3u8 to this activity.
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(factory)
                .createMediaSource(mediaItemBuilder.build());

        player.setMediaSource(hlsMediaSource);
        // Together with the play call below, this asks playback to start as soon as prepare has
        // buffered enough.
        player.setPlayWhenReady(true);
        ((PlayerView) binding.e).setPlayer(player);

        ExoPlayer player2 = this.player;
        player2.prepare();

        ((BasePlayer) player2).play();
        this.player.addListener(new ExoPlayerListener(this));
    }
}
