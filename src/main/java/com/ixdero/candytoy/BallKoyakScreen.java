package com.ixdero.candytoy;

/**
 * Screen for opening a ball and ripping the paper inside. Both draw and update branch on stage (0
 * to 4), and stage only ever moves forward until reset() puts it back to 0. The paper arrays all
 * hold 11 entries, indexed the same way as paperImages.
 */
class BallKoyakScreen {
	Sprite ballImage;
	int startTime;
	Sprite ballBaseBack;
	Sprite ballBaseFront;
	Sprite ballCapBack;
	Sprite ballCapFront;
	Sprite[] paperImages;
	SoundClip pressSound;
	SoundClip openSound;
	SoundClip tearSound;
	
	static int gamePhase;
	ParticleEmitter starEmitter;
	ParticleEmitter sparkEmitter;
	Sprite lightningImage;
	Sprite lightningImage2;
	SoundClip lightningSound;
	float alpha;
	int frameCount;
	int stage; //0 = press ball, 1 = wait for release, 2 = pull cap and base apart, 3 = paper grows, 4 = ripping 
	int capOffsetY; //vertical displacement of cap
	int baseOffsetY; //displacement of base
	int baseDone; //base down?
	int capDone; //cap removed?
	float scale; //paper scaling after the cap is pulled off
	int[] paperOffsetX; //paper piece offset while ripping
	int[] paperOffsetY; //paper piece offset while ripping
	float[] paperVelX;
	float[] paperVelY;
	int finishTime; //when the game finished
	float bobOffset;
	float bobSpeed;
	int sparkX;
	int sparkY;
	int sparkRot;
	boolean showSpark;
	int spark2X;
	int spark2Y;
	int spark2Rot;
	boolean showSpark2;
	int jitterX;
	int jitterY;
	int savedPanY;
	int panY;
	int savedCapOffsetY;
	int savedBaseOffsetY;
	
	BallKoyakScreen(){
		ballImage = null; 
		startTime = 0;
		ballBaseBack = null;
		ballBaseFront = null;
		ballCapBack = null;
		ballCapFront = null;
		// Eleven paper pieces. Index i holds kertas(i+1).png.
		paperImages = new Sprite[11];
		pressSound = null;
		openSound = null;
		tearSound = null;
		starEmitter = new ParticleEmitter().self();
		sparkEmitter = new ParticleEmitter().self();
		lightningImage = null;
		lightningImage2 = null;
		lightningSound = null;
		alpha = 0;
		frameCount = 0;
		stage = 0;
		capOffsetY = 0;
		baseOffsetY = 0;
		baseDone = 0;
		capDone = 0;
		scale = 1;
		paperOffsetX = new int[11];
		paperOffsetY = new int[11];
		paperVelX = new float[11];
		paperVelY = new float[11];
		finishTime = 0;
		bobOffset = 0;
		bobSpeed = 0;
		sparkX = 0;
		sparkY = 0;
		sparkRot = 0;
		showSpark = false;
		spark2X = 0;
		spark2Y = 0;
		spark2Rot = 0;
		showSpark2 = false;
		jitterX = 0;
		jitterY = 0;
		savedPanY = 0;
		panY = 0;
		savedCapOffsetY = 0;
		savedBaseOffsetY = 0;
	}
	public final BallKoyakScreen init() {
		return this;
	}
	public final void reset(){
		// gamePhase is static, so every instance shares it.
		BallKoyakScreen.gamePhase = 2; //start paused
		alpha = 0;
		frameCount = 0;
		stage = 0;
		capOffsetY = 0;
		baseOffsetY = 0;
		baseDone = 0;
		capDone = 0;
		scale = 1;
		// Loop bounds 0 to 10 match the 11-entry arrays.
		for (int i = 0; i <= 10; i++){
			paperOffsetX[i] = 0;
			paperOffsetY[i] = 0;
			paperVelX[i] = 0;
			paperVelY[i] = 0;
		}
		finishTime = 0;
		bobOffset = 0;
		bobSpeed = 1;
		Game.clearHint();
		Game.hintStyle = 1;
		Game.showHint(260, 420, 500, 4);
		Game.setScreenName("BallKoyak");
		
	}
	
