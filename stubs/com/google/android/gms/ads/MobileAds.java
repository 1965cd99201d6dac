// Stand-in for the Google Mobile Ads entry point: holds the request configuration and
// "initialises" without any network.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;

import standin.StandIn;

public final class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration(new ArrayList<String>(), -1, -1, "");

    private MobileAds() {
    }

    public static synchronized RequestConfiguration getRequestConfiguration() {
        return configuration;
    }

    /** Initialises the ads; the stand-in has nothing to set up. */
    public static void initialize(Context context) {
        // This only logs, whereas the SDK starts its services on this call.
        StandIn.log("ads: initialised");
    }

    public static synchronized void setRequestConfiguration(RequestConfiguration config) {
        configuration = config;
        StandIn.log("ads: request configuration " + config);
    }
}
