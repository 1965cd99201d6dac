/*
 * Runs a catch mini-game: up to five items, each with a speed, difficulty and hit radius, sit in
 * equal columns of the 480-pixel width, and the player builds a catch count toward fifteen.
 * reset() must run before each round and relies on load(), messageBox and the static arrays
 * already being in place. update() drives a phase counter from intro (1) through play (2) to a
 * one-frame scoring step (3) and the result screen (4). draw() reads the same static fields to
 * render whichever phase is current.
 */
package com.ixdero.candytoy;

import com.ixdero.candytoy.lookup.ToyTypeLookup;

// ---- Catch Toy Game ----

class CatchToyScreen {
	
	// sound
    static SoundClip sfxHit;
    static SoundClip sfxMiss;
    static SoundClip sfxIntro;
    static SoundClip sfxCheer;
    static SoundClip sfxWin;
    static SoundClip sfxGood;

	// image
	static Sprite backgroundImage = null;
	Sprite missingImage = null;
	static Sprite umbrellaImage = null; 
	
	// variable
	static FallingItem[] toys;
	static int caughtCount;
	static int toyCount;
	static int slotWidth;
	static Sprite[] toyImages;
	/**
	 * reset() sets this to 9, so toyImages needs room for ten images, and drawTargets() walks
	 * indexes 0..9.
	 */
	static int lastToyIndex;
	
	static Sprite pointerImage;
	/**
	 * Index of the item whose update reported contact 1; -1 after reset() means none, and draw()
	 * circles that item in red.
	 */
	static int targetIndex;
	static boolean foundTarget;
	/**
	 * 1 intro, 2 play, 3 scoring, which update() turns into 4 (result) within the same call; 0 is
	 * only set briefly inside reset().
	 */
	static int phase;
	static Sprite targetImage;
	
	static Label messageBox;
	ResultPanel effects = new ResultPanel().self();
	/**
	 * These are instance fields, so the static reset() cannot clear them; they keep the last
	 * round's numbers until update() reaches phase 3 again.
	 */
	int winXp=0;
	int freeCoinPercent=0; 
	static boolean introPending;
	
	
	// - reset -
	public static void reset(){
		caughtCount=0;
		targetIndex=-1;
		foundTarget=false;
		
		// reset game
		phase=0;
		messageBox.noop();
		messageBox.setText("Catch this toy ..", 480, 15);
		messageBox.state=1;
		phase=1;
		// set toy number
		toyCount=(int)RandomUtils.nextFloatScaled((Game.rewardIndex/30)+2)+2;
		if(toyCount>5){
			toyCount=5;
		}
		// With 4 items slotWidth is 120, centres fall at 60, 180, 300 and 420, each hit radius is
		// 60 and each scale is 0.25.
		slotWidth=(480/toyCount);
		
		// update toys data
		int i=0;
		for(i=0;i<=toyCount-1;i++){
			// load item data
			toys[i]=new FallingItem().self();
			toys[i].x=(slotWidth*i)+(slotWidth/2);
			toys[i].speed=((int)RandomUtils.nextFloatScaled(3))+2;
			toys[i].difficulty=2;
			toys[i].scale=(1f/toyCount);
			toys[i].hitRadius=(slotWidth/2);
		}
		
		// load images
		lastToyIndex=9;
		targetImage=GraphicsUtil.loadImage(Game.toyImageNames[Game.rewardIndex], 1, 1);
		
		// load other toy images
		i=-1;
		// Draws random ids below 97 until ten accepted picks fill toyImages[0..9]; i starts at -1
		// and is raised before each store, and reaching 9 is the only exit. Only rewardIndex is
		// excluded, so one id may be loaded twice.
		while(true){

			// pick a random toy id
			 int newId=(int)RandomUtils.nextFloatScaled(97);
			
			 // check item data
			 String itemName=String.valueOf(Game.toyNames[newId]);
			 // The name's tail from index length-1, trimmed, is classified by ToyTypeLookup, and
			 // only a result of 1 accepts the id.
			 int itemCode=ToyTypeLookup.lookup(GeneralUtils.substringFrom(itemName,itemName.length()-1).trim());
			 
			 // asign item
			 if(itemCode==1 && newId!=Game.rewardIndex){
				i++;
				toyImages[i]=GraphicsUtil.loadImage(Game.toyImageNames[newId], 1, 1);
			 }
			
			 // ending counter
			 if(i==lastToyIndex){
				 break;
			 }
		}
		
        AudioPlayer.playSound(sfxIntro, 3, 0);
        introPending=true;
        Game.setScreenName("Catch Toy");
	}
	
	// - initialization -
	public CatchToyScreen getSelf(){
		// initialization
		return this;
	}
	
