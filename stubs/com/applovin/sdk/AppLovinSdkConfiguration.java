// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
