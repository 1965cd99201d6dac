/*
 * Linear congruential generator on a shared static seed; nextFloat takes seed bits 8 to 31, giving
 * [0, 1), which the others scale and shift.
 */
package com.ixdero.candytoy;

abstract class RandomUtils {

	static int seed;

    public static float nextFloat() {
        seed = seed * 1664525 + 1013904223;
        return (float) (seed >> 8 & 16777215) / 16777216.0f;
    }
    
    public static float nextFloatScaled(float limit) {
        return nextFloat() * limit;
    }

    public static float nextFloatInRange(float min, float max) {
        return nextFloatScaled(max - min) + min;
    }

}
