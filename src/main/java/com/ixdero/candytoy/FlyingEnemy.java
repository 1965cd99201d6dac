/*
 * An item dropping down the lanes of the driving screen. Unlike FallingItem, it spawns only on a 1
 * in 200 roll while parked at y = -100. One in three spawns use startSprite and also draw
 * seruanSprite 80 pixels above it; the rest use a random toy sprite. While DrivingCarScreen.hit is
 * false it moves down and checks the lane zone. When it leaves the screen it resets, raises
 * difficulty and increments DrivingCarScreen.toysPassed.
 */
package com.ixdero.candytoy;

class FlyingEnemy
{
	int x = 0;
	int y = -100;
	int active;
	Sprite sprite;
	boolean shadowVisible;
	int speed = 0;
	float difficulty = 0;
	float scale = 1;
	int hitRadius = 0;

	public final FlyingEnemy self()
	{
		return this;
	}

	public final void draw()
	{
		if(active == 1)
		{
			GraphicsUtil.setAlpha(1.0F);
			if(shadowVisible)
			{
				GraphicsUtil.setColor(255, 255, 255);
				GraphicsUtil.drawImage(DrivingCarScreen.seruanSprite, (float) x, (float) (y - 80), 0);
			}
			GraphicsUtil.setColor(255, 255, 255);
			GraphicsUtil.drawImageTransformed(sprite, (float) x, (float) y, 0.0F, scale, scale, 0);
		}
	}

	// Returns 1 when the item reaches the player's lane near the bottom
	public final int update()
	{
		if(y == -100 && (int) RandomUtils.nextFloatScaled(200) == 35)
		{
			active = 1;
			sprite = null;
			if((int) RandomUtils.nextFloatScaled(3) == 0)
			{
				shadowVisible = true;
				sprite = DrivingCarScreen.startSprite;
			}
			else
			{
				shadowVisible = false;
				int toyType = (int) RandomUtils.nextFloatScaled(DrivingCarScreen.lastIndex);
				sprite = DrivingCarScreen.toySprites[toyType];
			}
			speed = (int) ((difficulty += 1) + (int) RandomUtils.nextFloatScaled(3));
		}

		if(active == 1 && !DrivingCarScreen.hit)
		{
			y += speed;
			// The zone is x strictly between 120*laneIndex and that plus 120, and y from 491 to
			// 659; e.g. laneIndex 2 covers x from 241 to 359.
			if(x > (120 * DrivingCarScreen.laneIndex) && x < (120 * DrivingCarScreen.laneIndex) + 120 && y > 490 && y < 660)
			{
				return 1;

			}
			// The lane check runs first, so an item at y 651 to 659 inside the lane reports 1
			// instead of being recycled.
			if(y > 650)
			{
				y = -100;
				active = 0;
				// With the +1 at respawn, difficulty grows 1.5 per pass; the cap of 15 is applied
				// only here.
				difficulty += 0.5f;
				if(difficulty > 15)
					difficulty = 15;
				speed = (int) (difficulty + (int) RandomUtils.nextFloatScaled(3));
				DrivingCarScreen.toysPassed++;
			}
		}
		return 0;
	}
}
