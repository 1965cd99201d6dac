// Stand-in for the banner ad listener.
package com.google.android.gms.ads;

/**
 * An interface here; the SDK's AdListener is an abstract class with more callbacks.
 */
public interface AdListener {
    /** The banner failed to load. */
    void onAdFailedToLoad(LoadAdError error);

    /** The banner loaded. */
    void onAdLoaded();
}
