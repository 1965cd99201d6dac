/*
 * Runs one surfing minigame round as a state machine on level: 1 waits on the title, 2 is play,
 * and 3 scores the round and moves at once to 4, which keeps showing the results. setupLevel
 * places the toys in lanes and loads the sprites. update moves the player toward the pointer and
 * polls each toy for a hit, and render draws whatever matches the current level. The static state
 * is shared by the static setup and the instance update and render. loadAssets provides the sounds
 * and the background they use.
 */
package com.ixdero.candytoy;

import static com.ixdero.candytoy.GraphicsUtil.*;

import com.ixdero.candytoy.lookup.ToyTypeLookup;

class SurfingScreen {

static SurfToy[] toys;

public static void setupLevel(){
	bgImage = loadImage("PlayCar.png",1,Sprite.loadFlags);	
	passCount=0;
	hitIndex=-1;
	hitFlag=false;
	level=0;
	logo.noop();
	logo.setText("Don't hit any toy..",480,15);
	logo.state=1;
	level=1;
	toyCount=7;
	AudioPlayer.playSound(letServSound,5,0); 
	// With 7 toys the spacing is 750/10 = 75, so the lanes sit at y = 80 + 75*i + 37: 117 for toy
	// 0 up to 567 for toy 6.
	toySpacing = 750/(toyCount+3);
	for(int i = 0;i<=toyCount-1;i++){
		toys[i]=new SurfToy().self();
		toys[i].y=toySpacing*i+80
			+toySpacing/2;
		toys[i].speed=(int)RandomUtils.nextFloatScaled(3)+1;
		toys[i].scale=1f/(toyCount-1);
		toys[i].difficulty=2f;
		// count, half the spacing (37 here), is also the radius of the red circle render draws
		// around a hit toy.
		toys[i].count=toySpacing/2;
	}
	lastToyIndex=9;
	playerImage=loadImage(Game.toyImageNames[Game.rewardIndex],1,1);
	int cnt = -1;
	// pick lastToyIndex+1 other images whose entry ends in 4
	do{
		// The same index can come up more than once, so a sprite may repeat. The loop ends only
		// after ten matches, filling toyImages[0..9].
		int r= (int)(RandomUtils.nextFloatScaled(97));
		String letter = ""+Game.toyNames[r];
		int num=ToyTypeLookup.lookup(GeneralUtils.substringFrom(letter,letter.length()-1).trim());
		if(num==4&&r!=Game.rewardIndex){
			cnt++;
			toyImages[cnt]=loadImage(Game.toyImageNames[r],1,1);
		}
	}while(cnt!=lastToyIndex);
	needIntro=true;
	Game.setScreenName("Surfing");
}
public final SurfingScreen self(){
	return this;
}
public final int loadAssets(){
	eightSnd = AudioPlayer.loadSound("8.ogg");
	fourSnd = AudioPlayer.loadSound("4.ogg");
	letServSound = AudioPlayer.loadSound("letServ.ogg");
	guetAwsomeSound = AudioPlayer.loadSound("awsome.ogg");
	youGoodSurfer = AudioPlayer.loadSound("youGoodSurfer.ogg");
	waveSound= AudioPlayer.loadSound("wave.ogg");
	resultPanel.load();
	bg= loadImage(("bgGame4.jpg"),1,Sprite.loadFlags);
	craftImg = loadImage("skate.png",1,1);
	return 0;
}
public final int render(){
	// The intro frame draws only the tiny warm-up sprites and the logo; the scene starts on the
	// next frame.
	if(needIntro){
		drawIntro();
		needIntro=false;
	}
	else{
		setColor (30f,30f,40f);
		fillRect(0,0,480,800);
		
		setAlpha(0.5f);
		setColor(255f,255f,255f);
		setAlpha(1f);
		// Tiles sit 240 apart in 3 columns and 4 rows. update adds 4 per frame and wraps scrollBgX
		// from above 0 back to -240, so the scroll repeats every 60 frames.
		drawImage(bg,scrollBgX,0,0);
		drawImage(bg,scrollBgX+240,0,0);
		drawImage(bg,scrollBgX+480,0,0);
		
		drawImage(bg,scrollBgX,240,0);
		drawImage(bg,scrollBgX+240,240,0);
		drawImage(bg,scrollBgX+480,240,0);
		
		drawImage(bg,scrollBgX,480,0);
		drawImage(bg,scrollBgX+240,480,0);
		drawImage(bg,scrollBgX+480,480,0);
		
		drawImage(bg,scrollBgX,720,0);
		drawImage(bg,scrollBgX+240,720,0);
		drawImage(bg,scrollBgX+480,720,0);
		if(level==1){
			setColor(0,255f,255f);
			Game.titleFont.drawText("SURFING", 240,300, 2, 800, 0);
			Game.titleFont.drawText("GAME", 240,360, 2, 800, 0);
		}
		if(level==2){
			
			setColor(255f,255f,255f);
			drawImage(craftImg,playerX,playerY+20,0);
			
			for(int i = 0;i<=toyCount-1;i++){
				setColor(255f,255f,255f);
				drawImage(craftImg,toys[i].x,toys[i].y+20,0);
				// Toys are only drawn here; update moves them and tests hits.
				toys[i].draw();
				setAlpha(1f);
				setColor(255f,255f,255f);
				if(i==hitIndex){
					setAlpha(0.5f);
					setColor(255f,0f,0f);
					fillCircle(toys[i].x,toys[i].y,toys[i].count);
				}
			}
			
			setColor(255f,255f,255f);
			drawImageTransformed(playerImage,playerX,playerY,0,0.17f,0.17f,0);
			setColor(255,255,255);
			drawImage(craftImg,235,Game.hudY+57,0);
			Game.labelFont.drawText("Total",230,Game.hudY+30,2,800,0);
			// The count is drawn twice, black 5 pixels down-right and then white, to give it a
			// shadow; the result texts below do the same with 3 pixels.
			setColor(0f,0f,0f);
			Game.bodyFont.drawText(""+passCount,235,Game.hudY+80,2,800,0);
			
			setColor(255f,255f,255f);
			Game.bodyFont.drawText(""+passCount,230,Game.hudY+75,2,800,0);
		}
		
		if(level>=3){
			if(passCount>=50){
				setAlpha(1f);
				setColor(255,255,255);
				resultPanel.draw();
				setColor(255,255,255);
				drawImage(craftImg,playerX,playerY+20,0);
				drawImageTransformed(playerImage,playerX,playerY,0,0.17f,0.17f,0);
					setAlpha(1f);
					setColor(0,0,0);
					Game.titleFont.drawText("YOU", 240-3,300-3, 2, 800, 0);
					Game.titleFont.drawText("WIN", 240-3,360-3, 2, 800, 0);
					setColor(255f,255f,0f);
					Game.titleFont.drawText("YOU", 240,300, 2, 800, 0);
					Game.titleFont.drawText("WIN", 240,360, 2, 800, 0);
					setColor(0f,0f,0f);
					Game.bodyFont.drawText("You a very good skater", 240-3,110+297, 2, 800, 0);
					setColor(0f,255f,0f);
					Game.bodyFont.drawText("You a very good skater", 240,113+297, 2, 800, 0);
			}
			else{
			for(int i = 0;i<=toyCount-1;i++){
				setColor(255f,255f,255f);
				drawImage(craftImg,playerX,playerY+20,0);
				drawImage(craftImg,toys[i].x,toys[i].y+20,0);
				toys[i].draw();
				setColor(255f,255f,255f);
				drawImageTransformed(playerImage,playerX,playerY,0,0.17f,0.17f,0);
				if(i==hitIndex){
					setAlpha(0.5f);
					setColor(255f,0f,0f);
					fillCircle(toys[i].x,toys[i].y,toys[i].count);
				}
			}
				
				setAlpha(1f);
				setColor(255,255,255);
				drawImageTransformed(craftImg,250,391-76,0,2,2,0);
					setColor(255f,0f,0f);
					// winXp is passCount*5, so winXp/5 shows passCount again: winXp 60 shows 12
					// toys.
					Game.titleFont.drawText(""+winXp/5, 240,300+60, 2, 800, 0);
					setColor(0f,0f,0f);
					Game.bodyFont.drawText("You pass "+winXp/5+" toys", 240-3,407, 2, 800, 0);
					setColor(255f,0f,255f);
					Game.bodyFont.drawText("You pass "+winXp/5+" toys", 240,410, 2, 800, 0);
			}
				
				setColor(0f,0f,0f);
				Game.bodyFont.drawText("Win XP: "+winXp, 240-3,467, 2, 800, 0);
				Game.bodyFont.drawText("FreeCoin: "+freeCoin+"%", 240-3,517, 2, 800, 0);
				setColor(255f,255f,255f);
				Game.bodyFont.drawText("Win XP: "+winXp, 240,470, 2, 800, 0);
				Game.bodyFont.drawText("FreeCoin: "+freeCoin+"%", 240,520, 2, 800, 0);
		}
	}
	logo.draw();

	return 0;}

public final int update(){
	if(level==1){
		// Touch state 5 starts play. Because it sets logo.state to 2, the block below also runs in
		// this same call.
		if(Game.touchState==5){
			GestureTracker.resetTouch();
			logo.state=2;
			level=2;
			Game.cameraX=400;
			Game.cameraY=400;
			AudioPlayer.playSound(waveSound,4,1);
		}
		// The logo's state doubles as the start signal: setupLevel sets it to 1, and 2
		// starts play.
		if(logo.state==2){
			level=2;
			Game.cameraX=400;
			Game.cameraY=400;
			AudioPlayer.playSound(waveSound,4,1);
		}
	}
	if(level==2){
		scrollBgX+=4;
		if(scrollBgX>0){
			scrollBgX=-240;
		}
		// Each frame the player moves halfway to the pointer and x also loses 30, so x settles 60
		// left of it: with the pointer at 300 and the player at 200, x goes 220, 230, 235 toward
		// 240.
		playerX=(int)((Game.dragOrigin.getPointerX()+playerX)/2f-30);
		playerY=(int)((Game.dragOrigin.getPointerYAlt()+playerY)/2f);
		// 117 is toy 0's lane, so the player cannot rise above the top lane.
		int min = 117;
		if(playerY<min)playerY=min;
		int max = 600;
		if(playerY>max)playerY=max;
		
		// j counts the toys that are still ahead of the player
		int j=0;
		for(int i = 0;i<=toyCount-1;i++){
			// A return of 1 is treated as a hit: passCount gains the toys counted so far and the
			// loop stops, so later toys go uncounted.
			int r = toys[i].update();
			if(r==1){
				GestureTracker.resetTouch();
				AudioPlayer.playSound(fourSnd,3,0);
				
				hitFlag = true;
				hitIndex=i;
				level=3;
				passCount+=j;
				break;
			}
			else if(toys[i].x>playerX)j++;
		}
		// At 50 the round ends as a win, with passCount capped at 50.
		if((passCount+j)/1>=50){
			GestureTracker.resetTouch();
			passCount=50;
			level=3;
		}
	}
	if(level==3){
		AudioPlayer.stopChannel(4);
		level=4;
		if(passCount>=50){
			
			// A win pays 50*5 = 250 XP and a flat 40 free coins.
			winXp=passCount*5;
			Game.totalXp+=winXp;
			freeCoin=40;
			Game.freeCoin+=(float)40;
			AudioPlayer.playSound(youGoodSurfer,5,0);
		}
		
		else{
			winXp=passCount*5;
			Game.totalXp+=winXp;
			// Integer division: 7 passed toys give winXp 35 and freeCoin 3.
			freeCoin = winXp/10;
			Game.freeCoin+=freeCoin;
			if(winXp!=0)AudioPlayer.playSound(guetAwsomeSound,5,0);
			Game.logEvent("ACTION", "Surfing", ""+passCount);
		}
		Game.logEvent("ACTION", "Surfing", "Finish");
	}
	logo.noop2();
	// Channel 4 is where the wave sound was started in level 1, so stopping it on every results
	// frame keeps it silent.
	if(level>=3){
		AudioPlayer.stopChannel(4);
		resultPanel.update();
	}
	return 0;}

ResultPanel resultPanel = new ResultPanel().self();
int winXp=0;
int freeCoin=0;
static SoundClip eightSnd;
static SoundClip youGoodSurfer;
static SoundClip fourSnd;
static SoundClip letServSound;
static SoundClip guetAwsomeSound;
static SoundClip waveSound;
static int scrollBgX;
static int level;static Sprite playerImage;
static int toySpacing;
static int toyCount;
static Sprite bg,craftImg,bgImage;
static int passCount,hitIndex;static boolean needIntro;
static boolean hitFlag;
static int playerX,playerY;
static Label logo;
static Sprite [] toyImages;
static int lastToyIndex;

// draws every toy sprite once at a tiny scale
public final void drawIntro(){
	drawImageTransformed(playerImage, 0,0,0,0.01f,0.01f,0);
	// Runs to lastToyIndex inclusive, matching the lastToyIndex+1 sprites that setupLevel loads.
	for(int i = 0;i<=lastToyIndex;i++){
		drawImageTransformed(toyImages[i], 0,0,0,0.01f,0.01f,0);
	}
}


}
