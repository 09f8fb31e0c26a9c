/*
 * Holds the one shared interstitial ad and builds banners. load must run before the interstitial
 * exists. Until then interstitialAd is null and the ?. calls elsewhere do nothing.
 */
package com.taltedor.duckvision.utils

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils

/** AppLovin MAX: the interstitial shown before a stream, and the banner. */
object AdsHelper {
    /**
     * This is shared across screens. Each load replaces it, and its new listener decides which
     * screen opens the pick.
     */
    var interstitialAd: MaxInterstitialAd? = null

    fun load(activity: Activity, callback: AdCallback) {
        // inicializar sdk de max
        AppLovinSdk.getInstance(activity).setMediationProvider(AppLovinMediationProvider.MAX)
        AppLovinSdk.initializeSdk(activity) { }
        interstitialAd = MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", activity).apply {
            // The listener is set before loadAd, so it also receives this load's callbacks.
            setListener(callback)
            loadAd()
        }
    }

    fun showBanner(activity: Activity, container: ViewGroup) {
        val adView = MaxAdView("YOUR_BANNER_AD_UNIT_ID", MaxAdFormat.BANNER, activity)
        // Converts the adaptive banner height for this device from dp to pixels for the layout.
        val heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).height)
        adView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx)
        adView.setBackgroundColor(Color.TRANSPARENT)
        // The view is added to the container before loading, so the ad has a place to appear when
        // it arrives.
        container.addView(adView)
        adView.loadAd()
    }
}
