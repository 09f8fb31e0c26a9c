/*
 * Reacts to player events for ExoActivity. It shows a spinner while buffering, retries failed
 * playback by rebuilding the player, and restarts from the default position whenever playback
 * stops. resumePosition works as the retry counter and is reset when the player becomes ready.
 */
package app.events;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.media3.common.BasePlayer;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.taltedor.duckvision.ExoActivity;

public final class ExoPlayerListener implements Player.Listener {
   public final ExoActivity activity;

   public ExoPlayerListener(ExoActivity exoActivity) {
      this.activity = exoActivity;
   }

   @Override
   public final void onPlaybackStateChanged(int i) {
      ExoActivity exoActivity = this.activity;
      // States follow Player: 1 idle, 2 buffering, 3 ready, 4 ended. Only buffering and ready
      // change the UI.
      if (i == 2) {
         Log.e("Buffering", "Buffering");
         exoActivity.progressBar.setVisibility(0);
      } else if (i == 3) {
         exoActivity.progressBar.setVisibility(8);
         Log.e("Ready", "Ready");
         // A successful start clears the error count, so later failures get the full number of
         // retries again.
         exoActivity.resumePosition = 0;
      } else if (i == 4) {
         Log.e("Ended", "Ended");
      } else if (i == 1) {
         Log.e("Idle", "Idle");
      }
   }

   @Override
   public final void onPlayerError(PlaybackException playbackException) {
      String str = ExoActivity.streamUrl;
      ExoActivity exoActivity = this.activity;
      Log.e("Error", playbackException.getMessage());
      int i = exoActivity.resumePosition;
      // Counts 0 through 7 allow a rebuild, so up to eight release-and-initialize attempts run
      // before the error toast. The release comes first so the old player is freed before a new
      // one is built.
      if (i < 8) {
         exoActivity.resumePosition = i + 1;
         exoActivity.releasePlayer();
         exoActivity.initializePlayer();
      } else {
         Toast.makeText(exoActivity, "ERROR. Inténtelo más tarde", 0).show();
         new Intent(exoActivity, ExoActivity.class).putExtra("STREAM_URL", ExoActivity.streamUrl);
      }
   }

   @Override
   public final void onIsPlayingChanged(boolean z) {
      // Any stop, including a pause, seeks to the default position and prepares the player again.
      if (!z) {
         ExoActivity exoActivity = this.activity;
         ((BasePlayer) exoActivity.player).seekToDefaultPosition();
         exoActivity.player.prepare();
      }
   }
}
