/*
 * Runs the coin-machine screen as a state machine advanced by update, while drawMachine and
 * drawCursor render the fields it changes. The player drags a coin from the tray into the slot.
 * Once the coin's drop animation ends, the button returns it, or the handle turns for a number of
 * cycles. Turning may start a bonus phase in which taps shake the machine until enough hits add
 * up. Either way the ball animation then falls, a tap opens it, and a tap on the opened output
 * sets the static stage to 2. Touch input and the coin count come from Game, and timed effects
 * compare GameSession.getElapsedTime() values.
 */
package com.ixdero.candytoy;

class VendingMachineScreen {
	/**
	 * True while a coin is dragged, and while it drifts back to the tray after a release away from
	 * the slot.
	 */
	static boolean grabbed = false;
	/**
	 * The coin's drawn position. Its home is (440, Game.trayY + 44).
	 */
	static int cursorX = 0;
	static int cursorY = 0;
	/**
	 * 0 is idle and 1 is the bonus shaking phase. 2 is a signal that update turns into the ball
	 * drop.
	 */
	int phase = 0;
	/**
	 * Bonus hits gathered in phase 1, kept apart from Game.coins. Above 7 it resets to 0 and ends
	 * the bonus.
	 */
	int coins = 0;
	boolean shaking = false;
	int offsetX = 0;
	int offsetY = 0;
	/**
	 * Shared by the ball wobble and by the fall and open animations in drawMachine. update tests
	 * it for exactly 12.
	 */
	float frameTime = 0;
	int frameIndex = 0;
	/**
	 * 0 means no drop, 1 means the ball is falling (frames up to 3), and 2 means it is opening
	 * (frames up to 12).
	 */
	int machineMode = 0;
	boolean handleDown = false;
	float handleTime = 0;
	int handleFrame = 0;
	int handleCounter = 0;
	float insideTime = 0;
	int insideFrame = 0;
	/**
	 * 11 is the last of the 12 slot frames, so the slot starts at rest. A coin drop restarts it at
	 * 0.
	 */
	float coinTime = 11;
	int coinFrame = 11;
	boolean coinDropping = false;
	boolean coinReady = false;
	boolean coinDone = false;
	boolean buttonPressed = false;
	float buttonTime = 0;
	int buttonFrame = 0;
	boolean coinReturned = false;
	/**
	 * Set to 1 once the hint for the fully opened ball has been shown.
	 */
	int subStage = 0;
	Sprite backgroundImage = null;
	Sprite[] ballImages = new Sprite[13];
	Sprite[] ballAltImages = new Sprite[3];
	Sprite buttonImage = null;
	Sprite cancelImage = null;
	Sprite[] coinImages = new Sprite[12];
	Sprite[] insideImages = new Sprite[6];
	Sprite[] trotterImages = new Sprite[12];
	SoundClip coinSound = null;
	SoundClip coinOutSound = null;
	SoundClip trotSound = null;
	SoundClip fallSound = null;
	SoundClip bumpSound = null;
	SoundClip openSound = null;
	SoundClip stickSound = null;
	SoundClip touchSound = null;
	Sprite punchImage = null;
	/**
	 * 0 after reset, 1 after loadAssets, and 2 after the opened output is tapped.
	 */
	static int stage = 0;
	static int shakeWidth = 0;
	static int shakeHeight = 0;
	static float odds = 0;
	boolean buttonFlash = false;
	int buttonFlashTime = 0;
	boolean ballActive = false;
	int ballTime = 0;
	boolean trotFlag = false;
	int trotTime = 0;
	int bonusAmount = 0;
	int bonusTime = 0;
	public final VendingMachineScreen self() {
		return this;
	}
	/**
	 * Returns every animation and coin flag to its start, sends the cursor home, stops audio
	 * channel 5 and shows the first hint at (340, 204).
	 */
	public final void reset() {
		
		stage = 0;
		phase = 0;
		coins = 0;
		shaking = false;
		offsetX = 0;
		offsetY = 0;
		frameTime = 0;
		frameIndex = 0;
		machineMode = 0;
		handleDown = false;
		handleTime = 0;
		handleFrame = 0;
		handleCounter = 0;
		insideTime = 0;
		insideFrame = 0;
		coinTime = 11;
		coinFrame = 11;
		coinDropping = false;
		coinReady = false;
		coinDone = false;
		buttonPressed = false;
		buttonTime = 0;
		buttonFrame = 0;
		coinReturned = false;
		grabbed = false;
		Game.clearHint();
		Game.hintStyle = 1;
		Game.hintDelay = 480;
		Game.hintTimer = 0;
		Game.showHint(340, 204, 500, 0);
		subStage = 0;
		cursorX = 440;
		cursorY = Game.trayY + 44;
		AudioPlayer.stopChannel(5);
		Game.initScreen();
		Game.setScreenName("Machine");
		
	}
	public final int loadAssets() {
		
		backgroundImage = GraphicsUtil.loadImage("vm_stay.png", 1, Sprite.loadFlags);
		ballImages[0] = GraphicsUtil.loadImage("vm_ball1.png", 1, Sprite.loadFlags);
		ballImages[1] = GraphicsUtil.loadImage("vm_ball2.png", 1, Sprite.loadFlags);
		ballImages[2] = GraphicsUtil.loadImage("vm_ball3.png", 1, Sprite.loadFlags);
		ballImages[3] = GraphicsUtil.loadImage("vm_ball4.png", 1, Sprite.loadFlags);
		ballImages[4] = GraphicsUtil.loadImage("vm_ball5.png", 1, Sprite.loadFlags);
		ballImages[5] = GraphicsUtil.loadImage("vm_ball6.png", 1, Sprite.loadFlags);
		ballImages[6] = GraphicsUtil.loadImage("vm_ball7.png", 1, Sprite.loadFlags);
		ballImages[7] = GraphicsUtil.loadImage("vm_ball8.png", 1, Sprite.loadFlags);
		ballImages[8] = GraphicsUtil.loadImage("vm_ball9.png", 1, Sprite.loadFlags);
		ballImages[9] = GraphicsUtil.loadImage("vm_ball10.png", 1, Sprite.loadFlags);
		ballImages[10] = GraphicsUtil.loadImage("vm_ball11.png", 1, Sprite.loadFlags);
		ballImages[11] = GraphicsUtil.loadImage("vm_ball12.png", 1, Sprite.loadFlags);
		ballImages[12] = GraphicsUtil.loadImage("vm_ball13.png", 1, Sprite.loadFlags);
		ballAltImages[0] = GraphicsUtil.loadImage("vm_ball11a.png", 1, Sprite.loadFlags);
		ballAltImages[1] = GraphicsUtil.loadImage("vm_ball12a.png", 1, Sprite.loadFlags);
		ballAltImages[2] = GraphicsUtil.loadImage("vm_ball13a.png", 1, Sprite.loadFlags);
		buttonImage = GraphicsUtil.loadImage("vm_button.png", 2, Sprite.loadFlags);
		cancelImage = GraphicsUtil.loadImage("vm_cancell.png", 4, Sprite.loadFlags);
		coinImages[0] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-1.png", 1, Sprite.loadFlags);
		coinImages[1] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-2.png", 1, Sprite.loadFlags);
		coinImages[2] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-3.png", 1, Sprite.loadFlags);
		coinImages[3] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-4.png", 1, Sprite.loadFlags);
		coinImages[4] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-5.png", 1, Sprite.loadFlags);
		coinImages[5] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-6.png", 1, Sprite.loadFlags);
		coinImages[6] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-7.png", 1, Sprite.loadFlags);
		coinImages[7] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-8.png", 1, Sprite.loadFlags);
		coinImages[8] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-9.png", 1, Sprite.loadFlags);
		coinImages[9] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-10.png", 1, Sprite.loadFlags);
		coinImages[10] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-11.png", 1, Sprite.loadFlags);
		coinImages[11] = GraphicsUtil.loadImage("vm_insertCoin/row-1-column-12.png", 1, Sprite.loadFlags);
		insideImages[0] = GraphicsUtil.loadImage("vm_insideB1.png", 1, Sprite.loadFlags);
		insideImages[1] = GraphicsUtil.loadImage("vm_insideB2.png", 1, Sprite.loadFlags);
		insideImages[2] = GraphicsUtil.loadImage("vm_insideB3.png", 1, Sprite.loadFlags);
		insideImages[3] = GraphicsUtil.loadImage("vm_insideB4.png", 1, Sprite.loadFlags);
		insideImages[4] = GraphicsUtil.loadImage("vm_insideB5.png", 1, Sprite.loadFlags);
		insideImages[5] = GraphicsUtil.loadImage("vm_insideB6.png", 1, Sprite.loadFlags);
		trotterImages[0] = GraphicsUtil.loadImage("vm_troter/row-1-column-1.png", 1, Sprite.loadFlags);
		trotterImages[1] = GraphicsUtil.loadImage("vm_troter/row-1-column-2.png", 1, Sprite.loadFlags);
		trotterImages[2] = GraphicsUtil.loadImage("vm_troter/row-1-column-3.png", 1, Sprite.loadFlags);
		trotterImages[3] = GraphicsUtil.loadImage("vm_troter/row-1-column-4.png", 1, Sprite.loadFlags);
		trotterImages[4] = GraphicsUtil.loadImage("vm_troter/row-1-column-5.png", 1, Sprite.loadFlags);
		trotterImages[5] = GraphicsUtil.loadImage("vm_troter/row-1-column-6.png", 1, Sprite.loadFlags);
		trotterImages[6] = GraphicsUtil.loadImage("vm_troter/row-1-column-7.png", 1, Sprite.loadFlags);
		trotterImages[7] = GraphicsUtil.loadImage("vm_troter/row-1-column-8.png", 1, Sprite.loadFlags);
		trotterImages[8] = GraphicsUtil.loadImage("vm_troter/row-1-column-9.png", 1, Sprite.loadFlags);
		trotterImages[9] = GraphicsUtil.loadImage("vm_troter/row-1-column-10.png", 1, Sprite.loadFlags);
		trotterImages[10] = GraphicsUtil.loadImage("vm_troter/row-1-column-11.png", 1, Sprite.loadFlags);
		trotterImages[11] = GraphicsUtil.loadImage("vm_troter/row-1-column-12.png", 1, Sprite.loadFlags);
		coinSound = AudioPlayer.loadSound("masukduit.ogg");
		coinOutSound = AudioPlayer.loadSound("keluarduit.ogg");
		trotSound = AudioPlayer.loadSound("trotol.ogg");
		fallSound = AudioPlayer.loadSound("jatuh.ogg");
		bumpSound = AudioPlayer.loadSound("bengang.ogg");
		openSound = AudioPlayer.loadSound("buka.ogg");
		stickSound = AudioPlayer.loadSound("lekat.ogg");
		touchSound = AudioPlayer.loadSound("sentuh.ogg");
		stage = 1;
		punchImage = GraphicsUtil.loadImage("penumbuk.png", 1, 1);
		return 0;
		
	}
	/**
	 * Paints the background, then layers the ball, handle, inner, slot, button and cancel images.
	 * All of them are shifted by offsetX and offsetY, so a shake moves the whole machine. The fall
	 * and open animations advance only here, through frameTime.
	 */
	public final int drawMachine() {
		
		GraphicsUtil.setAlpha(1);
		GraphicsUtil.setColor(166, 106, 204);
		GraphicsUtil.fillRect(0, 0, 480, 800);
		GraphicsUtil.setColor(255, 255, 255);
		GraphicsUtil.drawImage(backgroundImage, offsetX, offsetY, 0);
		if (ballActive) {
			// The wobble cycles frames 0 to 2: frameTime gains 0.3 per call and resets to 0 once
			// past 2.9.
			frameTime += 0.3f;
			if (frameTime > 2.9f) {
				frameTime = 0;
			}
			frameIndex = (int)(frameTime);
			GraphicsUtil.drawImage(ballAltImages[frameIndex], offsetX + 97, offsetY + 495, 0);
		}
		if (machineMode == 1) {
			// A falling ball cancels any wobble.
			ballActive = false;
			frameTime += 0.3f;
			// Stops on frame 3: past 3.4 the time is pinned to 3.
			if (frameTime > 3.4f) {
				frameTime = 3;
			}
			frameIndex = (int)(frameTime);
			GraphicsUtil.drawImage(ballImages[frameIndex], offsetX + 97, offsetY + 495, 0);
		} else if (machineMode == 2) {
			frameTime += 0.3f;
			// Continues from frame 3 up to 12. The time is pinned to exactly 12, because 0.3 steps
			// rarely land there and update tests for equality.
			if (frameTime > 12.4f) {
				frameTime = 12;
			}
			frameIndex = (int)(frameTime);
			GraphicsUtil.drawImage(ballImages[frameIndex], offsetX + 97, offsetY + 495, 0);
		}
		if (trotFlag) {
			// A short tap on the handle shows frame 1 when handleFrame is 0, and frame 6
			// otherwise.
			if (handleFrame == 0) {
				GraphicsUtil.drawImage(trotterImages[1], offsetX + 242, offsetY + 413, 0);
			} else {
				GraphicsUtil.drawImage(trotterImages[6], offsetX + 242, offsetY + 413, 0);
			}
		} else {
			GraphicsUtil.drawImage(trotterImages[handleFrame], offsetX + 242, offsetY + 413, 0);
		}
		GraphicsUtil.drawImage(insideImages[insideFrame], offsetX, offsetY + 103, 0);
		GraphicsUtil.drawImage(coinImages[coinFrame], offsetX + 220, offsetY + 271, 0);
		if (buttonPressed) {
			GraphicsUtil.drawImage(buttonImage, offsetX + 139, offsetY + 392, 1);
		} else {
			GraphicsUtil.drawImage(buttonImage, offsetX + 139, offsetY + 392, 0);
		}
		// The cancel frame follows buttonFrame, which runs 0 to 3 while a coin is being returned.
		GraphicsUtil.drawImage(cancelImage, offsetX + 140, offsetY + 445, buttonFrame);
		if (buttonFlash) {
			GraphicsUtil.drawImage(buttonImage, offsetX + 139, offsetY + 392, 1);
		}
		if (shaking) {
			GraphicsUtil.drawImage(punchImage, Game.touchX, Game.touchY, 0);
		}
		return 0;
		
	}
	/**
	 * The coin is drawn at half alpha while a coin is in play, fully when coins remain, and at 0.3
	 * when Game.coins is 0 or less.
	 */
	public final int drawCursor() {
		
		if (coinReturned || coinReady || coinDropping) {
			GraphicsUtil.setAlpha(0.5f);
		} else if (Game.coins > 0) {
			GraphicsUtil.setAlpha(1);
		} else {
			GraphicsUtil.setAlpha(0.3f);
		}
		GraphicsUtil.setColor(255, 255, 255);
		GraphicsUtil.drawImage(Game.coinImage, cursorX, cursorY, 0);
		return 0;
		
	}
	/**
	 * Handles coin release and grab, touch hotspots while pressed, taps when Game.touchState is 5,
	 * and then the shake, handle, drop, coin, button and timer steps. Always returns 0.
	 */
	public final int update() {
		
		// Shows the collect hint once per reset, when the opening animation has been pinned at 12.
		if (frameTime == 12 && subStage == 0) {
			Game.clearHint();
			subStage = 1;
			Game.hintStyle = 2;
			Game.showHint(380, 670, 500, 3);
		}
		// a released coin drops into the slot when over it, otherwise it drifts back to the tray
		if (!Game.touchDown && grabbed) {
			if (coinReturned || coinReady || coinDropping) {
				// While a coin is already in play, a release never drops the held coin. Instead
				// the coin moves halfway home on each update; for example, x 200 becomes 320 and
				// then 380.
				cursorX = (cursorX + 440) / 2;
				cursorY = (cursorY + 44 + Game.trayY) / 2;
			} else if (cursorX > 219 && cursorX < 330 && cursorY > 315 && cursorY < 415) {
				Game.clearHint();
				coinTime = 0;
				coinFrame = 0;
				coinDropping = true;
				// One coin is spent as the drop starts. It is refunded only when taken back from
				// the cancel tray.
				Game.coins--;
				if (Game.soundEnabled) {
					AudioPlayer.playSound(coinSound, 1, 0);
				}
				grabbed = false;
				cursorX = 440;
				cursorY = Game.trayY + 44;
			} else {
				cursorX = (cursorX + 440) / 2;
				cursorY = (cursorY + 44 + Game.trayY) / 2;
			}
		}
		if (Game.touchDown) {
			// A grab needs no coin in play, at least one coin left, and a touch inside the tray
			// box at x 393 to 476.
			if (!coinReturned && !coinReady && !coinDropping && Game.coins > 0 && Game.touchX > 392 && Game.touchX < 477 && Game.touchY > Game.trayY + 4 && Game.touchY < Game.trayY + 91) {
				grabbed = true;
				cursorX = Game.pointerX;
				cursorY = Game.pointerY;
			}
			if (grabbed) {
				cursorX = Game.pointerX;
				cursorY = Game.pointerY;
			}
		}
		if (Game.touchDown) {
			// A touch on the button only flashes it, except when a coin is ready and the handle is
			// idle. In that case the next block presses the button and returns the coin.
			if (!handleDown && machineMode == 0 && coinReady == true) {
			} else {
				if (Game.touchX > 131 && Game.touchX < 187 && Game.touchY > 386 && Game.touchY < 438) {
					buttonFlash = true;
					buttonFlashTime = GameSession.getElapsedTime();
					if (Game.soundEnabled) {
						AudioPlayer.playSound(touchSound, 1, 0);
					}
				}
			}
			if (!handleDown && machineMode == 0 && coinReady == true) {
				if (Game.touchX > 131 && Game.touchX < 187 && Game.touchY > 386 && Game.touchY < 438) {
					buttonPressed = true;
					if (Game.soundEnabled) {
						AudioPlayer.playSound(coinOutSound, 1, 0);
					}
				}
			}
			// Before a ball has dropped, touching the output area wobbles the ball and restarts
			// the hint timers. Clearing Game.idleBonus makes the bonus check below fail until it
			// is set again.
			if (!coinDone) {
				if (Game.touchX > 131 && Game.touchX < 235 && Game.touchY > 517 && Game.touchY < 633) {
					ballActive = true;
					frameTime = 10;
					ballTime = GameSession.getElapsedTime();
					Game.hintStyle = 1;
					Game.hintDelay = 480;
					Game.hintTimer = 0;
					Game.hintStep = 0;
					Game.idleBonus = false;
					if (Game.soundEnabled) {
						AudioPlayer.playSound(touchSound, 1, 0);
					}
				}
			}
			if (coinDone == true) {
				if (Game.touchX > 131 && Game.touchX < 235 && Game.touchY > 517 && Game.touchY < 633) {
					// The opening starts once; machineMode 2 lets frameTime run on to 12.
					if (!(machineMode == 2)) {
						Game.clearHint();
						machineMode = 2;
						if (Game.soundEnabled) {
							AudioPlayer.playSound(openSound, 1, 0);
						}
					}
				}
			}
			// Outside the ready state the handle only flashes. Like the ball tap, it also clears
			// Game.idleBonus.
			if (!(machineMode == 0 && phase == 0 && coinReady == true)) {
				if (Game.touchX > 242 && Game.touchX < 369 && Game.touchY > 414 && Game.touchY < 545) {
					trotFlag = true;
					trotTime = GameSession.getElapsedTime();
					Game.hintStyle = 1;
					Game.hintDelay = 480;
					Game.hintTimer = 0;
					Game.hintStep = 0;
					Game.idleBonus = false;
					if (Game.soundEnabled) {
						AudioPlayer.playSound(touchSound, 1, 0);
					}
				}
			}
			if (machineMode == 0 && phase == 0 && coinReady == true) {
				if (Game.touchX > 242 && Game.touchX < 369 && Game.touchY > 414 && Game.touchY < 545) {
					Game.clearHint();
					handleDown = true;
					AudioPlayer.stopChannel(2);
					if (Game.soundEnabled) {
						AudioPlayer.playSound(trotSound, 2, 0);
					}
				}
			}
		}
		if (Game.touchState == 5) {
			// Taking the returned coin from the cancel tray refunds it to Game.coins.
			if (coinReturned) {
				if (Game.touchX > 121 && Game.touchX < 210 && Game.touchY > 440 && Game.touchY < 512) {
					GestureTracker.resetTouch();
					coinReturned = false;
					buttonFrame = 0;
					buttonTime = 0;
					Game.coins++;
				}
			}
			// Tapping the opened output resets the drop and coin state and sets stage 2. Clearing
			// coinDone lets a later tap on the output wobble the ball again.
			if (machineMode == 2) {
				if (Game.touchX > 299 && Game.touchX < 395 && Game.touchY > 623 && Game.touchY < 713) {
					GestureTracker.resetTouch();
					frameIndex = 0;
					frameTime = 0;
					machineMode = 0;
					coinFrame = 11;
					coinTime = 11;
					coinReady = false;
					coinDone = false;
					stage = 2;
				}
			}
			// A tap while the coin is ready toggles handleDown, starting or stopping the turning.
			if (machineMode == 0 && phase == 0 && coinReady == true) {
				if (Game.touchX > 242 && Game.touchX < 369 && Game.touchY > 414 && Game.touchY < 545) {
					GestureTracker.resetTouch();
					Game.clearHint();
					if (handleDown) {
						handleDown = false;
						AudioPlayer.stopChannel(2);
					} else {
						handleDown = true;
						if (Game.soundEnabled) {
							AudioPlayer.playSound(trotSound, 2, 0);
						}
					}
				}
			}
			// Each hit in phase 1 adds bonusAmount to coins and restarts the 300-unit shake
			// window.
			if (phase == 1) {
				if (Game.touchX > 96 && Game.touchX < 415 && Game.touchY > 40 && Game.touchY < 649) {
					GestureTracker.resetTouch();
					coins += bonusAmount;
					shaking = true;
					bonusTime = GameSession.getElapsedTime();
					if (Game.soundEnabled) {
						AudioPlayer.playSound(bumpSound, 1, 0);
					}
				}
			}
		}
		// 300 units after the latest hit, the shake stops and the machine recentres. With
		// bonusAmount 3, the third hit makes coins 9, so the bonus ends by setting phase 2.
		if (GameSession.getElapsedTime() - bonusTime > 300) {
			shaking = false;
			offsetX = 0;
			offsetY = 0;
			if (coins > 7) {
				coins = 0;
				phase = 2;
			}
		}
		// shake the machine while it is being punched
		if (shaking) {
			// The shake spans about ±shakeWidth/2, using integer halving, and is doubled once coins
			// is nonzero.
			if (coins == 0) {
				offsetX = (int) (RandomUtils.nextFloatScaled(shakeWidth) - shakeWidth / 2);
				offsetY = (int) (RandomUtils.nextFloatScaled(shakeHeight) - shakeHeight / 2);
			} else {
				offsetX = (int) ((RandomUtils.nextFloatScaled(shakeWidth) - shakeWidth / 2) * 2);
				offsetY = (int) ((RandomUtils.nextFloatScaled(shakeHeight) - shakeHeight / 2) * 2);
			}
		}
		if (handleDown) {
			// Handle frames cycle 0 to 11: the time gains 0.6 per update and goes back to 0 after
			// 11.4, so one turn takes 20 updates. Inner frames cycle 0 to 5 at a quarter of that
			// speed.
			handleTime += 0.6f;
			if (handleTime > 11.4f) {
				handleTime = 0;
			}
			handleFrame = (int)(handleTime);
			insideTime += 0.15f;
			if (insideTime > 5.4f) {
				insideTime = 0;
			}
			insideFrame = (int)(insideTime);
			// Counts updates spent on handle frame 5. Stepping by 0.6 from 0, only 5.4 falls in
			// that frame, so there is about one count per turn.
			if ((int)(handleTime) == 5) {
				handleCounter++;
			}
			// With Game.speedFactor 1, turning stops when the count passes 8, that is after nine
			// counts. A factor of 2 lowers the limit to 4.
			if (handleCounter > 8.0f / Game.speedFactor) {
				handleCounter = 0;
				insideTime = 0;
				insideFrame = 0;
				handleDown = false;
				AudioPlayer.stopChannel(2);
				// The bonus phase needs RandomUtils.nextFloatScaled(odds) to truncate to 0 and
				// Game.idleBonus to be set. Otherwise phase 2 drops the ball.
				if ((int) RandomUtils.nextFloatScaled(odds) == 0 && Game.idleBonus) {
					phase = 1;
					bonusAmount = (int) RandomUtils.nextFloatScaled(3) + 1;
					bonusTime = GameSession.getElapsedTime() - 150;
					if (Game.soundEnabled) {
						AudioPlayer.playSound(stickSound, 1, 0);
					}
				} else {
					phase = 2;
				}
				Game.clearHint();
				Game.hintStyle = 1;
				Game.showHint(200, 580, 500, 2);
			}
		}
		// Both places that set phase 2 run earlier in this update, so phase 2 is used up in the
		// same update. The ball starts falling, and coinDone makes later output taps open it.
		if (phase == 2) {
			phase = 0;
			machineMode = 1;
			coinDone = true;
			if (Game.soundEnabled) {
				AudioPlayer.playSound(fallSound, 1, 0);
			}
		}
		if (coinDropping) {
			// At 0.9 per update from 0, the time reaches 10.8 on the twelfth update and is pinned
			// to 11 on the thirteenth. At that point the coin counts as ready.
			coinTime += 0.9f;
			if (coinTime > 11) {
				coinTime = 11;
			}
			coinFrame = (int)(coinTime);
			if (coinFrame == 11) {
				coinReady = true;
				coinDropping = false;
				Game.clearHint();
				Game.hintStyle = 1;
				Game.showHint(300, 485, 500, 1);
			}
		}
		if (buttonPressed) {
			// The press runs frames 1, 2 and 3, one per update, and finishes on the third update.
			buttonTime += 1;
			if (buttonTime > 3) {
				buttonTime = 3;
			}
			buttonFrame = (int)(buttonTime);
			// coinReady stays true until the press animation ends. coinReturned then dims the cursor
			// until the coin is taken from the cancel tray.
			if (buttonFrame == 3) {
				buttonPressed = false;
				coinReady = false;
				coinReturned = true;
			}
		}
		if (ballActive) {
			// Timed flags expire by the difference in GameSession.getElapsedTime(): the wobble after
			// 1000, and the handle and button flashes after 100.
			if (GameSession.getElapsedTime() - ballTime > 1000) {
				ballActive = false;
			}
		}
		if (trotFlag) {
			if (GameSession.getElapsedTime() - trotTime > 100) {
				trotFlag = false;
			}
		}
		if (buttonFlash) {
			if (GameSession.getElapsedTime() - buttonFlashTime > 100) {
				buttonFlash = false;
			}
		}
		return 0;
		
	}
	/**
	 * Draws the listed images once at the origin. For the coin-slot and handle images, only the
	 * first frame is drawn.
	 */
	public final void preloadImages() {
		
		GraphicsUtil.drawImage(backgroundImage, 0, 0, 0);
		for (int i = 0; i <= 12; i++) {
			GraphicsUtil.drawImage(ballImages[i], 0, 0, 0);
		}
		GraphicsUtil.drawImage(buttonImage, 0, 0, 0);
		GraphicsUtil.drawImage(cancelImage, 0, 0, 0);
		GraphicsUtil.drawImage(coinImages[0], 0, 0, 0);
		for (int i = 0; i <= 5; i++) {
			GraphicsUtil.drawImage(insideImages[i], 0, 0, 0);
		}
		GraphicsUtil.drawImage(trotterImages[0], 0, 0, 0);
		GraphicsUtil.drawImage(Game.coinImage, 0, 0, 0);
		
	}
}
