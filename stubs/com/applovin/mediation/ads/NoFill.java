// Stand-in for the AppLovin MAX ads SDK (ad services are not rebuilt here): no ad ever fills.
// The error every load and show reports.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxError;

final class NoFill implements MaxError {
    private final String message;

    NoFill(String message) {
        this.message = message;
    }

    @Override
    public int getCode() {
        return NO_FILL;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
