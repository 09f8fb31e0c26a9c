// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {
    }
}
