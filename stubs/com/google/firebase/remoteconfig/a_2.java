// Stand-in for Firebase remote config. Fetch-and-activate h() reads the system properties
// remoteconfig.<key> and keeps them as the activated values; its task completes successfully at
// once and its completion listeners are posted to the main looper.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import k1.i_2;
import o2.m_2;
import standin.StandIn;

public class a_2 {
    private static final String PREFIX = "remoteconfig.";
    private static final a_2 INSTANCE = new a_2();

    private final Map<String, String> activated = new HashMap<String, String>();
    private m_2 settings;

    private a_2() {
    }

    /** The remote config. */
    public static a_2 i() {
        return INSTANCE;
    }

    /** Sets the settings. */
    public synchronized void r(m_2 settings) {
        this.settings = settings;
        StandIn.log("remoteconfig: settings " + settings);
    }

    /** Fetches and activates the values. */
    public i_2 h() {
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
        i_2 task = new i_2();
        task.complete(true);
        return task;
    }

    /** The activated value of the key, or "" when it has none. */
    public synchronized String k(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = "";
        }
        StandIn.log("remoteconfig: " + key + " = \"" + value + "\"");
        return value;
    }
}
