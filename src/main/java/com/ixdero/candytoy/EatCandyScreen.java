/*
 * Runs a tap-to-eat mini-game in which the screen below y 87 is split into a 3×3 grid of regions.
 * Each tap on an outer region marks it eaten, stores a bite mark and sprays sparks, and taps on
 * the centre region finish the candy once enough outer regions are marked. update() moves stage 0
 * (playing) to 1 (a one-frame award) and then to 2 (result), while draw() shows either the bite
 * marks or the result. load() must run before the first round and reset() before each round.
 */
package com.ixdero.candytoy;

// ---- Eat Candy Game ----

class EatCandyScreen {
	
	// sound
    static SoundClip sfxClick;
    static SoundClip sfxChew;
    static SoundClip sfxYummy;
    static SoundClip sfxLetsEating;
    static SoundClip sfxFinish;
 
	// image
	static Sprite candyImage = null;
	Sprite biteMark = null;
	ParticleEmitter sparkEffect = null;

	// variable
	static int[] eatenFlags; // Flags: which regions have been bitten
	/**
	 * Index of the newest bite; update() raises it before storing, so slot 0 is never written and
	 * keeps reset()'s -1000.
	 */
	static int biteCount;
	static int[] biteX; // Bite mark X positions
	static int[] biteY; // Bite mark Y positions
	static int stage;
	/**
	 * Counts centre taps made while regions 1, 3, 5 and 7 are all eaten, and is never lowered
	 * within a round.
	 */
	static int comboCount;
	
	static Label messageBox;
	/**
	 * reset() leaves this alone, so the chew/yummy cycle carries over between rounds.
	 */
	static int soundStep;
	static int freeCoinPercent;
	static int winXp;
	
	ResultPanel endScreen = new ResultPanel().self();
	
	// - reset -
	public static void reset(){
		int i=0;
		// Reset eaten flags (all 10 regions)
		for(i=0;i<=9;i++){eatenFlags[i]=0; }
		// Reset bite marks
		biteCount=0;
		// Parks all 1000 bite slots at -1000, far off the 480×800 area, so both arrays must be at
		// least that long.
		for(i=0;i<=999;i++){ biteX[i]=-1000; biteY[i]=-1000; }
		// Reset game state
		stage=0;
		comboCount=0;
		messageBox.noop();
		messageBox.setText("Happy eating ..", 400, 15);
		messageBox.state=1;
		AudioPlayer.playSound(sfxLetsEating, 2, 0);
		Game.setScreenName("Eat Candy");
	}
	
	// - initialization -
	public EatCandyScreen getSelf(){
		// initialization
		return this;
	}
	
