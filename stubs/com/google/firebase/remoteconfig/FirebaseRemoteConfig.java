// Stand-in for the Firebase Remote Config client (its server can't be had here). Its "server" is a
// local values file (java.util.Properties: key=value) named by the system property
// "duckvision.remoteconfig": fetchAndActivate reads it and makes its values active, and fails when
// the file can't be read. Only the members the app calls.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String VALUES_FILE_SETTING = "duckvision.remoteconfig";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> active = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are only stored: no fetch here waits out the minimum fetch interval or is
     * bounded by the timeout, while Firebase applies both.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
        return Tasks.forResult(null);
    }

    /** Values used when the active values hold no such key. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Reads the values file and activates what it holds; true when the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        // The task returned is already complete, unlike Firebase, whose fetch completes later,
        // after a network call.
        String path = System.getProperty(VALUES_FILE_SETTING);
        if (path == null) {
            return Tasks.forException(new IOException("No remote config values file set (" + VALUES_FILE_SETTING + ")"));
        }
        Properties fetched = new Properties();
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            fetched.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        Map<String, String> values = new HashMap<>();
        for (String key : fetched.stringPropertyNames()) {
            values.put(key, fetched.getProperty(key));
        }
        synchronized (this) {
            boolean changed = !values.equals(active);
            active.clear();
            active.putAll(values);
            return Tasks.forResult(changed);
        }
    }

    /** The active value, else the default, read as a number; 0 when neither is one. */
    public synchronized double getDouble(String key) {
        for (Map<String, String> values : java.util.List.of(active, defaults)) {
            String value = values.get(key);
            if (value != null) {
                try {
                    return Double.parseDouble(value.trim());
                } catch (NumberFormatException e) {
                    // not a number: the next source is tried
                }
            }
        }
        return 0;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }
}
