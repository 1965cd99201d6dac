/*
 * Keeps process-wide display state in static fields and forwards the title, timing, frame rate and
 * text or state reads to the device object. device must be set before any call, startGame() runs
 * once at launch, and updateLayout() keeps the cached screen size and offset in step with the
 * device.
 */
package com.ixdero.candytoy;

abstract class GameSession {
	static GameApp platform;
	static GameScene display;
	static Assets device;
	static int screenWidth;
	static int screenHeight;
	static int lastOffsetX;
	static int lastOffsetY;
	static IntPoint[] sprites;
	static IntPoint startScreenSize;
	
	
	static int frameRate;
	
	public static int getScreenHeight(){
	    return screenHeight;
	}

	public static int getScreenWidth(){
	    return screenWidth;
	}

	public static void endApp(){
		GeneralUtils.fail("");
	}
	
	public static void startGame(){
		// Any updatable still reported by the device stops startup before sprites and
		// startScreenSize are set.
		Updatable[] updatables = device.getUpdatables();

	    new FrameLayer().reinit();
	    ObjectList drawablesList = new ObjectList().self();
		if(GeneralUtils.length(updatables) > 0){
			// any pending updatable aborts with a NullPointerException
			throw null;
	    }
		sprites = drawablesList.toArray();

	    device.flush();
	    // startScreenSize records the screen size as it is when the game starts.
	    startScreenSize = new IntPoint().set(getScreenWidth(), getScreenHeight());
	}
	
	public static String readState(){
		return device.readState();
	}

	public static String loadText( String path){
		return device.readText(AssetPath.resolvePath(path));
	}

	public static int getElapsedTime(){
		return device.getElapsedTime();
	}

	public static void setTitle(String title) {
		device.setTitle(title);
	}

	/**
	 * The rate is stored before it is forwarded to the device.
	 */
	public static void setFrameRate(int rate){
		frameRate = rate;
		device.setFrameRate(rate);
	}

	public static void updateLayout(boolean notify){
		int nextX = device.getOffsetX();
		int nextY = device.getOffsetY();
		int nextWidth = device.getWidth();
		int nextHeight = device.getHeight();

		// Only a change in size or offset rewrites the cache, and only then, with notify true, is
		// platform.resume() called; an unchanged 480×800 at the same offset does nothing.
		if(nextWidth != screenWidth || nextHeight != screenHeight ||
				nextX != lastOffsetX || nextY != lastOffsetY){
			screenWidth = nextWidth;
			screenHeight = nextHeight;
			lastOffsetX = nextX;
			lastOffsetY = nextY;
			
			if(notify){
				platform.resume();
			}
		}
	}
	
}