	public int load(){
		// load bite image and sounds
		biteMark = GraphicsUtil.loadImage("bite.png", 1, 1);
		sfxClick = AudioPlayer.loadSound("8.ogg");
		sfxChew = AudioPlayer.loadSound("buka.ogg");
		sfxYummy = AudioPlayer.loadSound("yummy.ogg");

		// load particle effect
		sparkEffect=new ParticleEmitter().self();
		sparkEffect.decay=0.02f;
		sparkEffect.gravity=0.8f;
		sparkEffect.loadTexture("_spark.png");
		
		// init result module
		endScreen.load();
		
		// sound
        sfxLetsEating = AudioPlayer.loadSound("letsEating.ogg");
        sfxFinish = AudioPlayer.loadSound("youFinishIt.ogg");
		
		return 0;
	}
	
	
	// - draw function -
	public int draw(){
		// draw object
		GraphicsUtil.setAlpha(1);
		GraphicsUtil.setColor(166, 106, 204);
		GraphicsUtil.fillRect(0,0,480,800);
		// Draw candy
		GraphicsUtil.setColor(255,255,255);
        // The candy is drawn in every stage, and stage 2 then paints the background over it.
        GraphicsUtil.drawImageTransformed(candyImage, 240, 350, 0, 1f, 1f, 0);

		if(stage==2){
			// draw background
			GraphicsUtil.setColor(166, 106, 204);
			GraphicsUtil.fillRect(0, 0, 480, 800);
			
			// show score
			GraphicsUtil.setColor(255, 255, 255);
			endScreen.draw();
			
			// Draw score
			GraphicsUtil.setColor(0, 0, 0);
			Game.titleLabel.drawText("You finished it", 237, 397, 2, 800, 0);
			Game.infoLabel.drawText("Win XP: " + String.valueOf(winXp), 237, 467, 2, 800, 0);
			Game.infoLabel.drawText("FreeCoin: " + String.valueOf(freeCoinPercent) +"%", 237, 517, 2, 800, 0);
			
			// Draw score
			GraphicsUtil.setColor(255, 255, 255);
			Game.titleLabel.drawText("You finished it", 240, 400, 2, 800, 0);
			Game.infoLabel.drawText("Win XP: " + String.valueOf(winXp), 240, 470, 2, 800, 0);
			Game.infoLabel.drawText("FreeCoin: " + String.valueOf(freeCoinPercent) +"%", 240, 520, 2, 800, 0);			
		}else{
	 		if(stage!=2){
	 			// The loop runs over indexes 0..biteCount inclusive and includes the parked slot
	 			// 0, so 3 bites draw four images, one of them at -1000.
	 			GraphicsUtil.setColor(255, 255, 255);
	 			// Draw bite marks
	 			for(int i=0;i<=biteCount;i++){
	 				GraphicsUtil.drawImageTransformed(biteMark, biteX[i], biteY[i], 0, 1f, 1f, 0); 
	 			}	
	 		}
		}
		
		// draw particle
		sparkEffect.draw();
		
		// draw message box
		messageBox.draw();

		return 0;
	}
	