	public int load(){
		// load images and sounds
		sfxHit = AudioPlayer.loadSound("8.ogg");
		sfxMiss = AudioPlayer.loadSound("4.ogg");
		missingImage = GraphicsUtil.loadImage("gaplost.png", 1, Sprite.loadFlags);
		backgroundImage = GraphicsUtil.loadImage("bgGame1a.jpg", 1, Sprite.loadFlags);
			
		// init result module
		effects.load();
		
		// sound
        sfxIntro = AudioPlayer.loadSound("youNeedToCatch.ogg");
		sfxCheer = AudioPlayer.loadSound("yayy.ogg");
		sfxWin= AudioPlayer.loadSound("youCatchAllOffThem.ogg");
		sfxGood=AudioPlayer.loadSound("youGood.ogg");
		
		umbrellaImage=GraphicsUtil.loadImage("payung.png", 1, 1);
		
		return 0;
	}

	// - draw function -
	public int draw(){
		// For one frame after reset(), the target and the ten other toy images are drawn at 1%
		// scale at the origin instead of the regular scene, and the flag is then cleared.
		if(introPending){
			// load all toy
			drawTargets();
			introPending=false;
		}else{
			// draw object
			GraphicsUtil.setColor(166, 106, 204);
			GraphicsUtil.fillRect(0,0,480,800);
			// draw bg
			GraphicsUtil.setColor(255,255,255);
	        GraphicsUtil.drawImageTransformed(backgroundImage, 0,0,0,2,2,0);
		 
			// intro
			if(phase==1){
				GraphicsUtil.setColor(0,0,0);
				Game.titleLabel.drawText("CATCH", 240, 300, 2, 800, 0);
				Game.titleLabel.drawText("GAME", 240, 360, 2, 800, 0);
		        GraphicsUtil.setColor(255,255,255);
				GraphicsUtil.drawImageTransformed(pointerImage, 240,550,0,.5f,.5f, 0);
			}
		 
			if(phase==2){
				// draw falling item
				int i=0;
				// Each umbrella uses twice the item scale and sits scale*200 pixels above it: with
				// 4 items that is 0.5 scale, 50 pixels up.
				for(i=0;i<=toyCount-1;i++){
					// draw umb
					GraphicsUtil.drawImageTransformed(umbrellaImage, toys[i].x, toys[i].y-(toys[i].scale*2*100), 0, toys[i].scale*2, toys[i].scale*2, 0);
					
					// draw toy
					toys[i].draw();
		            
					// draw target
					GraphicsUtil.setAlpha(1);
					GraphicsUtil.setColor(255,255,255);
					GraphicsUtil.drawImage(missingImage, 0, 620, 0);
					if(i==targetIndex){
						// draw explosion
						GraphicsUtil.setAlpha(.5f);
						GraphicsUtil.setColor(255,0,0);
						GraphicsUtil.fillCircle(toys[i].x, toys[i].y, toys[i].hitRadius);
					}
				}
				
				// draw target
				GraphicsUtil.setColor(255,255,255);
				GraphicsUtil.drawImageTransformed(pointerImage, 230,Game.layoutY+52,0,.25f,.25f, 0);

				// draw kount
				GraphicsUtil.setColor(0,0,0);
				Game.headingLabel.drawText("Catch Me", 230, Game.layoutY+30, 2, 800, 0);
				GraphicsUtil.setColor(0,0,0);
				Game.infoLabel.drawText(String.valueOf(caughtCount), 235, Game.layoutY+80, 2, 800, 0);

				GraphicsUtil.setColor(255,255,255);
				Game.infoLabel.drawText(String.valueOf(caughtCount), 230, Game.layoutY+75, 2, 800, 0);
			}
			
			// Fifteen is the value update() clamps to on a win; otherwise winXp/10 equals
			// caughtCount, because winXp is caughtCount*10 (7 catches give 70, shown as 7).
			if(phase>=3){
				// show result
				if(caughtCount>=15){
					// draw effect
					GraphicsUtil.setAlpha(1);
					GraphicsUtil.setColor(255,255,255);
					effects.draw();

					// draw velue
					GraphicsUtil.setAlpha(1);
					GraphicsUtil.setColor(0,0,0);
					Game.titleLabel.drawText("YOU", 237, 297, 2, 800, 0);
					Game.titleLabel.drawText("WIN", 237, 357, 2, 800, 0);
					GraphicsUtil.setColor(255,255,0);
					Game.titleLabel.drawText("YOU", 240, 300, 2, 800, 0);
					Game.titleLabel.drawText("WIN", 240, 360, 2, 800, 0);
					
					GraphicsUtil.setColor(0,0,0);
					Game.infoLabel.drawText("You catch all of them", 237, 407, 2, 800, 0);
					GraphicsUtil.setColor(0,255,0);
					Game.infoLabel.drawText("You catch all of them", 240, 410, 2, 800, 0);

				}else{
					// draw falling item
					int i=0;
					for(i=0;i<=toyCount-1;i++){
						// draw toy
						toys[i].draw();
						
						if(i==targetIndex){
							// draw explosion
							GraphicsUtil.setAlpha(.5f);
							GraphicsUtil.setColor(255,0,0);
							GraphicsUtil.fillCircle(toys[i].x, toys[i].y, toys[i].hitRadius);
						}
					}
					
					// draw target
					GraphicsUtil.setAlpha(1);
					GraphicsUtil.setColor(255,255,255);
					GraphicsUtil.drawImage(missingImage, 0, 620, 0);
					
					// draw result
					GraphicsUtil.setAlpha(1);
					GraphicsUtil.setColor(255,255,255);
					GraphicsUtil.drawImageTransformed(pointerImage, 240,300,0,.5f,.5f, 0);
					
					// draw velue
					GraphicsUtil.setAlpha(1);
					GraphicsUtil.setColor(0,0,0);
					Game.titleLabel.drawText("" + String.valueOf(winXp/10), 240, 360, 2, 800, 0);
					GraphicsUtil.setColor(0,0,0);
					Game.infoLabel.drawText("You catch " + String.valueOf(winXp/10) + " correct toy", 237, 407, 2, 800, 0);
					GraphicsUtil.setColor(255,0,255);
					Game.infoLabel.drawText("You catch " + String.valueOf(winXp/10) + " correct toy", 240, 410, 2, 800, 0);
				}
				
				// draw score
				GraphicsUtil.setColor(0,0,0);
				Game.infoLabel.drawText("Win XP: " + String.valueOf(winXp), 237, 467, 2, 800, 0);
				Game.infoLabel.drawText("FreeCoin: " + String.valueOf(freeCoinPercent) +"%", 237, 517, 2, 800, 0);
				
				GraphicsUtil.setColor(255,255,255);
				Game.infoLabel.drawText("Win XP: " + String.valueOf(winXp), 240, 470, 2, 800, 0);
				Game.infoLabel.drawText("FreeCoin: " + String.valueOf(freeCoinPercent) +"%", 240, 520, 2, 800, 0);
			}
		}
		
		// draw object
		messageBox.draw();

		return 0;
	}
	
