package app.events;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.taltedor.duckvision.AceActivity;
import com.taltedor.duckvision.InLiveActivity;

/**
 * Mode 1 serves InLiveActivity. Any other mode casts the activity to AceActivity, and
 * onMatchSelected always casts to InLiveActivity.
 */
public final class InterstitialAdListener2 implements ItemCallback, MaxAdListener {
   public final int mode;
   public final AppCompatActivity activity;

   public InterstitialAdListener2(AppCompatActivity appCompatActivity, int i) {
      this.mode = i;
      this.activity = appCompatActivity;
   }

   @Override
   public final void onItemSelected(MatchInfo2 matchInfo2) {
      AppCompatActivity appCompatActivity = this.activity;
      Log.e("InLiveActivity", "Partido pulsado: " + matchInfo2.homeTeam + " vs " + matchInfo2.awayTeam + " " + matchInfo2.url);
      InLiveActivity inLiveActivity = (InLiveActivity) appCompatActivity;
      // An interstitial is shown at most once every 300000 ms, which is 5 minutes, counted from
      // when the last one was hidden.
      if (System.currentTimeMillis() - inLiveActivity.lastInterstitialTime >= 300000) {
         try {
            inLiveActivity.interstitialAd.showAd();
         } catch (Error e) {
            e.printStackTrace();
            inLiveActivity.openStream(inLiveActivity.lastUrl);
         }
      } else {
         inLiveActivity.openStream(inLiveActivity.lastUrl);
      }
      // onAdHidden and onAdDisplayFailed open lastUrl, so it must hold this match's URL by the
      // time they fire. A null url stores null.
      String str = matchInfo2.url;
      if (str != null) {
         ((InLiveActivity) appCompatActivity).lastUrl = str;
         Log.d("URL", ((InLiveActivity) appCompatActivity).lastUrl);
         return;
      }
      ((InLiveActivity) appCompatActivity).lastUrl = null;
      Log.d("URL", "partido.getUrl() returned null");
   }

   @Override
   public final void onAdClicked(MaxAd maxAd) {
      switch(this.mode) {
         case 1:
            Log.d("INTERSTITIAL", "Interstitial ad clicked");
            return;
         default:
            Log.d("INTERSTITIAL", "Interstitial ad clicked");
            return;
      }
   }

   @Override
   public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
      int i = this.mode;
      AppCompatActivity appCompatActivity = this.activity;
      switch(i) {
         case 1:
            // The next ad is preloaded, and the user goes on to the stream. The timestamp is not
            // updated, so the next selection tries an ad again.
            Log.d("INTERSTITIAL", "Failed to display interstitial ad with error code: " + maxError.getCode());
            InLiveActivity inLiveActivity = (InLiveActivity) appCompatActivity;
            inLiveActivity.interstitialAd.loadAd();
            inLiveActivity.openStream(inLiveActivity.lastUrl);
            return;
         default:
            Log.d("INTERSTITIAL", "Failed to display interstitial ad with error code: " + maxError.getCode());
            AceActivity aceActivity = (AceActivity) appCompatActivity;
            aceActivity.interstitialAd.loadAd();
            aceActivity.startAceStream(aceActivity.contentId);
            return;
      }
   }

   @Override
   public final void onAdDisplayed(MaxAd maxAd) {
      switch(this.mode) {
         case 1:
            Log.d("INTERSTITIAL", "Interstitial ad displayed");
            return;
         default:
            Log.d("INTERSTITIAL", "Interstitial ad displayed");
            return;
      }
   }

   @Override
   public final void onAdHidden(MaxAd maxAd) {
      int i = this.mode;
      AppCompatActivity appCompatActivity = this.activity;
      switch(i) {
         case 1:
            Log.d("INTERSTITIAL", "Interstitial ad hidden");
            InLiveActivity inLiveActivity = (InLiveActivity) appCompatActivity;
            // The next ad is reloaded before the stream opens. Stamping the time afterwards starts
            // the cooldown from when the ad closed.
            inLiveActivity.interstitialAd.loadAd();
            inLiveActivity.openStream(inLiveActivity.lastUrl);
            inLiveActivity.lastInterstitialTime = System.currentTimeMillis();
            return;
         default:
            Log.d("INTERSTITIAL", "Interstitial ad hidden");
            AceActivity aceActivity = (AceActivity) appCompatActivity;
            aceActivity.interstitialAd.loadAd();
            aceActivity.startAceStream(aceActivity.contentId);
            aceActivity.lastAdShownTime = System.currentTimeMillis();
            return;
      }
   }

   @Override
   public final void onAdLoadFailed(String str, MaxError maxError) {
      switch(this.mode) {
         case 1:
            // Logging only. Nothing here retries the load.
            Log.d("INTERSTITIAL", "Failed to load interstitial ad with error code: " + maxError.getCode());
            return;
         default:
            Log.d("INTERSTITIAL", "Failed to load interstitial ad with error code: " + maxError.getCode());
            return;
      }
   }

   @Override
   public final void onAdLoaded(MaxAd maxAd) {
      switch(this.mode) {
         case 1:
            Log.d("INTERSTITIAL", "Interstitial ad loaded");
            return;
         default:
            Log.d("INTERSTITIAL", "Interstitial ad loaded");
            return;
      }
   }
}
