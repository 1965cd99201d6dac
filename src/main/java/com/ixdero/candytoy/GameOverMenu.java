/*
 * Builds the buttons of a game-over overlay, draws the subset that fits the current mode and
 * mini-game progress, and turns a press into an integer action code for the caller. createButtons
 * must run before draw or handleTouch, because every button field starts null. mode picks the
 * layout, and in mode 3 the choice between retry and close reads static progress fields on
 * GameScreen and the mini-game screen classes. handleTouch can also write those fields: closing an
 * unfinished mini-game pushes it to its finished point, so the next frame shows retry instead of
 * close.
 */
package com.ixdero.candytoy;

/**
 * draw and handleTouch test the same conditions, so a button only reacts to touches while it is
 * drawn; a change to one method's visibility rules has to be made in the other too.
 */
class GameOverMenu {
	/**
	 * Drawn and checked in every mode; handleTouch tests it first, so its code 1 wins over any
	 * other press in the same frame.
	 */
	AnimatedButton settingButton = null;
	AnimatedButton adFreeCoinButton = null;
	
	/**
	 * menuGalleryButton and galleryButton use the same image and position; the first appears only
	 * in mode 1 and yields code 2, the second appears in modes 2 and 3 and yields code 4.
	 */
	AnimatedButton menuGalleryButton = null;
	AnimatedButton galleryButton = null;
	AnimatedButton machineButton = null;
	AnimatedButton retryButton = null;
	AnimatedButton closeButton = null;
	
	/**
	 * Layout selector: 1 adds the menu gallery button, 2 adds gallery and machine, 3 adds gallery,
	 * machine and one of retry or close and hides the ad-free coin button. It starts at 0, which
	 * shows only the setting and ad-free coin buttons.
	 */
	int mode = 0;
	
	/**
	 * Returns this same instance, so a caller can chain on the menu.
	 */
	public final GameOverMenu getSelf() {return this;}
	
	/**
	 * Calling it again replaces every button with a fresh instance; the returned 0 carries no
	 * information.
	 */
	public final int createButtons() {
		settingButton = new AnimatedButton().initStatic("button_setting.png", 45, Game.screenTop + 45, 1.0f, 1.0f);
		
		// The only button built with initAnimated, and drawn at the larger 1.4 scale.
		adFreeCoinButton = new AnimatedButton().initAnimated("adfreecoin1.png", 10, 435, Game.screenTop + 130, 1.4f, 1.4f);
		
		menuGalleryButton = new AnimatedButton().initStatic("button_gallery.png", 120, Game.screenTop + 45, 1.0f, 1.0f);
		
		galleryButton = new AnimatedButton().initStatic("button_gallery.png", 120, Game.screenTop + 45, 1.0f, 1.0f);
		machineButton = new AnimatedButton().initStatic("button_machine.png", 435, 685, 1.0f, 1.0f);
		// retryButton and closeButton share one spot; draw and handleTouch pick at most one of
		// them for each mini-game state, so they never overlap on screen.
		retryButton = new AnimatedButton().initStatic("button_retry.png", 355, 685, 1.0f, 1.0f);
		closeButton = new AnimatedButton().initStatic("button_close.png", 355, 685, 1.0f, 1.0f);
		
		return 0;
	}
	
