/*
 * Allocates zero-filled int arrays; the 2D version builds outerLength separate rows, each holding
 * innerLength ints.
 */
package com.ixdero.candytoy;

abstract class ArrayUtils {
	static public int[] newIntArray(int length) {
		return new int[length];
	}

	static public int[][] newIntArray2D(int outerLength, int innerLength) {
		int[][] result = new int[outerLength][];
		for (int i = 0; i < outerLength; i++) {
			result[i] = newIntArray(innerLength);
		}
		return result;
	}
}
