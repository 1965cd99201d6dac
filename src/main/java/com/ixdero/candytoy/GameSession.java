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
	static IntPoint currentSprite;
	
	
	static int pendingLevel;
	
	public static int getScreenHeight(){
	    return screenHeight;
	}

	public static int getScreenWidth(){
	    return screenWidth;
	}

	public static void clearPrompt(){
		GeneralUtils.fail("");
	}
	
	/**
	 * sprites is filled only after the pending-updatable check passes. It starts empty because a
	 * new list is created here.
	 */
	public static void startGame(){
		Updatable[] updatables = null;
		updatables = device.getUpdatables();

	    new FrameLayer().reinit();
	    ObjectList drawablesList = new ObjectList().self();
		if(GeneralUtils.length(updatables) > 0){
			// any pending updatable aborts with a NullPointerException
			throw null;
	    }
		sprites = drawablesList.toArray();

	    device.flush();
	    // currentSprite records the screen size as it is when the game starts.
	    currentSprite = new IntPoint().set(getScreenWidth(), getScreenHeight());
	}
	
	public static String getText(){
		return device.readText();
	}

	public static String localize( String key){
		return device.readText(AssetPath.resolvePath(key));
	}

	public static int getMode(){
		return device.getElapsedTime();
	}

	public static void setTitle(String title) {
		device.setTitle(title);
	}

	/**
	 * The level is stored before it is forwarded to the device.
	 */
	public static void setLevel(int level){
		pendingLevel = level;
		device.setFrameRate(level);
	}

	/**
	 * Cached size and offset change only when the device reports a difference. notify then resumes
	 * the platform once per change, not once per call.
	 */
	public static void updateLayout(boolean notify){
		int nextX = device.getOffsetX();
		int nextY = device.getOffsetY();
		int nextWidth = device.getWidth();
		int nextHeight = device.getHeight();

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
