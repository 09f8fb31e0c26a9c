// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
// The banner is an empty view; loadAd reports onAdLoadFailed, posted to the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, new NoFill("No fill"));
        });
    }

    /** Releases the ad: its listener hears nothing more. */
    public void destroy() {
        listener = null;
    }
}
