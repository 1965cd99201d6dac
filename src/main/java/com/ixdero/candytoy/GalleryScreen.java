/*
 * Shows a scrollable grid of toys where the player can trade surplus copies of a toy for coins or
 * select one, with a hint when an empty or locked cell is tapped. Game.toyCounts and
 * Game.xpRewards supply each cell's count and xp. Trades write back to toyCounts and Game.coins,
 * then call Game.saveState. loadAssets must run before draw, which paints using the current
 * scrollY and pulseScale. update advances the pulse, panning and help timer, and reports the
 * chosen cell to the caller.
 */
package com.ixdero.candytoy;

class GalleryScreen {
	NavBar hud = new NavBar().init();
	
	//Assets
	Sprite emptyImage = null;
	Sprite gallery1Image = null;
	Sprite gallery2Image = null;
	Sprite gallery3Image = null;
	Sprite gallery4Image = null;
	Sprite gallery5Image = null;
	Sprite coinImage = null;
	SoundClip tapSound = null;
	Sprite helpHandImage = null;
	
	/**
	 * Coin icon scale; update bounces it between about 0.4 and 0.7 by flipping pulseStep's sign
	 * whenever it leaves that range.
	 */
	float pulseScale = 0.4f;
	float pulseStep = 0.025f;
	
	static boolean soundOn;
	static SoundClip moreToysSound;
	static SoundClip clickCoinSound;
	
	static int coinCost; //toys traded per coin
	
	int scrollY = Game.topInset; //map panning if more toy than screen can show
	int savedScrollY = Game.topInset;   //map panning if more toy than screen can show
	
	/**
	 * Updates left to show the help hand; a tap on an empty or locked cell sets it to 100, and
	 * each update lowers it by one.
	 */
	int helpTimer = 0;	
	
	/**
	 * Stops channel 5 before playing the coin click on it, so the click restarts, then switches
	 * the active screen by name.
	 */
	static public void showGallery()
	{
		AudioPlayer.stopChannel(5); //UI
		AudioPlayer.playSound(clickCoinSound, 5, 0);
		Game.setScreenName("Gallery");
	}

	public final GalleryScreen self() {
		return this;
	}
	
	/**
	 * The coin click and more-toys sounds go into static fields so that showGallery can play them
	 * without an instance; always returns 0.
	 */
	public final int loadAssets() {
		hud.loadAssets();
		
		//Load all Assets
		emptyImage = GraphicsUtil.loadImage("empty.png",1,1);
		gallery1Image= GraphicsUtil.loadImage("gallery1.png",1,Sprite.loadFlags);
		gallery2Image= GraphicsUtil.loadImage("gallery2.png",1,Sprite.loadFlags);
		gallery3Image= GraphicsUtil.loadImage("gallery3.png",1,Sprite.loadFlags);
		gallery4Image= GraphicsUtil.loadImage("gallery4.png",1,Sprite.loadFlags);
		gallery5Image= GraphicsUtil.loadImage("gallery5.png",1,Sprite.loadFlags);
		coinImage = GraphicsUtil.loadImage("coin.png",1,1);
		tapSound = AudioPlayer.loadSound("8.ogg");
		clickCoinSound = AudioPlayer.loadSound("clickToyToWinCoin.ogg");
		moreToysSound = AudioPlayer.loadSound("pressFormanyMoreToys.ogg");
		helpHandImage = GraphicsUtil.loadImage("helphand0.png",1,Sprite.loadFlags);
				return 0;
	}