	public final int loadAssets(){
		ballImage = GraphicsUtil.loadImage("ball.png", 1, Sprite.loadFlags);
		startTime = GameSession.getElapsedTime();
		ballBaseBack = GraphicsUtil.loadImage("ballBaseBack.png", 1, Sprite.loadFlags);
		ballBaseFront = GraphicsUtil.loadImage("ballBaseFront.png", 1, Sprite.loadFlags);
		ballCapBack = GraphicsUtil.loadImage("ballCapBack.png", 1, Sprite.loadFlags);
		ballCapFront = GraphicsUtil.loadImage("ballCapFront.png", 1, Sprite.loadFlags);
		paperImages[0] = GraphicsUtil.loadImage("kertas1.png", 1, Sprite.loadFlags);
		paperImages[1] = GraphicsUtil.loadImage("kertas2.png", 1, Sprite.loadFlags);
		paperImages[2] = GraphicsUtil.loadImage("kertas3.png", 1, Sprite.loadFlags);
		paperImages[3] = GraphicsUtil.loadImage("kertas4.png", 1, Sprite.loadFlags);
		paperImages[4] = GraphicsUtil.loadImage("kertas5.png", 1, Sprite.loadFlags);
		paperImages[5] = GraphicsUtil.loadImage("kertas6.png", 1, Sprite.loadFlags);
		paperImages[6] = GraphicsUtil.loadImage("kertas7.png", 1, Sprite.loadFlags);
		paperImages[7] = GraphicsUtil.loadImage("kertas8.png", 1, Sprite.loadFlags);
		paperImages[8] = GraphicsUtil.loadImage("kertas9.png", 1, Sprite.loadFlags);
		paperImages[9] = GraphicsUtil.loadImage("kertas10.png", 1, Sprite.loadFlags);
		paperImages[10] = GraphicsUtil.loadImage("kertas11.png", 1, Sprite.loadFlags);

		
		pressSound = AudioPlayer.loadSound("tekan.ogg");
		openSound = AudioPlayer.loadSound("buka.ogg");
		tearSound = AudioPlayer.loadSound("koyak.ogg");
	
	    starEmitter.decay = 0.01f;
	    starEmitter.gravity = 0.005f;
	    starEmitter.loadTexture("star.png");
	    sparkEmitter.decay = 0.01f;
	    sparkEmitter.gravity = 0.2f;
	    sparkEmitter.loadTexture("_sparkKoyak.png");
	    lightningImage = GraphicsUtil.loadImage("kilat1.png", 1, 1);
	    lightningImage2 = GraphicsUtil.loadImage("kilat1.png", 1, 1);
		lightningSound = AudioPlayer.loadSound("kilat.ogg");
			
		return 0;
	}
	public final int draw(){
	
		// Only the fill and the background image use the fading alpha. The shadow and every stage
		// set their own alpha afterwards.
		GraphicsUtil.setAlpha(alpha);
		GraphicsUtil.setColor(166, 106, 204); //purple BG
		GraphicsUtil.fillRect(0, 0, 480, 800);
		
		GraphicsUtil.setColor(255, 255, 255);
		GraphicsUtil.drawImageTransformed(Game.backgroundImage, 0, 0, 0, 2, 2, 0);
		
		GraphicsUtil.setAlpha(0.5f);
		GraphicsUtil.setColor(0, 0, 0);
		GraphicsUtil.fillRect(58, 616, 368, 50); //drop shadow
		
		if (stage == 0){ //ball bobbing
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			GraphicsUtil.drawImage(ballImage, 58 + jitterX, 168 + jitterY + bobOffset, 0);
			if (showSpark){
				GraphicsUtil.drawImageTransformed(lightningImage, sparkX, sparkY, sparkRot, 3, 3, 0);
			}
			if (showSpark2){
				GraphicsUtil.drawImageTransformed(lightningImage2, spark2X, spark2Y, spark2Rot, 3, 3, 0);
			}
			
			
		}
		else if (stage == 1){ //ball opened
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			// Back halves are drawn first, then the paper, then the front halves, so the paper
			// looks like it is inside the ball.
			GraphicsUtil.drawImage(ballBaseBack, 59, 326 + baseOffsetY + bobOffset, 0);
			GraphicsUtil.drawImage(ballCapBack, 60, 120 + capOffsetY + bobOffset, 0);
			
			for (int i = 0; i <= 10; i++){
				GraphicsUtil.drawImageTransformed(paperImages[i], 94, 175 + bobOffset + panY, 0, scale, scale, 0);
			}
		
			GraphicsUtil.drawImage(ballBaseFront, 60, 326 + baseOffsetY + bobOffset, 0);
			GraphicsUtil.drawImage(ballCapFront, 60, 120 + capOffsetY + bobOffset, 0);
			GraphicsUtil.drawImage(ballCapFront, 60, 120 + capOffsetY + bobOffset, 0);
			
			
			
		}
		else if (stage == 2){ //pulling cap and base apart
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			GraphicsUtil.drawImage(ballBaseBack, 59, 326 + baseOffsetY + bobOffset, 0);
			GraphicsUtil.drawImage(ballCapBack, 60, 120 + capOffsetY + bobOffset, 0);
			
			for (int i = 0; i <= 10; i++){
				GraphicsUtil.drawImageTransformed(paperImages[i], 94, 175 + bobOffset + panY, 0, scale, scale, 0);
			}
			
			GraphicsUtil.drawImage(ballBaseFront, 60, 326 + baseOffsetY + bobOffset, 0);
			GraphicsUtil.drawImage(ballCapFront, 60, 120 + capOffsetY + bobOffset, 0);
			GraphicsUtil.drawImage(ballCapFront, 60, 120 + capOffsetY + bobOffset, 0);
			
		}
		else if (stage == 3){ //paper growing
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			 
			// The draw point moves left and up by half of the extra size, so the scaled paper
			// stays centred. For example, width 300 at scale 1.35 grows by 105, giving 94 - 52.5,
			// which is cast to 41.
			int drawPointX = (int) (94 - ((paperImages[0].getWidth() * scale) - paperImages[0].getWidth()) / 2);
			int drawPointY = (int) (175 - ((paperImages[0].getHeight() * scale) - paperImages[0].getHeight()) / 2);
			
			for (int i = 0; i <= 10; i++){	
				GraphicsUtil.drawImageTransformed(paperImages[i], drawPointX, drawPointY + bobOffset + panY, 0, scale, scale, 0);
			} 
		}
		else if (stage == 4){ //rip
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			// Drawn before the paper, so it stays behind the pieces.
			GraphicsUtil.drawImageTransformed(Game.currentToyImage, 240, 110 + bobOffset + 240, 0, 1, 1, 0);
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			
			int drawPointX = (int) (94 - ((paperImages[0].getWidth() * scale) - paperImages[0].getWidth()) / 2);
			int drawPointY = (int) (175 - ((paperImages[0].getHeight() * scale) - paperImages[0].getHeight()) / 2);
			
			for (int i = 0; i <= 10; i++){
				// Offsets move inside draw, not update, so pieces travel once per drawn frame.
				// Offsets are ints, so "+=" with a float truncates the sum each time. A velocity
				// of 0.5 added to 0 gives 0.5, which is cut back to 0, so the piece never moves.
				if (paperVelX[i] == 0){ //pieces not yet ripped are drawn first
					paperOffsetX[i] += paperVelX[i];
					paperOffsetY[i] += paperVelY[i];
					GraphicsUtil.drawImageTransformed(paperImages[i], drawPointX + paperOffsetX[i], drawPointY + paperOffsetY[i] + bobOffset + panY, 0, scale, scale, 0);
				}
			}
			for (int i = 0; i <= 10; i++){
				if (paperVelX[i] != 0){ //ripped pieces are drawn on top
					paperOffsetX[i] += paperVelX[i];
					paperOffsetY[i] += paperVelY[i];
					GraphicsUtil.drawImageTransformed(paperImages[i], drawPointX + paperOffsetX[i], drawPointY + paperOffsetY[i] + bobOffset + panY, 0, scale, scale, 0);
				}
			}
			// Emitters are drawn after the paper, so sparks and stars show on top of it.
			sparkEmitter.draw();
			starEmitter.draw();
			//end of rip code
		}
		
		return 0;
	}
	public final int update(){
		// Bobs from -11 to 11 in steps of 1. The reversal happens one step past 10. The
		// constructor sets bobSpeed to 0, so nothing bobs until reset() runs.
		bobOffset += bobSpeed;
		if (bobOffset > 10){
			bobSpeed = -1;
		}
		if (bobOffset < -10){
			bobSpeed = 1;
		}
		
		
		int delay = 100; //ms after loading before fading in
		// Once the delay has passed, alpha rises by 0.05 per update and is capped at 1, so it
		// takes 20 updates to reach full.
		if (GameSession.getElapsedTime() - startTime > delay){
	
			alpha += 0.05f;
			if (alpha > 1)
				alpha = 1;
		}
	
		if (stage == 0){  //start
			if (Game.touchDown){ //mouse pressed
				// Hit box is x between 108 and 377 and y between 215 and 488, with the edges
				// excluded.
				if (Game.touchX > 108 && Game.touchX < (108+269)){ //touch on the ball
					if (Game.touchY > 215 && Game.touchY < (215+273)){
						
						//lightning effect
						int k = (int) RandomUtils.nextFloatScaled(30); //choose random chance
						
						
						if (k == 5 ){
							//spawn image
							sparkX = (int) RandomUtils.nextFloatInRange(190, 290);
							sparkY  = (int) RandomUtils.nextFloatInRange(390, 500);
							sparkRot  = (int) RandomUtils.nextFloatInRange(0, 360);
							showSpark = true;
							if (Game.soundEnabled)
								AudioPlayer.playSound(lightningSound, 5, 0);
						}
						// The first spark is hidden when this roll is below 5, and the second when
						// it is below 10, so the second one disappears more often.
						k = (int) RandomUtils.nextFloatScaled( 20);
						if (k < 5){
							showSpark = false;
						}
						
						k = (int) RandomUtils.nextFloatScaled(30); //choose random chance
						if (k == 6 ){
							//spawn image2
							spark2X = (int) RandomUtils.nextFloatInRange(190, 290);
							spark2Y  = (int) RandomUtils.nextFloatInRange(390, 500);
							spark2Rot = (int)  RandomUtils.nextFloatInRange(0, 360);
							showSpark2 = true;
							if (Game.soundEnabled)
								AudioPlayer.playSound(lightningSound, 5, 0);
						}
						k = (int) RandomUtils.nextFloatScaled( 20);
						if (k < 10){
							showSpark2 = false;
						}
						
						
						// Shakes the ball by a new random offset on every pressed frame. The
						// offset stays at its last value when pressing stops.
						jitterX = (int) (RandomUtils.nextFloatScaled(10) - 5) ;
						jitterY = (int) (RandomUtils.nextFloatScaled(10) - 5) ;
						
						
						frameCount++;
						// frameCount only counts frames while the ball is being pressed, and
						// lifting the finger does not clear it. The limit scales with speed, for
						// example speedFactor 2 gives 100 frames.
						if (frameCount > 200 / Game.speedFactor){
							stage = 1;
							showSpark = false; //lightning effect off
							AudioPlayer.stopChannel(2);
							if (Game.soundEnabled)
								AudioPlayer.playSound(openSound, 1, 0); //open sound
						}
						// frameCount only goes back to 0 in reset(), so the press sound plays once
						// per reset.
						if (frameCount == 1){
							if (Game.soundEnabled)
								AudioPlayer.playSound(pressSound, 2, 0); //click press sound
						}
						
			
					}  
					
				}
	
	
			}
			
		} //ball press
		else if (stage == 1){ //wait for release
			if (!Game.touchDown){	
				Game.clearHint();
				Game.hintStyle = 1;
				Game.showHint(240, 200, 0, 5);
				stage = 2;
				// The touch that opened the ball is cleared here, so it cannot start the cap drag
				// right away.
				Game.dragStartY = 0; //reset mouse coords to prevent double-trigger mousedown
				Game.touchY = 0;
				Game.touchDown = false; //prevent initial trigger for swipe
			}
		} //wait for release
		else if (stage == 2){ //drag logic
			// Drags that start above y 368 move the cap, and after capDone they pan the paper
			// instead. Drags that start below 383 move the base. A drag starting between 368 and
			// 383 moves nothing.
			if (capDone == 1){
				if (Game.dragOrigin.getStartY() < 368){ //swipe
					if (Game.touchDown){
						// Clamped to 0 or below, so the paper can only be panned one way.
						panY  = savedPanY + Game.dragStartY - Game.touchY;
						if (panY > 0) //prevent overpan
							panY = 0;
		
					}
					else{
						// The offset is saved when the finger lifts, so the next drag continues
						// from where this one ended instead of jumping back.
						savedPanY = panY;
					}
				}
			}
			else{
				if (Game.dragOrigin.getStartY() < 368){ //swipe
					if (Game.touchDown){
						capOffsetY = savedCapOffsetY + Game.dragStartY - Game.touchY;
						if (capOffsetY > 0) //prevent overpan
							capOffsetY = 0;
		
					}
					else{
						savedCapOffsetY = capOffsetY;
					}
				}
			}
			//logic for base
			if (Game.dragOrigin.getStartY() > 383){ //swipe
				if (Game.touchDown){
					baseOffsetY = savedBaseOffsetY + Game.dragStartY - Game.touchY;
					if (baseOffsetY < 0) //prevent overpan
						baseOffsetY = 0;
		
				}
				
				else{
					savedBaseOffsetY = baseOffsetY;
				}		
			}
			//check cap done sliding
			if (capOffsetY < -(180)){
				capOffsetY -= 10;
				if (capOffsetY < -(300))
					capDone = 1;
				if (capOffsetY <= -363) //snap to destination
					capOffsetY = -363;
			}
			// panY is never above 0, so panning lowers this threshold. The base then slides by
			// itself at 20 per update, is done above 400, and stops at 500.
			if (baseOffsetY > (160 + panY)){
				baseOffsetY += 20;
				if (baseOffsetY > (400))
					baseDone = 1;
				if (baseOffsetY >= 500) //snap to destination
					baseOffsetY = 500;
			}
			// Both halves must be done before the paper starts to grow.
			if (capDone == 1 && baseDone == 1){
				stage = 3; //done, both base and cap are removed
			}
		} //drag logic
		else if (stage == 3){ //grow paper
			// panY is an int, so this truncates. For example, -200 becomes -4 and then 0, so the
			// paper snaps back within two updates.
			panY *= 0.02f; //move all paper back to center
			// Going from 1 to 1.35 in steps of 0.05 takes about seven updates. The check uses >=
			// and then sets 1.35 exactly, so float rounding cannot overshoot.
			scale = scale + 0.05f;
			// The rip guide replaces the drag guide when the rip game starts.
			if (scale >= 1.35f){
				
				scale = 1.35f;
				stage = 4; //start rip game
				Game.clearHint();
				Game.hintStyle = 2;
				Game.showHint(250, 450, 0, 3);
			}
			
		} //grow paper
		else if (stage == 4){ //rip 
			// Each box sets one piece's velocity, and holding the touch just sets the same value
			// again. Pieces 2, 6 and 7 each have two boxes. The boxes overlap, so one touch can
			// rip several pieces.
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 246 && Game.touchX < (390)){ //collision detection for help ripping
					if (Game.touchY > 176 && Game.touchY < (262)){ //LEFT SIDE MID
						paperVelX[0] = Game.speedFactor * 5;
						paperVelY[0] = -15 * Game.speedFactor;
						
						// The loop bound is a new random value on every pass, so the number of
						// sparks changes even within a single burst.
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //amount of sparks
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);
					}
				}
			}
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 346 && Game.touchX < (430)){ //RIGHT SIDE TOP
					if (Game.touchY > 256 && Game.touchY < (344)){ 
						paperVelX[1] = Game.speedFactor * 5;
						paperVelY[1] = -6 * Game.speedFactor;
						
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //amount of sparks
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);
						
					}
				}
			}
			//rip cool pieces
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 210 && Game.touchX < (424)){ //bottom wide part 1
					if (Game.touchY > 395 && Game.touchY < (425)){ 
						paperVelX[2] = Game.speedFactor * 3;
						paperVelY[2] = Game.speedFactor * 5;
					
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //bottom center
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}	
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);
					}
				}
			}
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 360 && Game.touchX < (425)){ //bottom small part 2
					if (Game.touchY > 341 && Game.touchY < (390)){ 
						paperVelX[2] = Game.speedFactor * 3;
						paperVelY[2] = Game.speedFactor * 5;
					
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //bottom center
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}	
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);
					}
				}
			}
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 293 && Game.touchX < (407)){ //bottom center piece
					if (Game.touchY > 430 && Game.touchY < (548)){ 
						paperVelX[3] = Game.speedFactor * 5;
						paperVelY[3] = Game.speedFactor * 10;
					
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //bottom center
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}	
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);
					}
				}
			}
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 160 && Game.touchX < (286)){ //bottom left piece
					if (Game.touchY > 468 && Game.touchY < (573)){		
						paperVelX[4] = Game.speedFactor * 1;
						paperVelY[4] = Game.speedFactor * 15;
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //bottom left
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
						
					}
					
				}
			}
			
			if (Game.touchDown){ //help rip paper 
				if (Game.touchX > 76 && Game.touchX < (146)){ //left white lower 
					if (Game.touchY > 410 && Game.touchY < (518)){

						paperVelX[5] = -3 * Game.speedFactor;
						paperVelY[5] = 12 * Game.speedFactor;
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //bottom left white
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
						
					}
					
				}
			}
			if (Game.touchDown){ //help rip paper 
				if (Game.touchX > 44 && Game.touchX < (147)){ //top small ish
					if (Game.touchY > 293 && Game.touchY < (412)){
					
						paperVelX[6] = -5 * Game.speedFactor;
						paperVelY[6] = 5 * Game.speedFactor;
					
					
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //left white top 1
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
						}
					}
					
				
			}
			if (Game.touchDown){ //help rip paper 
				if (Game.touchX > 156 && Game.touchX < (295)){ //top large ish
					if (Game.touchY > 352 && Game.touchY < (398)){
					
						paperVelX[6] = -5 * Game.speedFactor;
						paperVelY[6] = 5 * Game.speedFactor;
					
					
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //left white top 1
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
						}
					}
					
				
			}
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 67 && Game.touchX < (137)){ //left white upper 
					if (Game.touchY > 173 && Game.touchY < (307)){
				
						paperVelX[7] = -5 * Game.speedFactor;
						paperVelY[7] = 1 * Game.speedFactor;
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //left white top 1
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}	
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
					}
				}
			}
			if (Game.touchDown){ //help rip paper
				if (Game.touchX > 147 && Game.touchX < (215)){ //center of left white upper 
					if (Game.touchY > 231 && Game.touchY < (355)){

						paperVelX[7] = -5 * Game.speedFactor;
						paperVelY[7] = 1 * Game.speedFactor;
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //left white top 1
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}	
					}
				}
			}
			if (Game.touchDown){ //center piece
				if (Game.touchX > 227 && Game.touchX < (313)){
					if (Game.touchY > 273 && Game.touchY < (362)){
						
						paperVelX[8] = -1 * Game.speedFactor;
						paperVelY[8] = -7 * Game.speedFactor;
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //center piece
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
						}
					}
				}
			if (Game.touchDown){ //top left piece
				if (Game.touchX > 141 && Game.touchX < (226)){ 
					if (Game.touchY > 149 && Game.touchY < (233)){
						
						paperVelX[9] = -7 * Game.speedFactor;
						paperVelY[9] = -5 * Game.speedFactor;
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //top left piece
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
						}
					}
			}
				
			if (Game.touchDown){ //top right piece
				if (Game.touchX > 231 && Game.touchX < (341)){ 
					if (Game.touchY > 115 && Game.touchY < (191)){
						
						paperVelX[10] = -3 * Game.speedFactor;
						paperVelY[10] = -5 * Game.speedFactor;
						
						int j = (int) (RandomUtils.nextFloatScaled(10)); //random chance to spawn sparks
						if (j == 4)
						for (int i2 = 0; i2 <= RandomUtils.nextFloatScaled(20); i2++){ //top right piece
							 
							sparkEmitter.emit((int) (Game.touchX + (RandomUtils.nextFloatScaled(100) - 50)) , (int) (Game.touchY + (RandomUtils.nextFloatScaled(100) - 50)));
						}
						
						//play scrape sound
						if (Game.soundEnabled)
							AudioPlayer.playSound(tearSound, 1, 0);	
							
						}
					}
			}
				
				
			if (finishTime == 0){
				// A piece counts as ripped once its X velocity is nonzero. finishTime is set only
				// once, because the outer check stops running after it becomes nonzero.
				if (paperVelX[0] != 0 && paperVelX[1] != 0 && paperVelX[2] != 0 && paperVelX[3] != 0 && paperVelX[4] != 0 && paperVelX[5] != 0 && paperVelX[6] != 0 && paperVelX[7] != 0 && paperVelX[8] != 0 && paperVelX[9] != 0 && paperVelX[10] != 0){
					finishTime = GameSession.getElapsedTime();
			        for (int i = 1; i <= 100; i++){ 
			        }
				}
			}
			
		    sparkEmitter.update();
		    starEmitter.update();
		    // With finishTime still 0 the difference is always large, so the inner check is what
		    // waits for every piece to be ripped.
		    if (GameSession.getElapsedTime() - finishTime > 500){
		    	if (finishTime != 0){ //all pieces ripped and the delay has passed
		    		gamePhase = 3; //level complete
		    		if (Game.soundEnabled)
						AudioPlayer.playSound(Game.winSound, 1, 0); //sound
		    	}
		    }

		} //rip game
		
		return 0;
	}
	public final void preloadImages(){
		GraphicsUtil.drawImage(ballImage, 0, 0, 0);
		GraphicsUtil.drawImage(ballBaseBack, 0, 0, 0);
		GraphicsUtil.drawImage(ballBaseFront, 0, 0, 0);
		GraphicsUtil.drawImage(ballCapBack, 0, 0, 0);
		GraphicsUtil.drawImage(ballCapFront, 0, 0, 0);
		for (int i = 0; i <= 10; i++){
			GraphicsUtil.drawImage(paperImages[i], 0, 0, 0);
		}
	
	    starEmitter.drawBackground();
		
	}
	
}