	// - update function -
	public int update(){
		// update phase
		// act1 - story
		if(phase==1){
			// Phase 1 ends on a touch or whenever messageBox.state is 2. The touch branch sets
			// messageBox.state itself.
			if (Game.touchState== 5){
				GestureTracker.resetTouch();
				messageBox.state=2;
				phase=2;
			}
			if(messageBox.state==2){
				phase=2;	
			}
		}
		// These are separate ifs, not else-ifs, so a miss or the fifteenth catch in phase 2
		// reaches the phase 3 scoring in the same call.
		if(phase==2){
			// update all item
			int i = 0;
			// The loop continues after the phase changes, so later items in this pass can still
			// report contact; the clamp below keeps caughtCount at 15 at most.
			for(i=0;i<=toyCount-1;i++){  
				int contact = toys[i].update();
				if(contact==1){
					GestureTracker.resetTouch();
					AudioPlayer.playSound(sfxMiss, 3, 0);
					foundTarget=true;
					targetIndex=i;

					// set next phase
					phase=3;
				}else if(contact==2){
					// reset coord
					toys[i].y=-100;
					toys[i].active=0;

					// update item difficulty
					toys[i].difficulty=toys[i].difficulty+.7f;
					// Difficulty rises by 0.7 per catch of this item from 2: 2.7, 3.4, 4.1, 4.8,
					// then 5.5 on the fifth catch, which is capped to 5.
					if(toys[i].difficulty>5){
						toys[i].difficulty=5;
					}
					
					caughtCount++;
					if(caughtCount>=15){
						GestureTracker.resetTouch();
						caughtCount=15;
						// set next phase
						phase=3;
					}
					AudioPlayer.playSound(sfxHit, 3, 0);
					if(((int)RandomUtils.nextFloatScaled(3))==1){
						AudioPlayer.playSound(sfxCheer, 4, 0);
					}
				}
			}
		}
		if(phase==3){
			// set next phase
			phase=4;

			// save score
			if(caughtCount>=15){
				// A win pays 150 XP and a fixed 40 free coins, both added to the game totals.
				winXp=caughtCount*10;
				Game.totalXp+=winXp;
				freeCoinPercent=40;
				Game.freeCoin+=freeCoinPercent;
				AudioPlayer.playSound(sfxWin, 5, 0);
			}else{
				// Below fifteen each catch is worth 10 XP and one free coin (7 catches give 70 and
				// 7); a round with no catch plays no sound.
				winXp=caughtCount*10; 
				Game.totalXp+=winXp;
				freeCoinPercent=winXp/10;
				Game.freeCoin+=freeCoinPercent;
				if(winXp!=0){
					AudioPlayer.playSound(sfxGood, 5, 0);
				}
			}
		}
		
		messageBox.noop2();
		if(phase>=3){ effects.update();	}
		return 0;
	}
	
	public void drawTargets(){
		// draw target toy
    	GraphicsUtil.drawImageTransformed(targetImage, 0,0,0,.01f,.01f, 0);
		
		// draw toy
		int i=0;
		for(i=0;i<=lastToyIndex;i++){
		    GraphicsUtil.drawImageTransformed(toyImages[i], 0,0,0,.01f,.01f, 0);
		}			
	}	

}
