/*
 * Handles one of three player buttons chosen by mode. Mode 0 calls a_2.u with the activity's
 * pipParams, mode 1 toggles the control lock, and any other value toggles full screen. The lock
 * and full-screen flags are static fields of ExoActivity, so every listener instance reads and
 * flips the same state.
 */
package app.events;

import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.taltedor.duckvision.ExoActivity;
import com.taltedor.duckvision.R;

public final class ExoButtonListener implements View.OnClickListener {
   public final int mode;
   public final ExoActivity activity;

   public ExoButtonListener(ExoActivity exoActivity, int i) {
      this.mode = i;
      this.activity = exoActivity;
   }

   public final void onClick(View view) {
      int i = this.mode;
      ExoActivity exoActivity = this.activity;
      switch(i) {
         case 0:
            // Only API 26 and above reach the a_2.u call; older devices return without acting.
            if (Build.VERSION.SDK_INT >= 26) {
               androidx.media3.exoplayer.a_2.u(exoActivity, exoActivity.pipParams);
               return;
            } else {
               String str = ExoActivity.streamUrl;
               return;
            }
         case 1:
            // The icon is picked from the state before the flip: locking shows the closed-lock
            // icon and unlocking shows the open one.
            if (!ExoActivity.isLocked) {
               exoActivity.lockButton.setImageDrawable(ContextCompat.getDrawable(exoActivity.getApplicationContext(), R.drawable.ic_baseline_lock));
            } else {
               exoActivity.lockButton.setImageDrawable(ContextCompat.getDrawable(exoActivity.getApplicationContext(), R.drawable.ic_baseline_lock_open));
            }
            ExoActivity.isLocked = !ExoActivity.isLocked;
            // Locking hides both control bars with INVISIBLE (4), which keeps their layout space;
            // unlocking makes them VISIBLE (0).
            if (ExoActivity.isLocked) {
               exoActivity.topControls.setVisibility(4);
               exoActivity.bottomControls.setVisibility(4);
               return;
            } else {
               exoActivity.topControls.setVisibility(0);
               exoActivity.bottomControls.setVisibility(0);
               return;
            }
         default:
            if (!ExoActivity.isFullScreen) {
               exoActivity.fullScreenButton.setImageDrawable(ContextCompat.getDrawable(exoActivity.getApplicationContext(), R.drawable.ic_baseline_fullscreen_exit));
               // Enters sensor landscape (6). The system UI flags are set on entry and cleared on exit.
               exoActivity.setRequestedOrientation(6);
               exoActivity.getWindow().getDecorView().setSystemUiVisibility(4871);
            } else {
               exoActivity.fullScreenButton.setImageDrawable(ContextCompat.getDrawable(exoActivity.getApplicationContext(), R.drawable.ic_baseline_fullscreen));
               // Leaving full screen returns to portrait (1) and clears every system UI flag.
               exoActivity.setRequestedOrientation(1);
               exoActivity.getWindow().getDecorView().setSystemUiVisibility(0);
            }
            // The flag is flipped after the UI change, so the branch above always acts on the old
            // value.
            ExoActivity.isFullScreen = !ExoActivity.isFullScreen;
            return;
      }
   }
}
