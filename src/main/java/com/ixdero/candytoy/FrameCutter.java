/*
 * Sets this Sprite up as one glyph: a single frame at (x, y), sized w by h, plus the page, id and
 * advance that the font uses. Each call replaces the frames array.
 */
package com.ixdero.candytoy;

/**
 * One glyph of a tiled font: a region of the font's page image, with its advance.
 */
class FrameCutter extends Sprite {
	int page = 0;
	int id = 0;
	int advance = 0;

	public final Sprite cut(int page, int id, int x, int y, int w, int h, int advance) {
		this.page = page;
		this.id = id;
		this.frames = new IntSize[] { new IntSize().set(x, y) };
		this.width = w;
		this.height = h;
		this.advance = advance;
		return this;
	}
}
