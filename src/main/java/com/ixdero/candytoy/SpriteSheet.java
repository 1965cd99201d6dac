/*
 * Cuts one image into equal-width frames and stores them in a DiffLayer keyed by tile index,
 * starting at startIndex. createTiles returns null when the image fails to load. Otherwise it cuts
 * each frame at its column, optionally trims a one-pixel border, and records the usable frame
 * height.
 */
package com.ixdero.candytoy;

class SpriteSheet
{
	Sprite[] frames = new Sprite[0];
	int rows = 0;
	int startIndex = 0;
	DiffLayer glyphs = (new DiffLayer()).configure();
	float height = 0.0F;

	public final SpriteSheet set(Sprite[] pages, int rows, DiffLayer glyphs, int startIndex, float height)
	{
		frames = pages;
		this.rows = rows;
		this.startIndex = startIndex;
		this.height = height;
		this.glyphs = glyphs;
		return this;
	}

	public static SpriteSheet createTiles(String name, int startIndex, int fullCount, boolean padded)
	{
		Sprite[] pages = new Sprite[1];
		Sprite sprite = GraphicsUtil.loadImage(name, 1, Sprite.loadFlags);
		pages[0] = sprite;
		DiffLayer glyphs = new DiffLayer().configure();
		if(sprite == null)
		{
			return null;
		}
		else
		{
			// Frames take the full image height; e.g. a 320x40 image with fullCount 8 gives 40x40
			// frames, so columns is 8 and every row is 0.
			int frameWidth = sprite.getWidth() / fullCount;
			int frameHeight = sprite.getHeight();
			int offset;
			int inset;
			// Padded tiles leave a one pixel border around each frame
			if(padded)
			{
				offset = 1;
				inset = 1;
			}
			else
			{
				offset = 0;
				inset = 0;
			}
			int columns = sprite.getWidth() / frameWidth;

			for(int i = 0; i < fullCount; i++)
			{
				int row = i / columns;
				int column = i % columns;
				FrameCutter cutter = new FrameCutter();
				int tileIndex = startIndex + i;
				// The position shifts by the border, and width and height shrink by twice its
				// size; a padded 40x40 frame gives a 38x38 cut.
				Sprite cutSprite = cutter.cut(0, tileIndex, column * frameWidth + offset, row * frameHeight + inset, frameWidth - (inset * 2), frameHeight - (offset * 2), frameWidth - (inset * 2));
				glyphs.put(tileIndex, cutSprite);
			}

			// The stored height is the frame height minus the border, e.g. 38 for padded 40-pixel
			// frames.
			return (new SpriteSheet()).set(pages, 1, glyphs, startIndex, frameHeight - (offset * 2));
		}
	}
}
