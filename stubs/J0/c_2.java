// Stand-in for the rewarded ad. Loads answer on the main looper after checking ads.fill;
// showing runs at once: e() (shown), the reward of ads.reward (default 1), then b() (dismissed).
package J0;

import android.app.Activity;
import android.content.Context;

import r0.f_2;
import r0.k_2;
import r0.l_2;
import r0.o_2;
import standin.StandIn;

public class c_2 {
    private final String adUnitId;
    private k_2 callback;

    private c_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a rewarded ad for the unit; the answer is posted to the main looper. */
    public static void b(Context context, final String adUnitId, f_2 request, final d_2 loadCallback) {
        final boolean fills = StandIn.adFills(adUnitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    StandIn.log("ads: rewarded " + adUnitId + " loaded");
                    loadCallback.b(new c_2(adUnitId));
                } else {
                    StandIn.log("ads: rewarded " + adUnitId + " refused");
                    loadCallback.a(new l_2("no fill for " + adUnitId));
                }
            }
        });
    }

    /** Sets the full-screen callback. */
    public void c(k_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad; the stand-in's user watches it to the end, earns the reward and closes it. */
    public void d(Activity activity, o_2 rewardListener) {
        StandIn.log("ads: rewarded " + adUnitId + " shown");
        if (callback != null) {
            callback.e();
        }
        int amount = StandIn.adReward();
        StandIn.log("ads: rewarded " + adUnitId + " reward " + amount);
        rewardListener.a(new b_2(amount));
        StandIn.log("ads: rewarded " + adUnitId + " dismissed");
        if (callback != null) {
            callback.b();
        }
    }
}
