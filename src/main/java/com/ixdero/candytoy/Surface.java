/*
 * Wraps a Bitmap and reports its pixel size by asking the bitmap.
 */
package com.ixdero.candytoy;

import android.graphics.Bitmap;

/**
 * A loaded image.
 */
class Surface {
	final Bitmap bitmap;

	Surface(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
