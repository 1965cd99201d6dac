/*
 * Draws text with a bitmap font whose glyph metrics are parsed from a text descriptor and whose
 * glyphs are cut from per-page PNG images. loadFont fills parallel arrays indexed by character
 * code and loads each referenced page image once. measureText and drawText walk those arrays the
 * same way: they stop once the running advance reaches the width limit, and they add three '.'
 * glyphs when the text is cut. drawText can also shift its start for centred or right-aligned
 * text.
 */
package com.ixdero.candytoy;

import com.ixdero.candytoy.lookup.ToyTypeLookup;

class BitmapFont {
	String fontPath = "";
	/**
	 * Page numbers already loaded, each followed by '#'. The search for "#n#" matches whole
	 * numbers only, so "#1#" never matches page 11.
	 */
	String loadedPages = "";
	int lineHeight = 0;
	int charCount = 0;
	/**
	 * Glyph metrics sit at the index of the character code itself. pageImages is indexed by page
	 * number instead.
	 */
	int[] charX = new int[5000];
	int[] charY = new int[5000];
	int[] charWidth = new int[5000];
	int[] charHeight = new int[5000];
	int[] charXOffset = new int[5000];
	int[] charYOffset = new int[5000];
	int[] charXAdvance = new int[5000];
	int[] charPage = new int[5000];
	Sprite[] pageImages = new Sprite[5000];
	int alignment = 0;
	public final BitmapFont clear() {
		
		fontPath = "";
		// The leading '#' lets loadFont's "#n#" search find the first page entry.
		loadedPages = "#";
		return this;
		
	}
	/**
	 * Gives the width of text up to the width limit. The last character may overrun, and three
	 * '.' advances are added beyond it. For example, with width 10, advance 6 and spacing 0,
	 * "abc" gives 12 + 18 = 30.
	 */
	public final int measureText(final String text, final int width, final int spacing) {
		
		int limit = 0;
		int _w = 0;
		int i = 0;
		while (i < text.length() && _w < width) {
			final char c = text.charAt(i);
			_w += (charXAdvance[c] + spacing);
			i++;
		}
		// text cut at the width limit ends in three dots
		if (i < text.length()) {
			for (limit = 0; limit < 3; limit++) {
				_w += (charXAdvance[46] + spacing);
			}
		}
		return _w;
		
	}
	/**
	 * Returns the drawn advance. Each glyph is drawn at y - lineHeight plus its own y offset.
	 * Align 1 draws from x. Any other value first measures the text the way measureText does; then
	 * 2 centres it on x and 3 ends it at x. For example, a length of 30 at x 100 starts at 85 when
	 * centred and at 70 when right-aligned.
	 */
	public final int drawText(final String text, int x, final int y, final int align, final int width, final int spacing) {
		
		int len = 0;
		int i = 0;
		int limit = 0;
		final int py = y - lineHeight;
		alignment = align;
		if (align != 1) {
			len = 0;
			i = 0;
			while (i < text.length() && len < width) {
				final char c = text.charAt(i);
				len += (charXAdvance[c] + spacing);
				i++;
			}
			if (i < text.length()) {
				for (limit = 0; limit < 3; limit++) {
					len += (charXAdvance[46] + spacing);
				}
			}
			if (alignment == 2) {
				x -= len / 2;
			}
			if (alignment == 3) {
				x -= len;
			}
		}
		int pos = 0;
		i = 0;
		// This loop uses the same stop rule as the measuring loop, so pos ends equal to len when
		// align is not 1.
		while (i < text.length() && pos < width) {
			final char c = text.charAt(i);
			// The page is charPage, the draw offsets are charXOffset/charYOffset, and the
			// source region is charX, charY, charWidth, charHeight.
			GraphicsUtil.drawImageRegion(pageImages[charPage[c]], x + pos + charXOffset[c], py + charYOffset[c], charX[c], charY[c], charWidth[c], charHeight[c], 0);
			pos += (charXAdvance[c] + spacing);
			i++;
		}
		if (i < text.length()) {
			for (limit = 0; limit < 3; limit++) {
				GraphicsUtil.drawImageRegion(pageImages[charPage[46]], x + pos + charXOffset[46], py + charYOffset[46], charX[46], charY[46], charWidth[46], charHeight[46], 0);
				pos += (charXAdvance[46] + spacing);
			}
		}
		return pos;
		
	}
	/**
	 * Finds each label with indexOf and reads the text up to the next label. The constant added to
	 * each index is the label's length, for example 18 for "common lineHeight=". Always returns 0.
	 */
	public final int loadFont(final String path) {
		
		int _l = 0;
		int spIndex = 0;
		int id = 0;
		fontPath = path;
		final String dat = GameSession.loadText(fontPath);
		_l = dat.indexOf("common lineHeight=", 0);
		spIndex = dat.indexOf("base=", _l);
		lineHeight = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, _l + 18, spIndex).trim().trim());
		_l = dat.indexOf("chars count=", 0);
		spIndex = dat.indexOf("char id=", _l);
		// charCount sets how many "char id=" entries are read. Each search resumes after the
		// previous match, so the fields must appear in the order read below.
		charCount = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, _l + 12, spIndex).trim().trim());
		for (int i = 0; i < charCount; i++) {
			_l = dat.indexOf("char id=", spIndex);
			spIndex = dat.indexOf("x=", _l);
			id = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, _l + 8, spIndex).trim().trim());
			_l = dat.indexOf("y=", spIndex);
			// Each value is the text between one label and the next.
			charX[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, spIndex + 2, _l).trim().trim());
			spIndex = dat.indexOf("width=", _l);
			charY[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, _l + 2, spIndex).trim().trim());
			_l = dat.indexOf("height=", spIndex);
			charWidth[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, spIndex + 6, _l).trim().trim());
			spIndex = dat.indexOf("xoffset=", _l);
			charHeight[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, _l + 7, spIndex).trim().trim());
			_l = dat.indexOf("yoffset=", spIndex);
			charXOffset[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, spIndex + 8, _l).trim().trim());
			spIndex = dat.indexOf("xadvance=", _l);
			charYOffset[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, _l + 8, spIndex).trim().trim());
			_l = dat.indexOf("page=", spIndex);
			charXAdvance[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, spIndex + 9, _l).trim().trim());
			spIndex = dat.indexOf("chnl=", _l);
			charPage[id] = ToyTypeLookup.parseInt(GeneralUtils.substringRange(dat, _l + 5, spIndex).trim().trim());
			final int pg = loadedPages.indexOf("#" + String.valueOf(charPage[id]) + "#", 0);
			// each page image is loaded once, named after the font file
			if (pg == -1) {
				loadedPages += (String.valueOf(charPage[id]) + "#");
				// The image name drops the last four characters of fontPath. For example,
				// "font.fnt" with page 0 gives "font_0.png".
				pageImages[charPage[id]] = GraphicsUtil.loadImage(GeneralUtils.substringRange(fontPath, 0, fontPath.length() - 4) + "_" + String.valueOf(charPage[id]) + ".png", 1, Sprite.loadFlags);
			}
		}
		return 0;
		
	}
}
