// Stand-in for the Google Mobile Ads entry point: holds the request configuration and
// "initialises" without any network.
package com.google.android.gms.ads;

import android.content.Context;

import java.util.ArrayList;

import r0.s_2;
import standin.StandIn;

public final class MobileAds {
    private static s_2 configuration = new s_2(new ArrayList<String>(), -1, -1, "");

    private MobileAds() {
    }

    /** The current request configuration. */
    public static synchronized s_2 a() {
        return configuration;
    }

    /** Initialises the ads; the stand-in has nothing to set up. */
    public static void b(Context context) {
        StandIn.log("ads: initialised");
    }

    /** Stores the request configuration. */
    public static synchronized void c(s_2 config) {
        configuration = config;
        StandIn.log("ads: request configuration " + config);
    }
}
