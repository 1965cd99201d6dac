// Stand-in for the ad size: a width and height in dp, converted to px with the display density.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
    /** Width value meaning "the full width of the display". */
    private static final int FULL_WIDTH = -1;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /** Full width, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** An adaptive banner of the given width, 15% of it high, kept within 50..90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Activity activity, int widthDp) {
        int height = Math.round(widthDp * 0.15f);
        height = Math.max(50, Math.min(90, height));
        return new AdSize(widthDp, height);
    }

    /** Width in px. */
    public int getWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (widthDp == FULL_WIDTH) {
            return metrics.widthPixels;
        }
        return Math.round(widthDp * metrics.density);
    }

    /** Height in px. */
    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return (widthDp == FULL_WIDTH ? "full" : String.valueOf(widthDp)) + "x" + heightDp;
    }
}
