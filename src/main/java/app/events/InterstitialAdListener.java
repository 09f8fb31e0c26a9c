/*
 * Serves internoActivity in two roles that share its fields. As the interstitial ad listener, it
 * reloads the next ad and then plays pendingChannel once an ad is hidden or fails to show, so
 * playback goes ahead either way. As an item callback, it turns a chosen match into a dialog of
 * matching channels, whose taps are handled by OptionClickListener in mode 0.
 */
package app.events;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.taltedor.duckvision.R;
import com.taltedor.duckvision.internoActivity;

import java.util.ArrayList;

public final class InterstitialAdListener implements MaxAdListener, ItemCallback {
    public final internoActivity activity;

    public InterstitialAdListener(internoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(MatchInfo2 partido) {
        internoActivity internointeractivity = activity;
        // Clearing first stops channels from an earlier selection from appearing in this dialog.
        internointeractivity.hiddenChannels.clear();
        for (Channel2 entry : (ArrayList<Channel2>) internointeractivity.allChannels) {
            if (entry.channelId.compareToIgnoreCase(partido.channelId) == 0 && entry.urls != null) {
                internointeractivity.hiddenChannels.add(entry);
            }
        }
        String[] strArr = new String[internointeractivity.hiddenChannels.size()];
        for (int i = 0; i < internointeractivity.hiddenChannels.size(); i++) {
            strArr[i] = ((Channel2) internointeractivity.hiddenChannels.get(i)).name;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(internointeractivity);
        builder.setTitle(internointeractivity.getResources().getString(R.string.CanalVer));
        OptionClickListener listener = new OptionClickListener(internointeractivity, 0);
        builder.setItems(strArr, listener);
        builder.show();
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        Log.d("INTERSTITIAL", "Interstitial ad clicked");
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
        Log.d("INTERSTITIAL", "Failed to display interstitial ad with error code: " + error.getCode());
        internoActivity internointeractivity = activity;
        // The next ad starts loading before the channel is played, so a failed display does not
        // block playback.
        internointeractivity.interstitialAd.loadAd();
        internointeractivity.findFastestUrl(internointeractivity.pendingChannel);
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
        Log.d("INTERSTITIAL", "Interstitial ad displayed");
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
        Log.d("INTERSTITIAL", "Interstitial ad hidden");
        internoActivity internointeractivity = activity;
        internointeractivity.interstitialAd.loadAd();
        internointeractivity.findFastestUrl(internointeractivity.pendingChannel);
        // lastAdTime is updated only here, after a shown ad is closed, and a failed display leaves
        // it unchanged.
        internointeractivity.lastAdTime = System.currentTimeMillis();
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError error) {
        Log.d("INTERSTITIAL", "Failed to load interstitial ad with error code: " + error.getCode());
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        Log.d("INTERSTITIAL", "Interstitial ad loaded");
    }
}
