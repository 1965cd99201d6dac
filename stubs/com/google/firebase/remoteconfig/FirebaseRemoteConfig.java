// Stand-in for Firebase remote config. Fetch-and-activate reads the system properties
// remoteconfig.<key> and keeps them as the activated values; its task completes successfully at
// once and its completion listeners are posted to the main looper.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.google.android.gms.tasks.Task;

import standin.StandIn;

public class FirebaseRemoteConfig {
    private static final String PREFIX = "remoteconfig.";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> activated = new HashMap<String, String>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    /** The remote config. */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Sets the settings. */
    public synchronized void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Stored and logged only: the fetch interval never limits fetchAndActivate() here, while
        // Firebase Remote Config throttles fetches by it. The method returns nothing where the SDK
        // returns a Task.
        this.settings = settings;
        StandIn.log("remoteconfig: settings " + settings);
    }

    /** Fetches and activates the values. */
    public Task fetchAndActivate() {
        Map<String, String> values = new HashMap<String, String>();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                values.put(name.substring(PREFIX.length()), properties.getProperty(name));
            }
        }
        synchronized (this) {
            activated.clear();
            activated.putAll(values);
        }
        StandIn.log("remoteconfig: fetched and activated " + values.size() + " values");
        // The task carries no result and always succeeds; the SDK's task gives a Boolean that
        // tells whether new values were activated.
        Task task = new Task();
        task.complete(true);
        return task;
    }

    /** The activated value of the key, or "" when it has none. */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = "";
        }
        StandIn.log("remoteconfig: " + key + " = \"" + value + "\"");
        return value;
    }
}