	// - update function -
	public int update(){
		// update object
		int i=0;
		if(stage==0){
			// Regions use strict bounds with columns at about 0–189, 189–291 and 291–479 and rows
			// at about 87–292, 292–405 and 405–633; a touch exactly on a border such as x 189
			// matches none.
			if(Game.touchState == 5 && Game.touchX>0 && Game.touchX<189 && Game.touchY>87 && Game.touchY<292){
				eatenFlags[0]=1;
				biteCount++;
				// The bite is stored at the pointer position, while the sparks scatter within 50
				// pixels of the touch position.
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				// The bound is a fresh random draw on every pass, so the spark count varies, and
				// at least one spark comes out whenever the first draw is not negative.
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
			if(Game.touchState == 5 && Game.touchX>189 && Game.touchX<291 && Game.touchY>87 && Game.touchY<290){
				eatenFlags[1]=1;
				biteCount++;
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
			if(Game.touchState == 5 && Game.touchX>291 && Game.touchX<479 && Game.touchY>87 && Game.touchY<289){
				eatenFlags[2]=1;
				biteCount++;
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
			if(Game.touchState == 5 && Game.touchX>0 && Game.touchX<189 && Game.touchY>292 && Game.touchY<405){
				eatenFlags[3]=1;
				biteCount++;
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
			// The centre never sets a 0/1 flag of its own; it plays a chew with no yummy, and it
			// can finish the candy by either rule below.
			if(Game.touchState == 5 && Game.touchX>189 && Game.touchX<291 && Game.touchY>291 && Game.touchY<405){
				playChewSound(true);
				// First rule: once regions 1, 3, 5 and 7 are eaten, the fifth qualifying centre
				// tap finishes the candy and pays 20 free coins.
				if(eatenFlags[1]==1 && eatenFlags[3]==1 && eatenFlags[5]==1 && eatenFlags[7]==1){
					comboCount++;
					if(comboCount>4){
						biteCount++;
						biteX[biteCount]=Game.pointerX;
						biteY[biteCount]=Game.pointerY;
						if(stage==0){
							stage=1;
				            AudioPlayer.playSound(sfxFinish, 5, 0);
							freeCoinPercent=20;
							Game.freeCoin+=freeCoinPercent;
							for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
								sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
							}		
						}
					}
				}
				// Second rule: with all eight outer regions eaten, one centre tap finishes. The
				// first rule runs earlier in the same tap, and the stage==0 guards stop a tap from
				// paying twice.
				if(eatenFlags[0]==1 && eatenFlags[1]==1 && eatenFlags[2]==1 && eatenFlags[3]==1 && eatenFlags[5]==1  && eatenFlags[6]==1 && eatenFlags[7]==1 &&eatenFlags[8]==1){
					eatenFlags[4]++;
					biteCount++;
					biteX[biteCount]=Game.pointerX;
					biteY[biteCount]=Game.pointerY;

					if(eatenFlags[4]>0){
						if(stage==0){
							stage=1;
				            AudioPlayer.playSound(sfxFinish, 5, 0);
							freeCoinPercent=20;
							Game.freeCoin+=freeCoinPercent;
							for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
								sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
							}		
						}
					}
				}
				GestureTracker.resetTouch();
			}
			if(Game.touchState == 5 && Game.touchX>291 && Game.touchX<478 && Game.touchY>290 && Game.touchY<405){  
				eatenFlags[5]=1;
				biteCount++;
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
			if(Game.touchState == 5 && Game.touchX>1 && Game.touchX<188 && Game.touchY>405 && Game.touchY<633){
				eatenFlags[6]=1;
				biteCount++;
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
			if(Game.touchState == 5 && Game.touchX>189 && Game.touchX<291 && Game.touchY>405 && Game.touchY<633){
				eatenFlags[7]=1;
				biteCount++;
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
			if(Game.touchState == 5 && Game.touchX>291 && Game.touchX<479 && Game.touchY>406 && Game.touchY<632){
				eatenFlags[8]=1;
				biteCount++;
				biteX[biteCount]=Game.pointerX;
				biteY[biteCount]=Game.pointerY;
				for(i=0;i<=RandomUtils.nextFloatScaled(20);i++){
					sparkEffect.emit((int)(Game.touchX+(RandomUtils.nextFloatScaled(100)-50)), (int)(Game.touchY+(RandomUtils.nextFloatScaled(100)-50)));
				}
				playChewSound(false);
				GestureTracker.resetTouch();
			}
		}
		// Stage 1 lasts one update, adding a random XP amount drawn from 20 to 70 (truncated) to
		// the game total before moving to stage 2.
		if(stage==1){
			winXp=(int)RandomUtils.nextFloatInRange(20, 70);
			Game.totalXp+=winXp;
			stage=2;
			playChewSound(false);
		}
		if(stage==2){
			endScreen.update();
		}
		// update other object
		messageBox.noop2();
		sparkEffect.update();
		return 0;
	}
	
	/**
	 * soundStep cycles 1,2,3,0: chew, chew, yummy, silent. With skipYummy a step of 3 becomes 1, so
	 * a centre tap plays a chew instead of yummy.
	 */
	public void playChewSound(boolean skipYummy){
		// Every tap and the stage-1 step advance this same static counter; while Game.soundEnabled
		// is false, nothing plays, but the step still moves.
		soundStep++;
		if(soundStep>3){ soundStep=0; }
		if(skipYummy==true){
			if(soundStep==3){ soundStep=1; }
		}
		if(soundStep==1){
			if (Game.soundEnabled) {
				AudioPlayer.playSound(sfxChew, 3, 0);
			}
		}else if(soundStep==2){
			if (Game.soundEnabled) {
				AudioPlayer.playSound(sfxChew, 3, 0);
			}
		}else if(soundStep==3){
			if (Game.soundEnabled) {
				AudioPlayer.playSound(sfxYummy, 4, 0);
			}
		}	
	}
	
}