	/**
	 * Draws the setting button first, then the mode's buttons; the returned 0 carries no
	 * information.
	 */
	public final int draw() {
		settingButton.draw();
		
		// Hidden in mode 3 and whenever Game.app.showAdFreeCoin() returns false; handleTouch
		// repeats this exact test.
		if(mode != 3 && Game.app.showAdFreeCoin()) adFreeCoinButton.draw();
		
		if(mode == 1) {
			menuGalleryButton.draw();
		}
		
		if(mode == 2) {
			galleryButton.draw();
			machineButton.draw();
		}
		
		if(mode == 3) {
			galleryButton.draw();
			machineButton.draw();
			
			// In mode 3 each GameScreen.state from 4 to 9 maps to one mini-game; retry shows once
			// that game's progress field reaches its finished value, close shows before that, and
			// any other state shows neither.
			if(GameScreen.state == 4) {
				// Eat-candy is the only game tested for equality: stage exactly 2 shows retry, and
				// any other stage, 3 included, shows close. The other games use >= 3.
				if (EatCandyScreen.stage == 2) {
					retryButton.draw();
					
				} else {
					closeButton.draw();		
				}
				
			} else if(GameScreen.state == 5) {
				if (CatchToyScreen.phase >= 3) {
					retryButton.draw();
					
				} else {
					closeButton.draw();		
				}
				
			} else if (GameScreen.state == 6) {
				if (FireToyScreen.phase >= 3) {
					retryButton.draw();
					
				} else {
					closeButton.draw();					
				}
				
			} else if (GameScreen.state == 7) {
				if (DrivingCarScreen.phase >= 3) {
					retryButton.draw();
					
				} else {
					closeButton.draw();								
				}
				
			} else if (GameScreen.state == 8) {
				if (SurfingScreen.level >= 3) {
					retryButton.draw();
					
				} else {
					closeButton.draw();								
				}
				
			} else if (GameScreen.state == 9) {
				if (MemoryGame.stage >= 3) {
					retryButton.draw();
					
				} else {
					closeButton.draw();								
				}
			}
		}
		
		return 0;
	}
	
