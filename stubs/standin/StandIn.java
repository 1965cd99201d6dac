// Shared helper of the ad, consent and Firebase stand-ins (stands in for no SDK class):
// logging, posting to the main looper and reading the system properties they answer from.
package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StandIn {
    private StandIn() {
    }

    public static void log(String message) {
        Log.i("Stub", message);
    }

    /** Runs the task later on the main thread, as the SDKs answer their callers. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The property as an int, or the default when it is unset or not a number. */
    public static int intProperty(String name, int defaultValue) {
        String text = System.getProperty(name);
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            log("standin: " + name + "=" + text + " is not a number, using " + defaultValue);
            return defaultValue;
        }
    }

    /** True when the ad unit is listed in ads.fill, or when ads.fill is "*" or unset. */
    public static boolean adFills(String unitId) {
        String fill = System.getProperty("ads.fill", "*").trim();
        if (fill.equals("*")) {
            return true;
        }
        for (String listed : fill.split(",")) {
            if (listed.trim().equals(unitId)) {
                return true;
            }
        }
        return false;
    }

    /** The amount a rewarded ad grants: ads.reward, default 1. */
    public static int adReward() {
        return intProperty("ads.reward", 1);
    }
}
