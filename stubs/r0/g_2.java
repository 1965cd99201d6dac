// Stand-in for the ad size: a width and height in dp, converted to px with the display density.
package r0;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class g_2 {
    /** Width value meaning "the full width of the display". */
    private static final int FULL_WIDTH = -1;

    /** BANNER. */
    public static final g_2 i = new g_2(320, 50);
    /** FULL_BANNER. */
    public static final g_2 j = new g_2(468, 60);
    /** LARGE_BANNER. */
    public static final g_2 k = new g_2(320, 100);
    /** LEADERBOARD. */
    public static final g_2 l = new g_2(728, 90);
    /** MEDIUM_RECTANGLE. */
    public static final g_2 m = new g_2(300, 250);
    /** SMART_BANNER: full width, 50 dp high. */
    public static final g_2 o = new g_2(FULL_WIDTH, 50);

    private final int widthDp;
    private final int heightDp;

    private g_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** An adaptive banner of the given width, 15% of it high, kept within 50..90 dp. */
    public static g_2 a(Activity activity, int widthDp) {
        int height = Math.round(widthDp * 0.15f);
        height = Math.max(50, Math.min(90, height));
        return new g_2(widthDp, height);
    }

    /** Width in px. */
    public int e(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (widthDp == FULL_WIDTH) {
            return metrics.widthPixels;
        }
        return Math.round(widthDp * metrics.density);
    }

    /** Height in px. */
    public int c(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return (widthDp == FULL_WIDTH ? "full" : String.valueOf(widthDp)) + "x" + heightDp;
    }
}
