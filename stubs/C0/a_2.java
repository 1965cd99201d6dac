// Stand-in for the interstitial ad. Loads answer on the main looper after checking ads.fill;
// showing runs at once: the callback hears e() (shown) then b() (dismissed).
package C0;

import android.app.Activity;
import android.content.Context;

import r0.f_2;
import r0.k_2;
import r0.l_2;
import standin.StandIn;

public class a_2 {
    private final String adUnitId;
    private k_2 callback;

    private a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an interstitial for the unit; the answer is posted to the main looper. */
    public static void b(Context context, final String adUnitId, f_2 request, final b_2 loadCallback) {
        final boolean fills = StandIn.adFills(adUnitId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (fills) {
                    StandIn.log("ads: interstitial " + adUnitId + " loaded");
                    loadCallback.b(new a_2(adUnitId));
                } else {
                    StandIn.log("ads: interstitial " + adUnitId + " refused");
                    loadCallback.a(new l_2("no fill for " + adUnitId));
                }
            }
        });
    }

    /** Sets the full-screen callback. */
    public void c(k_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad; the stand-in's user closes it at once. */
    public void e(Activity activity) {
        StandIn.log("ads: interstitial " + adUnitId + " shown");
        if (callback != null) {
            callback.e();
        }
        StandIn.log("ads: interstitial " + adUnitId + " dismissed");
        if (callback != null) {
            callback.b();
        }
    }
}
