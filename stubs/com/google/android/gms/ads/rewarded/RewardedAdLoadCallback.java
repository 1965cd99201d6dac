// Stand-in for the rewarded ad's load callback.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/**
 * An interface in this stub; in the SDK, RewardedAdLoadCallback is an abstract class.
 */
public interface RewardedAdLoadCallback {
    void onAdFailedToLoad(LoadAdError error);

    void onAdLoaded(RewardedAd ad);
}
