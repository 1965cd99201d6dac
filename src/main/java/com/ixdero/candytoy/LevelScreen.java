/*
 * Level-up panel: draw shows the level image and "You reached level N" from Game.level, and update
 * clears the static visible flag when its back box is tapped, always returning 0.
 */
package com.ixdero.candytoy;

class LevelScreen {
	Sprite levelImage = null;
	static boolean visible;

	public final LevelScreen self() {
		return this;
	}

	public final int loadAssets() {
		levelImage = GraphicsUtil.loadImage("level.png", 1, 1);
		return 0;
	}

	public final int draw() {
		GraphicsUtil.setAlpha(1.0f);
		GraphicsUtil.drawImage(levelImage, 240, 800 - 310, 0);
		// The text is drawn in black, then in cyan 3 pixels left and 5 up, leaving a shadow.
		GraphicsUtil.setColor(0, 0, 0);
		Game.smallFont.drawText("You reached level " + String.valueOf(Game.level), 240, 592, 2, 300, 0);
		GraphicsUtil.setColor(0, 255, 255);
		Game.smallFont.drawText("You reached level " + String.valueOf(Game.level), 237, 587, 2, 300, 0);
		return 0;
	}

	public final int update() {
		// Back box covers x 154..325 and y 606..651. A tap there clears visible and plays the
		// click.
		if (Game.touchState == 5) {
			////////////////////////////BACK////////////////////////////////////////////////////
			if (Game.touchX > 153) {
				if (Game.touchX < 326) {
					if (Game.touchY > 605) {
						if (Game.touchY < 652) {
							GestureTracker.resetTouch();
							visible = false;
							if (Game.soundEnabled) {
								AudioPlayer.playSound(Game.clickSound, 1, 0);
							}
						}
					}
				}
			}
		}
		return 0;
	}
}
