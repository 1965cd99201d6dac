// Stand-in for the interstitial ad. Loads answer on the main looper after checking ads.fill;
// showing runs at once: the callback hears onAdShowedFullScreenContent() then onAdDismissedFullScreenContent().
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import standin.StandIn;

/**
 * A concrete class here; the SDK's InterstitialAd is abstract.
 */
public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an interstitial for the unit; the answer is posted to the main looper. */
    public static void load(Context context, final String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        final boolean fills = StandIn.adFills(adUnitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    StandIn.log("ads: interstitial " + adUnitId + " loaded");
                    loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
                } else {
                    StandIn.log("ads: interstitial " + adUnitId + " refused");
                    loadCallback.onAdFailedToLoad(new LoadAdError("no fill for " + adUnitId));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; the stand-in's user closes it at once. */
    public void show(Activity activity) {
        // Both callbacks run before show() returns, whereas in the SDK the dismissal comes only
        // once the user closes the ad.
        StandIn.log("ads: interstitial " + adUnitId + " shown");
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        StandIn.log("ads: interstitial " + adUnitId + " dismissed");
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