	public final int draw() {
		//Background
		GraphicsUtil.setColor(166, 106, 204);
		GraphicsUtil.fillRect(0, 0, 480, 800);
		GraphicsUtil.setColor(255, 255, 255);
		GraphicsUtil.drawImage(gallery1Image, 0, scrollY + 70, 0);
		GraphicsUtil.drawImage(gallery2Image, 0, scrollY + 735, 0);
		GraphicsUtil.drawImage(gallery3Image, 0, scrollY + 1389, 0);
		GraphicsUtil.drawImage(gallery4Image, 0, scrollY + 2053, 0);
		GraphicsUtil.drawImage(gallery5Image, 0, scrollY + 2710, 0);
		
		// Cells form four columns 120 pixels apart and rows 110 pixels apart; for example i = 9
		// gives column 1, row 2, so the cell centre is x 180, y scrollY + 350. Cells above 102
		// always draw as empty.
		for (int i = 0; i <= 115; i++) {
			if (i > 102) {
				GraphicsUtil.setColor(255, 255, 255);
				GraphicsUtil.drawImageTransformed(emptyImage, 60 + (i % 4) * 120, scrollY + 130 + ((i / 4) * 110), 0, 1, 1,0);			
			} else {
				GraphicsUtil.setColor(255, 255, 255);
				if (Game.toyCounts[i] == 0) {
					GraphicsUtil.drawImageTransformed(emptyImage, 60 + (i % 4) * 120, scrollY + 130 + ((i / 4) * 110), 0, 1, 1,0);
				} else {
					GraphicsUtil.setColor(0, 0, 0);
					Game.smallFont.drawText(String.valueOf(Game.toyCounts[i]) + "x", 22 + (i % 4) * 120, scrollY + 172 + ((i / 4) * 110), 1, 30,0);
					GraphicsUtil.setColor(255, 255, 0);
					Game.smallFont.drawText(String.valueOf(Game.toyCounts[i]) + "x", 20 + (i % 4) * 120, scrollY + 170 + ((i / 4) * 110), 1, 30,0);
					// The coin appears only when the count exceeds coinCost, the same test update
					// uses to decide between trading and selecting.
					if (Game.toyCounts[i] > coinCost) {
						GraphicsUtil.drawImageTransformed(coinImage, 60 + (i % 4) * 120, scrollY + 130 + ((i / 4) * 110), 0, pulseScale, pulseScale,0);
					}
					GraphicsUtil.setColor(0, 0, 0);
					Game.smallFont.drawText(String.valueOf(Game.xpRewards[i]) + "xp", 102 + (i % 4) * 120, scrollY + 102 + ((i / 4) * 110), 3, 70,0);
					GraphicsUtil.setColor(0, 255, 0);
					Game.smallFont.drawText(String.valueOf(Game.xpRewards[i]) + "xp", 100 + (i % 4) * 120, scrollY + 100 + ((i / 4) * 110), 3, 70,0);
				}
			}
		} //end loop

		//Foreground
		GraphicsUtil.setColor(100, 0, 100);
		GraphicsUtil.setAlpha(0.7f);
		GraphicsUtil.fillRect(0, 0, 480, Game.topInset + 70);
		GraphicsUtil.setAlpha(1.0f);
		//Static Gallery text
		GraphicsUtil.setColor(0, 0, 0);
		Game.titleFont.drawText("Gallery", 13, Game.topInset + 93, 1, 300,0);
		GraphicsUtil.setColor(255, 255, 255);
		Game.titleFont.drawText("Gallery", 10, Game.topInset + 90, 1, 300,0);
		hud.draw();
		
		if (helpTimer > 0) {
			GraphicsUtil.drawImageTransformed(helpHandImage, 460, Game.topInset + 20, 0, -1, 1,0);
		}
		
		return 0;
	}

