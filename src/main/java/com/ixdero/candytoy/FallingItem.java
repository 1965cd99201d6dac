/*
 * One falling toy in the catch-toy screen. Each update respawns it when it is parked at y = -100,
 * as the target image (one in three) or a random toy. It then moves the toy down unless the target
 * was already found, and checks for a tap. The return value tells the caller whether to continue
 * (0). difficulty grows with every drop and feeds the speed.
 */
package com.ixdero.candytoy;

class FallingItem
{
	int x = 0;
	int y = -100;
	int active;
	Sprite sprite;
	boolean isTarget;
	int speed = 0;
	float difficulty = 0;
	float scale = 1;
	int hitRadius = 0;

	public final FallingItem self()
	{
		return this;
	}

	public final void draw()
	{
		if(active == 1)
		{
			GraphicsUtil.setAlpha(1.0F);
			GraphicsUtil.setColor(255, 255, 255);
			GraphicsUtil.drawImageTransformed(sprite, (float) x, (float) y, 0, scale, scale, 0);
		}
	}

	// Returns 1 when the target falls off screen or another toy is touched, 2 when the target is touched
	public final int update()
	{
		// y == -100 marks a fresh item, both on the first update and after each fall off screen.
		if(y == -100)
		{
			active = 1;
			sprite = null;
			if((int) RandomUtils.nextFloatScaled(3) == 0)
			{
				isTarget = true;
				sprite = CatchToyScreen.targetImage;
			}
			else
			{
				isTarget = false;
				int toyType = (int) RandomUtils.nextFloatScaled(CatchToyScreen.lastToyIndex);
				sprite = CatchToyScreen.toyImages[toyType];
			}
			// difficulty rises by 1 before use, so with difficulty 0 the first speed is 1 plus a
			// roll of 0 to 2.
			speed = (int) ((difficulty += 1) + (int) RandomUtils.nextFloatScaled(3));
		}

		if(active == 1 && !CatchToyScreen.foundTarget)
		{
			y += speed;
			if(y > 650)
			{
				if(isTarget)
					return 1;

				y = -100;
				active = 0;
				// Together with the +1 at respawn, difficulty grows 1.5 per fall; the cap of 5
				// applies only here, so the next respawn can use 6.
				difficulty += 0.5f;
				if(difficulty > 5)
					difficulty = 5;
				speed = (int) (difficulty + (int) RandomUtils.nextFloatScaled(3));
				return 0;
			}
		}

		// The box reaches hitRadius + speed*5 above the item but only hitRadius below; e.g. radius
		// 40 and speed 3 give 55 above and 40 below.
		if(Game.touchState == 5 && Game.touchX > (x - hitRadius) && Game.touchX < (x + hitRadius) && Game.touchY > (y - (hitRadius + (speed * 5)))
				&& Game.touchY < (y + hitRadius))
		{
			if(isTarget)
			{
				GestureTracker.resetTouch();
				return 2;
			}
			else
			{
				GestureTracker.resetTouch();
				return 1;
			}
		}
		return 0;
	}
}
