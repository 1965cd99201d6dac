// Stand-in for the rewarded ad's reward item.
package com.google.android.gms.ads.rewarded;

/**
 * A class with only an amount in this stub; the SDK's RewardItem is an interface that also gives
 * the reward type through getType().
 */
public class RewardItem {
    private final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
