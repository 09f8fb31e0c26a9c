// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
// loadAd reports onAdLoadFailed and showAd onAdDisplayFailed, each posted to the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public void loadAd() {
        handler.post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, new NoFill("No fill"));
        });
    }

    public void showAd() {
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayFailed(null, new NoFill("No ad loaded"));
        });
    }

    /** Releases the ad: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }
}
