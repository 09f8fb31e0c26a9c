// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
