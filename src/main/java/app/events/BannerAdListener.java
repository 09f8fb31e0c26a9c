/*
 * Logs banner ad lifecycle callbacks from the AppLovin MAX listener under the tag "BANNER". The
 * constructor's kind selects a switch branch in each callback, but every branch writes the same
 * message, so kind changes nothing visible. Only click, display, load and load-failure events are
 * logged.
 */
package app.events;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class BannerAdListener implements MaxAdViewAdListener {
    public final int kind;

    public BannerAdListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
        // Clicks are only logged at debug level; nothing else reacts to them here.
        switch (this.kind) {
            case 0:
                Log.d("BANNER", "Banner ad clicked");
                break;
            case 1:
                Log.d("BANNER", "Banner ad clicked");
                break;
            default:
                Log.d("BANNER", "Banner ad clicked");
        }
    }

    @Override
    public final void onAdCollapsed(MaxAd ad) {
    }

    /**
     * Left empty, so a banner that fails to display leaves no log line, unlike a load failure.
     */
    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        switch (this.kind) {
            case 0:
                Log.d("BANNER", "Banner ad displayed");
                break;
            case 1:
                Log.d("BANNER", "Banner ad displayed");
                break;
            default:
                Log.d("BANNER", "Banner ad displayed");
        }
    }

    @Override
    public final void onAdExpanded(MaxAd ad) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
        // Failures go to the error log with the SDK's message appended; error is dereferenced, so
        // this depends on the SDK passing a non-null MaxError.
        switch (this.kind) {
            case 0:
                Log.e("BANNER", "Banner ad failed to load with error: " + error.getMessage());
                break;
            case 1:
                Log.e("BANNER", "Banner ad failed to load with error: " + error.getMessage());
                break;
            default:
                Log.e("BANNER", "Banner ad failed to load with error: " + error.getMessage());
        }
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        switch (this.kind) {
            case 0:
                Log.d("BANNER", "Banner ad loaded");
                break;
            case 1:
                Log.d("BANNER", "Banner ad loaded");
                break;
            default:
                Log.d("BANNER", "Banner ad loaded");
        }
    }

}
