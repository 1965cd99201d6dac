// Stand-in for Firebase Analytics: events are written to the log and their names kept in
// loggedEvents (for tests); nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import standin.StandIn;

public final class FirebaseAnalytics {
    /** Names of the events logged in this process, oldest first. */
    public static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<String>());

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        // Neither the name nor the params are checked, and nothing is uploaded, unlike Firebase
        // Analytics, which drops invalid event names and sends events.
        StringBuilder text = new StringBuilder("{");
        if (params != null) {
            for (String key : new TreeSet<String>(params.keySet())) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(key).append('=').append(params.get(key));
            }
        }
        text.append('}');
        loggedEvents.add(name);
        StandIn.log("analytics: " + name + " " + text);
    }
}
