/*
 * Listens to the interstitial ad. Both the ad closing and the ad failing to show lead to
 * openPicked. That reloads the ad and then opens what the user picked before the ad, so a failed
 * ad never blocks the pick.
 */
package com.taltedor.duckvision.utils

import android.app.Activity
import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.taltedor.duckvision.activities.AceStreamActivity
import com.taltedor.duckvision.activities.OnlineActivity

/**
 * The interstitial's listener. Once the ad is closed or can't be shown, the next one is loaded and
 * what was picked opens: kind 0 the stored code of AceStreamActivity, kind 1 OnlineActivity's
 * selected channel.
 */
class AdCallback(val activity: Activity, val kind: Int) : MaxAdListener {

    private fun openPicked() {
        // Starts the next load before opening the pick, so an ad may be ready for the next tap.
        AdsHelper.interstitialAd?.loadAd()
        when (kind) {
            // kind must match the activity's real type, or the cast throws ClassCastException.
            0 -> (activity as AceStreamActivity).let { AceStreamActivity.openLink(it, it.currentCode) }
            // Reads selectedIndex, which OnlineChannelAdapter stored just before showing the ad.
            1 -> (activity as OnlineActivity).let { it.playChannel(it.selectedIndex) }
        }
    }

    override fun onAdLoaded(ad: MaxAd?) {
        Log.d("INTERSTITIAL", "Interstitial ad loaded")
    }

    override fun onAdDisplayed(ad: MaxAd?) {
        Log.d("INTERSTITIAL", "Interstitial ad displayed")
    }

    override fun onAdHidden(ad: MaxAd?) {
        Log.d("INTERSTITIAL", "Interstitial ad hidden")
        openPicked()
    }

    override fun onAdClicked(ad: MaxAd?) {
        Log.d("INTERSTITIAL", "Interstitial ad clicked")
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        // Only logs, because nothing was shown and no pick is waiting on a load.
        Log.d("INTERSTITIAL", "Failed to load interstitial ad with error code: " + error?.code)
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        Log.d("INTERSTITIAL", "Failed to display interstitial ad with error code: " + error?.code)
        // Takes the same path as the closed case, so the pick still opens when the ad can't be
        // shown.
        openPicked()
    }
}
