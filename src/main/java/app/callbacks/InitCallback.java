/*
 * Handles the AppLovin SDK's initialization callback by logging the kind it was built with.
 * Nothing else depends on this callback running.
 */
package app.callbacks;

import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * AppLovin's init callback for the earlier-version screens. kind says which screen built it
 * (8 AceActivity, 9 InLiveActivity, 10 internoActivity); nothing waits for the init.
 */
public final class InitCallback implements AppLovinSdk.SdkInitializationListener {
    public final int kind;

    public InitCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // Logging is all it does, so a failed or slow initialization blocks no screen.
        Log.d("MAX", "SDK inicializado (" + kind + ")");
    }
}