	// Returns an action code for the pressed button, 0 if none was pressed.
	public final int handleTouch() {
		// Each button's update runs just before its pressed value is read, and pressed == 2 is the
		// only value treated as a press. Checks run in priority order and return at the first hit,
		// so buttons after a returning one are not updated in that frame.
		settingButton.update();
		// Codes returned: 1 setting, 13 ad-free coin, 2 menu gallery, 4 gallery, 5 machine, 6
		// close on a finished or eat-candy game, 7 to 12 retry for states 4 to 9, 0 for no action.
		if(settingButton.pressed == 2) {
			if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
			return 1;
		}
		
		// Same visibility test as draw, so a hidden ad-free coin button cannot produce code 13.
		if(mode != 3 && Game.app.showAdFreeCoin()) {
			adFreeCoinButton.update();
			if(adFreeCoinButton.pressed == 2) {
				if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
				return 13;
			}
		}
		
		if(mode == 1) {
			menuGalleryButton.update();
			if(menuGalleryButton.pressed == 2) {
				if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
				return 2;
			}
		}
		
		// If gallery and machine both register a press in one frame, gallery wins with 4.
		if(mode == 2) {
			galleryButton.update();
			machineButton.update();
			if (galleryButton.pressed == 2) {
				if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
				return 4;
			}
			if (machineButton.pressed == 2) {
				if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
				return 5;
			}
		}
		
		// Gallery and machine are updated first but their presses are read only after the retry or
		// close block, so a retry or close result takes priority over them.
		if(mode == 3) {
			galleryButton.update();
			machineButton.update();
			
			// The six state branches share one shape: a progress test picks retry or close, and
			// the nested dispatch inside each is identical, so with GameScreen.state unchanged
			// during the frame only the arm for the current state applies.
			if (GameScreen.state == 4) {
				// Mirrors draw: stage exactly 2 for state 4.
				if (EatCandyScreen.stage == 2) {				
					retryButton.update();
					if (retryButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						// Retry codes run 7 through 12 for states 4 through 9, that is state plus
						// 3; state 4 gives 7 here.
						if (GameScreen.state == 4) return 7;
						else if (GameScreen.state == 5) return 8;
						else if (GameScreen.state == 6) return 9;
						else if (GameScreen.state == 7) return 10;
						else if (GameScreen.state == 8) return 11;
						else if (GameScreen.state == 9) return 12;
					}
				} else {
					closeButton.update();
					if (closeButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						// Close in state 4 returns 6 at once, without touching EatCandyScreen.
						if (GameScreen.state == 4) return 6;
						else if (GameScreen.state == 5) {
							// For states 5 to 9, a close on a game already at 3 returns 6;
							// otherwise the press forces that game to its finished point instead
							// of leaving.
							if (CatchToyScreen.phase >= 3) return 6;
							else {
								// Setting the hit flag together with phase 3 puts the catch game
								// in its finished state, so the next draw shows retry. No code is
								// returned here, so control falls to the gallery and machine
								// checks and ends with 0 unless one of them was pressed.
								CatchToyScreen.foundTarget = true;
								CatchToyScreen.phase = 3;
	 							AudioPlayer.playSound(CatchToyScreen.sfxHit, 3, 0);
							}
							
						} else if (GameScreen.state == 6) {
							if (FireToyScreen.phase >= 3) return 6;
							else {
								FireToyScreen.toyHitFlag = true;
								FireToyScreen.phase = 3;
	 							AudioPlayer.playSound(FireToyScreen.eightSound, 3, 0);
							}
							
						} else if (GameScreen.state == 7) {
							if (DrivingCarScreen.phase >= 3) return 6;
							else {
								DrivingCarScreen.hit = true;
								DrivingCarScreen.phase = 3;
	 							AudioPlayer.playSound(DrivingCarScreen.eightSound, 3, 0);
							}
						} else if (GameScreen.state == 8) {
							if (SurfingScreen.level >= 3) return 6;
							else {
								SurfingScreen.hitFlag = true;
								SurfingScreen.level = 3;
	 							AudioPlayer.playSound(SurfingScreen.eightSnd, 3, 0);
							}
						} else if (GameScreen.state == 9) {
							if (MemoryGame.stage >= 3) return 6;
							else {
								// The memory game has no hit flag to set; stage 3 alone marks it
								// finished.
								MemoryGame.stage = 3;
	 							AudioPlayer.playSound(MemoryGame.soundMatch, 3, 0);
							}
						}
					}
				}
			} else if (GameScreen.state == 5) {
				if (CatchToyScreen.phase >= 3) {				
					retryButton.update();
					if (retryButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 7;
						else if (GameScreen.state == 5) return 8;
						else if (GameScreen.state == 6) return 9;
						else if (GameScreen.state == 7) return 10;
						else if (GameScreen.state == 8) return 11;
						else if (GameScreen.state == 9) return 12;
					}
				} else {
					closeButton.update();
					if (closeButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 6;
						else if (GameScreen.state == 5) {
							if (CatchToyScreen.phase >= 3) return 6;
							else {
								CatchToyScreen.foundTarget = true;
								CatchToyScreen.phase = 3;
	 							AudioPlayer.playSound(CatchToyScreen.sfxHit, 3, 0);
							}
							
						} else if (GameScreen.state == 6) {
							if (FireToyScreen.phase >= 3) return 6;
							else {
								FireToyScreen.toyHitFlag = true;
								FireToyScreen.phase = 3;
	 							AudioPlayer.playSound(FireToyScreen.eightSound, 3, 0);
							}
							
						} else if (GameScreen.state == 7) {
							if (DrivingCarScreen.phase >= 3) return 6;
							else {
								DrivingCarScreen.hit = true;
								DrivingCarScreen.phase = 3;
	 							AudioPlayer.playSound(DrivingCarScreen.eightSound, 3, 0);
							}
						} else if (GameScreen.state == 8) {
							if (SurfingScreen.level >= 3) return 6;
							else {
								SurfingScreen.hitFlag = true;
								SurfingScreen.level = 3;
	 							AudioPlayer.playSound(SurfingScreen.eightSnd, 3, 0);
							}
						} else if (GameScreen.state == 9) {
							if (MemoryGame.stage >= 3) return 6;
							else {
								MemoryGame.stage = 3;
	 							AudioPlayer.playSound(MemoryGame.soundMatch, 3, 0);
							}
						}
					}
				}
			} else if (GameScreen.state == 6) {
				// Example: state 6 with FireToyScreen.phase 1 shows close; pressing it sets
				// toyHitFlag and phase 3 and returns 0 if gallery and machine were not pressed.
				// The next frame shows retry, and pressing that returns 9.
				if (FireToyScreen.phase >= 3) {				
					retryButton.update();
					if (retryButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 7;
						else if (GameScreen.state == 5) return 8;
						else if (GameScreen.state == 6) return 9;
						else if (GameScreen.state == 7) return 10;
						else if (GameScreen.state == 8) return 11;
						else if (GameScreen.state == 9) return 12;
					}
				} else {
					closeButton.update();
					if (closeButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 6;
						else if (GameScreen.state == 5) {
							if (CatchToyScreen.phase >= 3) return 6;
							else {
								CatchToyScreen.foundTarget = true;
								CatchToyScreen.phase = 3;
	 							AudioPlayer.playSound(CatchToyScreen.sfxHit, 3, 0);
							}
							
						} else if (GameScreen.state == 6) {
							if (FireToyScreen.phase >= 3) return 6;
							else {
								FireToyScreen.toyHitFlag = true;
								FireToyScreen.phase = 3;
	 							AudioPlayer.playSound(FireToyScreen.eightSound, 3, 0);
							}
							
						} else if (GameScreen.state == 7) {
							if (DrivingCarScreen.phase >= 3) return 6;
							else {
								DrivingCarScreen.hit = true;
								DrivingCarScreen.phase = 3;
	 							AudioPlayer.playSound(DrivingCarScreen.eightSound, 3, 0);
							}
						} else if (GameScreen.state == 8) {
							if (SurfingScreen.level >= 3) return 6;
							else {
								SurfingScreen.hitFlag = true;
								SurfingScreen.level = 3;
	 							AudioPlayer.playSound(SurfingScreen.eightSnd, 3, 0);
							}
						} else if (GameScreen.state == 9) {
							if (MemoryGame.stage >= 3) return 6;
							else {
								MemoryGame.stage = 3;
	 							AudioPlayer.playSound(MemoryGame.soundMatch, 3, 0);
							}
						}
					}
				}
			} else if (GameScreen.state == 7) {
				if (DrivingCarScreen.phase >= 3) {				
					retryButton.update();
					if (retryButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 7;
						else if (GameScreen.state == 5) return 8;
						else if (GameScreen.state == 6) return 9;
						else if (GameScreen.state == 7) return 10;
						else if (GameScreen.state == 8) return 11;
						else if (GameScreen.state == 9) return 12;
					}
				} else {
					closeButton.update();
					if (closeButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 6;
						else if (GameScreen.state == 5) {
							if (CatchToyScreen.phase >= 3) return 6;
							else {
								CatchToyScreen.foundTarget = true;
								CatchToyScreen.phase = 3;
	 							AudioPlayer.playSound(CatchToyScreen.sfxHit, 3, 0);
							}
							
						} else if (GameScreen.state == 6) {
							if (FireToyScreen.phase >= 3) return 6;
							else {
								FireToyScreen.toyHitFlag = true;
								FireToyScreen.phase = 3;
	 							AudioPlayer.playSound(FireToyScreen.eightSound, 3, 0);
							}
							
						} else if (GameScreen.state == 7) {
							if (DrivingCarScreen.phase >= 3) return 6;
							else {
								DrivingCarScreen.hit = true;
								DrivingCarScreen.phase = 3;
	 							AudioPlayer.playSound(DrivingCarScreen.eightSound, 3, 0);
							}
						} else if (GameScreen.state == 8) {
							if (SurfingScreen.level >= 3) return 6;
							else {
								SurfingScreen.hitFlag = true;
								SurfingScreen.level = 3;
	 							AudioPlayer.playSound(SurfingScreen.eightSnd, 3, 0);
							}
						} else if (GameScreen.state == 9) {
							if (MemoryGame.stage >= 3) return 6;
							else {
								MemoryGame.stage = 3;
	 							AudioPlayer.playSound(MemoryGame.soundMatch, 3, 0);
							}
						}
					}
				}
			} else if (GameScreen.state == 8) {
				// The surfing game's progress field is level rather than phase, with the same
				// threshold of 3.
				if (SurfingScreen.level >= 3) {				
					retryButton.update();
					if (retryButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 7;
						else if (GameScreen.state == 5) return 8;
						else if (GameScreen.state == 6) return 9;
						else if (GameScreen.state == 7) return 10;
						else if (GameScreen.state == 8) return 11;
						else if (GameScreen.state == 9) return 12;
					}
				} else {
					closeButton.update();
					if (closeButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 6;
						else if (GameScreen.state == 5) {
							if (CatchToyScreen.phase >= 3) return 6;
							else {
								CatchToyScreen.foundTarget = true;
								CatchToyScreen.phase = 3;
	 							AudioPlayer.playSound(CatchToyScreen.sfxHit, 3, 0);
							}
							
						} else if (GameScreen.state == 6) {
							if (FireToyScreen.phase >= 3) return 6;
							else {
								FireToyScreen.toyHitFlag = true;
								FireToyScreen.phase = 3;
	 							AudioPlayer.playSound(FireToyScreen.eightSound, 3, 0);
							}
							
						} else if (GameScreen.state == 7) {
							if (DrivingCarScreen.phase >= 3) return 6;
							else {
								DrivingCarScreen.hit = true;
								DrivingCarScreen.phase = 3;
	 							AudioPlayer.playSound(DrivingCarScreen.eightSound, 3, 0);
							}
						} else if (GameScreen.state == 8) {
							if (SurfingScreen.level >= 3) return 6;
							else {
								SurfingScreen.hitFlag = true;
								SurfingScreen.level = 3;
	 							AudioPlayer.playSound(SurfingScreen.eightSnd, 3, 0);
							}
						} else if (GameScreen.state == 9) {
							if (MemoryGame.stage >= 3) return 6;
							else {
								MemoryGame.stage = 3;
	 							AudioPlayer.playSound(MemoryGame.soundMatch, 3, 0);
							}
						}
					}
				}
			} else if (GameScreen.state == 9) {
				// The memory game is judged by stage >= 3, unlike the eat-candy test of stage ==
				// 2.
				if (MemoryGame.stage >= 3) {				
					retryButton.update();
					if (retryButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 7;
						else if (GameScreen.state == 5) return 8;
						else if (GameScreen.state == 6) return 9;
						else if (GameScreen.state == 7) return 10;
						else if (GameScreen.state == 8) return 11;
						else if (GameScreen.state == 9) return 12;
					}
				} else {
					closeButton.update();
					if (closeButton.pressed == 2) {
						if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
						if (GameScreen.state == 4) return 6;
						else if (GameScreen.state == 5) {
							if (CatchToyScreen.phase >= 3) return 6;
							else {
								CatchToyScreen.foundTarget = true;
								CatchToyScreen.phase = 3;
	 							AudioPlayer.playSound(CatchToyScreen.sfxHit, 3, 0);
							}
							
						} else if (GameScreen.state == 6) {
							if (FireToyScreen.phase >= 3) return 6;
							else {
								FireToyScreen.toyHitFlag = true;
								FireToyScreen.phase = 3;
	 							AudioPlayer.playSound(FireToyScreen.eightSound, 3, 0);
							}
							
						} else if (GameScreen.state == 7) {
							if (DrivingCarScreen.phase >= 3) return 6;
							else {
								DrivingCarScreen.hit = true;
								DrivingCarScreen.phase = 3;
	 							AudioPlayer.playSound(DrivingCarScreen.eightSound, 3, 0);
							}
						} else if (GameScreen.state == 8) {
							if (SurfingScreen.level >= 3) return 6;
							else {
								SurfingScreen.hitFlag = true;
								SurfingScreen.level = 3;
	 							AudioPlayer.playSound(SurfingScreen.eightSnd, 3, 0);
							}
						} else if (GameScreen.state == 9) {
							if (MemoryGame.stage >= 3) return 6;
							else {
								MemoryGame.stage = 3;
	 							AudioPlayer.playSound(MemoryGame.soundMatch, 3, 0);
							}
						}
					}
				}
			}
			
			// Reached in mode 3 when retry or close produced no code; gallery again beats machine.
			if (galleryButton.pressed == 2) {
				if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
				return 4;
			}
			if (machineButton.pressed == 2) {
				if (Game.soundEnabled) AudioPlayer.playSound(Game.buttonSound, 1, 0);
				return 5;
			}
		}
		
		// 0 means no action: nothing was pressed, or a close only advanced a mini-game to its
		// finished point.
		return 0;
	}

}
