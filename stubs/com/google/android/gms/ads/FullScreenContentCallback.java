// Stand-in for the full-screen ad callback (interstitial and rewarded).
package com.google.android.gms.ads;

/**
 * An interface here; the SDK's is an abstract class that also has click and impression callbacks.
 */
public interface FullScreenContentCallback {
    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError error);

    void onAdShowedFullScreenContent();
}
