/*
 * Runs an occasional bonus character that slides in from the left or right edge, waits, then
 * slides away, sometimes holding a coin or a free coin that the player can tap. load must run
 * first: it fetches the images and sound and starts the spawn clock. After that, update drives
 * each side through its phase cycle and checks for taps, and draw renders both characters and any
 * carried item at their current positions. A caught coin adds to Game.catchCount and calls
 * Game.onCatch, while a free coin adds 20 to Game.totalXp.
 */
package com.ixdero.candytoy;

class BonusSpawner
{
	Sprite characterSprite = null;
	Sprite coinSprite = null;
	Sprite freeCoinSprite = null;
	SoundClip catchSound = null;
	/**
	 * Elapsed time in milliseconds of the last spawn; a new spawn needs more than 60000 ms since
	 * then.
	 */
	int lastSpawnTime = 0;
	// Phases: 0 = hidden, 1 = sliding in, 2 = waiting, 3 = sliding out
	int leftPhase = 0;
	int rightPhase = 0;
	// 0 = nothing carried, 1 = coin, 2 = free coin
	int itemType = 0;
	float leftX = -150;
	float leftY = 300;
	float rightX = -150;
	float rightY = 300;
	/**
	 * Shared by both sides; whichever side last entered phase 2 resets it.
	 */
	int phaseStartTime = 0;
	/**
	 * Milliseconds a character stays in phase 2 before sliding out; static, so shared by every
	 * instance.
	 */
	static int hideDelay;

	public final BonusSpawner self()
	{
		return this;
	}

	public final int load()
	{
		characterSprite = GraphicsUtil.loadImage("charecter.png", 1, 1);
		coinSprite = GraphicsUtil.loadImage("coin.png", 1, 1);
		freeCoinSprite = GraphicsUtil.loadImage("freecoin.png", 1, 1);
		catchSound = AudioPlayer.loadSound("8.ogg");
		lastSpawnTime = Game.appBridge.getElapsedMillis();
		return 0;
	}

	public final int draw()
	{
		GraphicsUtil.setColor(255, 255, 255);
		GraphicsUtil.drawImageTransformed(characterSprite, leftX, leftY, -52 - 8, 1, 1, 0);
		GraphicsUtil.drawImageTransformed(characterSprite, rightX, rightY, 45 + 10, 1, 1, 0);
		if(itemType == 1)
		{
			GraphicsUtil.drawImageTransformed(coinSprite, leftX + 125, leftY + 35, 0, 0.7f, 0.7f, 0);
			GraphicsUtil.drawImageTransformed(coinSprite, rightX + 10, (rightY - 142), 0, 0.7f, 0.7f, 0);
		}
		if(itemType == 2)
		{
			GraphicsUtil.drawImageTransformed(freeCoinSprite, leftX + 120, leftY + 40, 0, 0.7f, 0.7f, 0);
			GraphicsUtil.drawImageTransformed(freeCoinSprite, rightX + 10, (rightY - 140), 0, 0.7f, 0.7f, 0);
		}

		return 0;
	}

	public final int update()
	{
		// Only one value of this roll starts a spawn attempt, which keeps spawns rare; the attempt
		// also needs both sides hidden and the 60 s gap passed.
		if((int) RandomUtils.nextFloatScaled(200) == 34)
		{
			if(leftPhase == 0 && rightPhase == 0 && (Game.appBridge.getElapsedMillis() - lastSpawnTime) > 60000)
			{
				lastSpawnTime = Game.appBridge.getElapsedMillis();
				// Half the spawns carry an item; of those, a roll of 3 out of five values picks a
				// coin (type 1) and the other four a free coin (type 2).
				if((int) RandomUtils.nextFloatScaled(2) == 0)
				{
					if((int) RandomUtils.nextFloatScaled(5) == 3)
						itemType = 1;
					else
						itemType = 2;

				}
				else
				{
					itemType = 0;
				}

				// Rolls 0 to 4 out of ten bring the character in from the left, the rest from the
				// right.
				if((int) RandomUtils.nextFloatScaled(10) < 5)
				{
					leftPhase = 1;
					leftX = -150;
					leftY = RandomUtils.nextFloatInRange(200, 600);
				}
				else
				{
					rightPhase = 1;
					rightX = 630;
					rightY = RandomUtils.nextFloatInRange(250, 700);
				}
			}
		}
		if(leftPhase == 1)
		{
			// Moves 50 per update: from -150 four steps reach 50, and the fifth update enters
			// phase 2.
			if(leftX < 50)
				leftX += 50;
			else
			{
				leftPhase = 2;
				phaseStartTime = Game.appBridge.getElapsedMillis();
			}
		}
		if(rightPhase == 1)
		{
			// Mirrors the left side: 630 drops to 430 in four steps, then waits.
			if(rightX > 430)
				rightX -= 50;
			else
			{
				rightPhase = 2;
				phaseStartTime = Game.appBridge.getElapsedMillis();
			}
		}
		if(leftPhase == 2)
		{
			if((Game.appBridge.getElapsedMillis() - phaseStartTime) > hideDelay)
				leftPhase = 3;
		}
		if(rightPhase == 2)
		{
			if((Game.appBridge.getElapsedMillis() - phaseStartTime) > hideDelay)
				rightPhase = 3;
		}
		if(leftPhase == 3)
		{
			// Once back at -150 the side becomes hidden (phase 0), which lets a new spawn start.
			if(leftX > -150)
				leftX -= 50;
			else
				leftPhase = 0;
		}
		if(rightPhase == 3)
		{
			if(rightX < 630)
				rightX += 50;
			else
				rightPhase = 0;
		}
		// Each hit box is 60 by 60, centred on the coin's drawn offset from its character, and
		// needs Game.touchState to be 5.
		if(itemType == 1)
		{
			if(Game.touchState == 5 && Game.touchX > (leftX + 125 - 30) && Game.touchX < (leftX + 125 + 30) && Game.touchY > (leftY + 35 - 30) && Game.touchY < (leftY + 35 + 30))
			{
				GestureTracker.resetTouch();
				Game.catchCount += 1;
				itemType = 0;
				if(Game.soundEnabled)
					AudioPlayer.playSound(catchSound, 0x04, 0);
				// Catching a coin also sends that character away, while the free coin branch below
				// leaves the phase unchanged.
				leftPhase = 3;
				Game.onCatch();
			}
			if(Game.touchState == 5 && Game.touchX > (rightX + 10 - 30) && Game.touchX < (rightX + 10 + 30) && Game.touchY > (rightY - 142 - 30) && Game.touchY < (rightY - 142 + 30))
			{
				GestureTracker.resetTouch();
				Game.catchCount += 1;
				itemType = 0;
				if(Game.soundEnabled)
					AudioPlayer.playSound(catchSound, 0x04, 0);
				rightPhase = 3;
				Game.onCatch();
			}
		}
		if(itemType == 2)
		{
			if(Game.touchState == 5 && Game.touchX > (leftX + 120 - 30) && Game.touchX < (leftX + 120 + 30) && Game.touchY > (leftY + 40 - 30)
					&& Game.touchY < (leftY + 40 + 30))
			{
				GestureTracker.resetTouch();
				Game.totalXp += 20;
				itemType = 0;
			}
			if(Game.touchState == 5 && Game.touchX > (rightX + 10 - 30) && Game.touchX < (rightX + 10 + 30) && Game.touchY > (rightY - 140 - 30)
					&& Game.touchY < (rightY - 140 + 30))
			{
				GestureTracker.resetTouch();
				Game.totalXp += 20;
				itemType = 0;
			}
		}
		return 0;
	}
}
