/*
 * Image cut into equal frames. initFrames or initFrameGrid records the top-left corner of each
 * frame on the surface, then calls setFlags, which can trim borders and centre the pivot. setFlags
 * also adds bit 65536 when one frame spans the whole image. Each init may run only once per
 * Sprite.
 */
package com.ixdero.candytoy;

class Sprite {
	Surface image = null;
	int width = 0;
	int height = 0;
	IntSize[] frames = new IntSize[0];
	int flags = 0;
	float pivotX = 0;
	float pivotY = 0;
	Sprite parent = null;
	static int loadFlags;
	/**
	 * MidHandle centres the pivot. FLAG_LINEAR and WRAP_MODE are bits that setFlags leaves alone.
	 */
	static final int MidHandle = 1;
	static final int FLAG_LINEAR = 8;
	static final int WRAP_MODE = 16;

	public final Sprite self() {
		return this;
	}

	public final int setFlags(int newFlags) {
		flags = newFlags;
		// Bits 2 and 4 shift every frame one pixel in and shrink the size by two; for example a
		// 64-wide frame at x 0 becomes 62 wide at x 1, so it no longer spans the image.
		if ((flags & 2) != 0) {
			for (int i = 0; i < GeneralUtils.length(frames); i++) {
				frames[i].x++;
			}
			width -= 2;
		}
		if ((flags & 4) != 0) {
			for (int i = 0; i < GeneralUtils.length(frames); i++) {
				frames[i].y++;
			}
			height -= 2;
		}
		if ((flags & 1) != 0) {
			setPivot(width / 2.0f, height / 2.0f);
		}
		if (GeneralUtils.length(frames) == 1) {
			IntSize sRegion = frames[0];
			if (sRegion.x == 0 && sRegion.y == 0 && width == image.getWidth() && height == image.getHeight()) {
				flags |= 65536;
			}
		}

		return 0;
	}

	public final Sprite initFrames(Surface surface, int frameCount, int newFlags) {
		if (image != null) {
			GeneralUtils.fail("Image already initialized");
		}
		image = surface;
		// Frames sit side by side: a 120-pixel image with 3 frames gives width 40 at x 0, 40 and
		// 80. A frameCount of 0 throws ArithmeticException.
		width = image.getWidth() / frameCount;
		height = image.getHeight();
		frames = new IntSize[frameCount];
		for (int i = 0; i < frameCount; i++) {
			frames[i] = new IntSize().set(width * i, 0);
		}
		setFlags(newFlags);
		return this;
	}

	public final Sprite initFrameGrid(Surface surface, int x, int y, int frameWidth, int frameHeight, int frameCount, int newFlags, Sprite parentSprite, int offsetX, int offsetY, int surfaceWidth, int surfaceHeight) {
		int i = 0;
		int j = 0;
		if (image != null) {
			GeneralUtils.fail("Image already initialized");
		}
		image = surface;
		parent = parentSprite;
		i = x;
		j = y;
		width = frameWidth;
		height = frameHeight;
		frames = new IntSize[frameCount];
		for (int k = 0; k < frameCount; k++) {
			// Frames fill left to right and wrap to the next row; with surface width 100 and frame
			// width 40, the third frame moves to x 0 at y + height. The bounds check ignores
			// offsetX and offsetY.
			if (i + width > surfaceWidth) {
				i = 0;
				j += height;
			}
			if (i + width > surfaceWidth || j + height > surfaceHeight) {
				GeneralUtils.fail("Image frame outside surface");
			}
			frames[k] = new IntSize().set(i + offsetX, j + offsetY);
			i += width;
		}
		setFlags(newFlags);
		return this;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
		// Clears bit 1 (MidHandle), so flags no longer report a centred pivot.
		flags &= -2;
		return 0;
	}
}
