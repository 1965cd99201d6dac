// Stand-in for the rewarded ad. Loads answer on the main looper after checking ads.fill;
// showing runs at once: shown, the reward of ads.reward (default 1), then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import standin.StandIn;

/**
 * A concrete class in this stub; in the Google Mobile Ads SDK, RewardedAd is an abstract class.
 */
public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a rewarded ad for the unit; the answer is posted to the main looper. */
    public static void load(Context context, final String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        // The context and the request are ignored, and the fill depends only on the ads.fill
        // property; the SDK loads the ad over the network.
        final boolean fills = StandIn.adFills(adUnitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    StandIn.log("ads: rewarded " + adUnitId + " loaded");
                    loadCallback.onAdLoaded(new RewardedAd(adUnitId));
                } else {
                    StandIn.log("ads: rewarded " + adUnitId + " refused");
                    loadCallback.onAdFailedToLoad(new LoadAdError("no fill for " + adUnitId));
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; the stand-in's user watches it to the end, earns the reward and closes it. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // The activity is ignored, and everything happens inside show(): shown, reward, dismissed.
        // The SDK displays the ad and reports the reward and the dismissal later, as the user
        // watches and closes it.
        StandIn.log("ads: rewarded " + adUnitId + " shown");
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        int amount = StandIn.adReward();
        StandIn.log("ads: rewarded " + adUnitId + " reward " + amount);
        rewardListener.onUserEarnedReward(new RewardItem(amount));
        StandIn.log("ads: rewarded " + adUnitId + " dismissed");
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
