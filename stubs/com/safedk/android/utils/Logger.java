// Stand-in for the SafeDK logger that an ad SDK's build tool wove into the app: it logs.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
