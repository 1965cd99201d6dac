/*
 * Float max, min and abs; max and min return b on ties, and abs keeps NaN as NaN.
 */
package com.ixdero.candytoy;

abstract class MathUtils {

    public static float max(float a, float b) { return a > b ? a : b; }
    public static float min(float a, float b) { return a < b ? a : b; }
    public static float abs(float a)          { return a >= 0 ? a : -a; }

}
