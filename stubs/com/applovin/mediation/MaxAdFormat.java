// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);

    private final int width;
    private final int height;

    private MaxAdFormat(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The size in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        // Always returns a fixed 320x50 and ignores the context. The SDK adapts the size to the
        // screen width.
        return new AppLovinSdkUtils.Size(width, height);
    }
}
