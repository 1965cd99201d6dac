/*
 * Holds the shared drawing state: font, colour, blend mode, clip rectangle, a 2D affine transform
 * and a stack of transforms.
 */
package com.ixdero.candytoy;

class RenderState {
	SpriteSheet font = null;
	SpriteSheet backupFont = null;
	int style = 0;
	float scaleX = 1;
	float shearY = 0;
	float shearX = 0;
	float scaleY = 1;
	float translateX = 0;
	float translateY = 0;
	int color = 0;
	int dirty = 0;
	int transformMode = 0;
	int stackSize = 0;
	float red = 0;
	float green = 0;
	float blue = 0;
	float alpha = 0;
	int blendMode = 0;
	float clipX = 0;
	float clipY = 0;
	float clipWidth = 0;
	float clipHeight = 0;
	float[] transformStack = new float[16 * 12];

	public final RenderState self() {
		return this;
	}

	public final int apply() {
		// Sends the transform to the device only while dirty is set, reading it from the shared
		// GraphicsUtil.renderState rather than from this object, then clears dirty.
		if (dirty != 0) {
			GraphicsDevice graphics = GraphicsUtil.activeGraphics;
			RenderState state = GraphicsUtil.renderState;
			graphics.setTransform(state.scaleX, state.shearY, state.shearX, state.scaleY, state.translateX, state.translateY);
			dirty = 0;
		}
		return 0;
	}
}