	/**
	 * Returns -1 when the HUD reports its back button, a toy index from 0 to 102 when an owned toy
	 * that cannot be traded is tapped, and -2 otherwise.
	 */
	public final int update() {
		//pulse
		pulseScale += pulseStep;
		if (pulseScale > 0.7f || pulseScale < 0.4f) {
			pulseStep *= -1;
		}
		
		//pan up and down
		if (Game.touchState != 5) {
			if (Game.touchDown) {
				scrollY = savedScrollY + Game.dragStartY - Game.touchY;
				if (scrollY > Game.topInset) {
					scrollY = Game.topInset;
				}
				if (scrollY < -2800 + 200) {
					scrollY = -2800 + 200;
				}
			} else {
				savedScrollY = scrollY;
			}
		}
		
		if(hud.update()==1){ //if true then back button pressed
			return -1 ; //short circuit
		}
		
		for (int i = 0; i <= 102; i++) {
			if (Game.toyCounts[i] > 0) {
				// Only rows whose top (scrollY + 80 + row * 110) lies between 0 and 710 are
				// hit-tested; the hit box is 100 by 90 pixels inside the cell and must be above y
				// 730.
				if (scrollY + 80 + ((i / 4) * 110) < 710 && scrollY + 80 + ((i / 4) * 110) > 0) {
					if (Game.touchState == 5) {
						if (Game.touchX > 10 + ((i % 4) * 120) && Game.touchX < 110 + ((i % 4) * 120)) {
							if (Game.touchY > (scrollY + 80 + ((i / 4) * 110)) && Game.touchY < (scrollY + 80 + ((i / 4) * 110) + 90)) {
								if (Game.touchY < 730) {
									GestureTracker.resetTouch();
									GeneralUtils.log(String.valueOf(i));

									//not enough of this toy to trade: select it
									if (Game.toyCounts[i] <= coinCost) {
										if (Game.soundEnabled) {
											AudioPlayer.playSound(Game.clickSound, 1, 0);
										}
										return i;
									}
									// Trading removes coinCost copies and adds one coin, then
									// saves; for example with coinCost 5 a count of 7 becomes 2
									// and Game.coins rises by one, while a count of 5 or less is
									// returned as a selection instead.
									Game.toyCounts[i] -= coinCost;
									if (Game.toyCounts[i] < 1) {
										Game.toyCounts[i]= 1;
									}
									Game.coins++;
									Game.saveState();
									if (Game.soundEnabled) {
										AudioPlayer.playSound(tapSound, 4, 0);
									}
								}
							}
						}
					}
				}

			} else {
				if (scrollY + 80 + ((i / 4) * 110) < 710 && scrollY + 80 + ((i / 4) * 110) > 0) {
					if (Game.touchState == 5) {
						if (Game.touchX > 10 + ((i % 4) * 120) && Game.touchX < 110 + ((i % 4) * 120)) {
							if (Game.touchY > (scrollY + 80 + ((i / 4) * 110)) && Game.touchY < (scrollY + 80 + ((i / 4) * 110) + 90)) {
								if (Game.touchY < 730) {
									GeneralUtils.log(String.valueOf(i));
									GestureTracker.resetTouch();
									//"You have not collected this"
									helpTimer = 100;
									AudioPlayer.stopChannel(5); //UI
									AudioPlayer.playSound(moreToysSound, 5, 0);
								}
							}
						}
					}
				}
			}
		} //end first loop

		//locked toys
		for (int i = 101; i <= 115; i++) {
			if (scrollY + 80 + ((i / 4) * 110) < 710 && scrollY + 80 + ((i / 4) * 110) > 0) {
				if (Game.touchState == 5) {
					if (Game.touchX > 10 + ((i % 4) * 120) && Game.touchX < 110 + ((i % 4) * 120)) {
						if (Game.touchY > (scrollY + 80 + ((i / 4) * 110)) && Game.touchY < (scrollY + 80 + ((i / 4) * 110) + 90)) {
							if (Game.touchY < 730) {
								GeneralUtils.log(String.valueOf(i));
								GestureTracker.resetTouch();

								//"You have not collected this"
								helpTimer = 100;
								AudioPlayer.stopChannel(5); //UI
								AudioPlayer.playSound(moreToysSound, 5, 0);
							}
						}
					}
				}
			}
		} //end locked
		
		if (helpTimer > 0) {
			helpTimer--;
		}
		
		return -2;
	}

}
