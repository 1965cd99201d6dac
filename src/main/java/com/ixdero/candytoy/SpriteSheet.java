package com.ixdero.candytoy;

class SpriteSheet
{
	Sprite[] frames = new Sprite[0];
	int rows = 0;
	int startIndex = 0;
	DiffLayer timer = (new DiffLayer()).configure();
	float speed = 0.0F;

	public final SpriteSheet set(Sprite[] frames2, int val, DiffLayer loc, int param3, float speed)
	{
		frames = frames2;
		rows = val;
		startIndex = param3;
		this.speed = speed;
		timer = loc;
		return this;
	}

	/**
	 * Cuts one image into fullCount frames of equal width. Returns null when the image fails to
	 * load.
	 */
	public static SpriteSheet createTiles(String name, int startIndex, int fullCount, boolean hintDecode)
	{
		Sprite[] sprite2 = new Sprite[1];
		Sprite sprite = GraphicsUtil.loadImage(name, 1, Sprite.loadFlags);
		sprite2[0] = sprite;
		DiffLayer newSet = new DiffLayer().configure();
		if(sprite == null)
		{
			return null;
		}
		else
		{
			// For example, a width of 320 and 4 frames gives 80. A fullCount of 0 throws
			// ArithmeticException.
			int frameWidth = sprite.getWidth() / fullCount;
			int frameHeight = sprite.getHeight();
			int offset;
			int inset;
			// Padded tiles leave a one pixel border around each frame
			if(hintDecode)
			{
				offset = 1;
				inset = 1;
			}
			else
			{
				offset = 0;
				inset = 0;
			}
			// width/(width/fullCount) is never below fullCount, so every frame falls in row 0.
			int rowY = sprite.getWidth() / frameWidth;

			for(int i = 0; i < fullCount; i++)
			{
				int row = i / rowY;
				int column = i % rowY;
				FrameCutter frame = new FrameCutter();
				int tileIndex = startIndex + i;
				// Padding trims a pixel on each side, so an 80 by 64 frame becomes 78 by 62, cut
				// at column*80+1.
				Sprite cutSprite = frame.cut(0, tileIndex, column * frameWidth + offset, row * frameHeight + inset, frameWidth - (inset * 2), frameHeight - (offset * 2), frameWidth - (inset * 2));
				newSet.put(tileIndex, cutSprite);
			}

			return (new SpriteSheet()).set(sprite2, 1, newSet, startIndex, frameHeight - (offset * 2));
		}
	}
}
