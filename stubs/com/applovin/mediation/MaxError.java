// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
package com.applovin.mediation;

public interface MaxError {
    int NO_FILL = 204;

    int getCode();

    String getMessage();
}
