/*
 * Holds the whole game as static state and flow. init creates the globals and screens; start
 * builds the extensions and the App, whose load reads assets and saved progress and then opens the
 * machine. Each frame, handleInput reads touch input once into the shared fields. It gives that
 * input to the topmost open overlay (level, settings, shop), or otherwise to the button overlay
 * and the current screen, then settleRewards converts rewards and saves. draw renders the screen,
 * the button overlay and the hint, then the overlays, so the one taking input is drawn on top.
 * GameScreen.state selects the screen and menuState the overlay's mode.
 */
package com.ixdero.candytoy;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

/**
 * The game: the globals that the screens share, the toy catalogue, the saved progress and the
 * app that runs the screens. The flow is machine -> ball -> toy view -> the toy's minigame, with
 * the button overlay, settings, shop, level screen, bonus character and gallery reached from
 * there.
 */
abstract class Game {
	/**
	 * These equal the GameScreen.state codes; states 4 to 9 are the minigames.
	 */
	static final int MACHINE = 1;
	static final int BALL = 2;
	static final int TOY_VIEW = 3;
	static final int GALLERY = 10;
	/**
	 * Id of the notification channel that startExtensions creates and onBackground's reminder
	 * uses.
	 */
	static final String REMINDER_CHANNEL = "reminder";

	static App app;
	static AppBridge appBridge;
	static RewardOffer rewardOffer;
	static AdManager ads;
	static FirebaseHelper firebase;
	static AlarmScheduler alarms;
	static Viewport viewport;

	// Fonts, sounds and shared images
	static BitmapFont titleFont, smallFont, bigFont, textFont, labelFont, coinFont, bodyFont;
	static BitmapFont titleLabel, infoLabel, headingLabel, bigLabel, smallLabel;
	static SoundClip clickSound, backSound, buttonSound, winSound;
	static Sprite backgroundImage, coinImage, currentToyImage;
	/**
	 * Index 0 is the default hand; index 1 is used when hintStyle is 2.
	 */
	static Sprite[] hintImages = new Sprite[2];

	// Layout
	static int topInset, screenTop, hudY, layoutY, trayY;
	static int cameraX, cameraY;
	static float speedFactor;

	// Input, read once per frame
	static GestureTracker dragOrigin;
	static int touchState, touchX, touchY, pointerX, pointerY, dragStartX, dragStartY;
	static boolean touchDown, touchActive, swiped;

	// Hint hand
	static int hintStyle, hintDelay, hintTimer, hintStep, hintX, hintY, hintShownAt;
	static boolean hintVisible;

	// The toy catalogue: name (its last character is the type digit), image, xp, owned count
	static String[] toyNames = new String[0];
	static String[] toyImageNames = new String[0];
	static int[] xpRewards = new int[0];
	/**
	 * There are 116 slots whatever the catalogue's length; loadState ignores saved counts beyond
	 * them.
	 */
	static int[] toyCounts = new int[116];
	static int rewardIndex, lastReward, rewardLevel, coinMode, menuState;

	// Progress, saved by saveState
	static int coins, totalXp, level, page, catchCount, consentHours;
	static float freeCoin;
	static boolean soundEnabled, musicOn, pageUnlocked, idleBonus, installRecorded;
	static int pendingMode;
	static boolean switchPending;
	/**
	 * The last text written or loaded, so saveState writes only when something changed.
	 */
	static String savedState = "";

	// Screens and overlays
	static VendingMachineScreen machine;
	static BallKoyakScreen ball;
	static ToyViewScreen toyView;
	static EatCandyScreen eatCandy;
	static CatchToyScreen catchToy;
	static FireToyScreen fireToy;
	static DrivingCarScreen drivingCar;
	static SurfingScreen surfing;
	static MemoryGame memoryGame;
	static GalleryScreen gallery;
	static GameOverMenu menu;
	static PopupDialog settings;
	static ShopScreen shop;
	static LevelScreen levelScreen;
	static BonusSpawner bonus;
	static int galleryReturnState, galleryReturnMenu;
	static boolean bannerStarted;

	/**
	 * Creates every global and every static that the screens use and never create.
	 */
	static void init() {
		appBridge = new AppBridge();
		rewardOffer = new RewardOffer();
		// 480 by 800 is the same design size that getGameWidth and getGameHeight return.
		viewport = new Viewport().setSize(480, 800, 1.0f);
		dragOrigin = new GestureTracker().self();
		trayY = 160;
		topInset = 80;
		hudY = 50;
		layoutY = 50;
		speedFactor = 1.0f;
		soundEnabled = true;
		musicOn = true;
		// A new player starts with 5 coins at level 1; loadState overwrites whatever was saved.
		coins = 5;
		level = 1;
		totalXp = 0;
		page = 0;
		freeCoin = 0;
		consentHours = 0;
		installRecorded = false;
		toyCounts = new int[116];
		switchPending = false;
		bannerStarted = false;
		LevelScreen.visible = false;
		GalleryScreen.coinCost = 5;
		BonusSpawner.hideDelay = 5000;
		VendingMachineScreen.shakeWidth = 20;
		VendingMachineScreen.shakeHeight = 20;
		VendingMachineScreen.odds = 3;
		CatchToyScreen.toys = new FallingItem[5];
		CatchToyScreen.toyImages = new Sprite[10];
		CatchToyScreen.messageBox = new Label().self();
		EatCandyScreen.eatenFlags = new int[10];
		EatCandyScreen.biteX = new int[1000];
		EatCandyScreen.biteY = new int[1000];
		EatCandyScreen.messageBox = new Label().self();
		FireToyScreen.toys = new FireToy[5];
		FireToyScreen.toySprites = new Sprite[10];
		FireToyScreen.messageBox = new Label().self();
		DrivingCarScreen.toys = new FlyingEnemy[4];
		DrivingCarScreen.toySprites = new Sprite[10];
		DrivingCarScreen.messageBox = new Label().self();
		SurfingScreen.toys = new SurfToy[7];
		SurfingScreen.toyImages = new Sprite[10];
		SurfingScreen.logo = new Label().self();
		MemoryGame.hud = new Label().self();
		MemoryGame.cardImages = new Sprite[8];
		MemoryGame.cardIds = new int[8];
		machine = new VendingMachineScreen().self();
		ball = new BallKoyakScreen().init();
		toyView = new ToyViewScreen().init();
		eatCandy = new EatCandyScreen().getSelf();
		catchToy = new CatchToyScreen().getSelf();
		fireToy = new FireToyScreen().getScreen();
		drivingCar = new DrivingCarScreen().getScreen();
		surfing = new SurfingScreen().self();
		memoryGame = new MemoryGame().self();
		gallery = new GalleryScreen().self();
		menu = new GameOverMenu().getSelf();
		settings = new PopupDialog().self();
		shop = new ShopScreen().self();
		levelScreen = new LevelScreen().self();
		bonus = new BonusSpawner().self();
	}

	/**
	 * Creates the app and the extensions and starts the app.
	 */
	static void start() {
		// The extensions are created before the App starts, because load's startExtensions and
		// every frame use them.
		ads = new AdManager();
		firebase = new FirebaseHelper();
		alarms = new AlarmScheduler();
		app = new App();
		app.start();
	}

	static int getGameWidth() {
		return 480;
	}

	static int getGameHeight() {
		return 800;
	}

	static float readX(boolean clamp) {
		return viewport.screenToWorldX(clamp);
	}

	static float readY(boolean clamp) {
		return viewport.screenToWorldY(clamp);
	}

	// ---- hint hand ----

	static void showHint(int x, int y, int delay, int step) {
		hintX = x;
		hintY = y;
		hintStep = step;
		// hintShownAt is a time in the future: with delay 1000 at elapsed 5000, the hand appears
		// from 6000 onward.
		hintShownAt = appBridge.getElapsedMillis() + delay;
		hintVisible = true;
	}

	static void clearHint() {
		hintVisible = false;
	}

	static void drawHint() {
		// hintShownAt is compared by subtraction, so the hand stays hidden until the delay has
		// passed.
		if (!hintVisible || appBridge.getElapsedMillis() - hintShownAt < 0) {
			return;
		}
		// The hand bobs 10 px every 15 frames; style 2 uses the second hand.
		int bob = (hintTimer / 15) % 2 == 0 ? 0 : 10;
		GraphicsUtil.setAlpha(1);
		GraphicsUtil.setColor(255, 255, 255);
		GraphicsUtil.drawImage(hintImages[hintStyle == 2 ? 1 : 0], hintX, hintY + bob, 0);
	}

	// ---- analytics ----

	static void setScreenName(String name) {
		Bundle params = new Bundle();
		params.putString("screen_name", name);
		firebase.logEvent("screen_view", params);
	}

	static void logEvent(String category, String action, String label) {
		Bundle params = new Bundle();
		params.putString("action", action);
		params.putString("label", label);
		firebase.logEvent(category, params);
	}

	// ---- rounds and progress ----

	/**
	 * The machine screen starts a round: the bonus punch is possible until the player fiddles.
	 */
	static void initScreen() {
		menuState = 1;
		idleBonus = true;
	}

	/**
	 * A new toy is out: an interstitial is asked for unless one is waiting.
	 */
	static void nextRound() {
		// An ad that is already loaded is kept; a new one is requested only when none is waiting.
		if (!ads.isFullAdLoaded()) {
			ads.reloadFullAd(false);
		}
	}

	/**
	 * The toy's xp joins the player's.
	 */
	static void updateProgress() {
		// Adds lastReward on every call, so a toy's xp counts once only if this is called once per
		// toy.
		totalXp += lastReward;
	}

	/**
	 * A coin carried by the bonus character was caught.
	 */
	static void onCatch() {
		coins++;
	}

	static String stateText() {
		// The counts join with commas, for example 0,2,1, and so on for all 116 slots.
		StringBuilder counts = new StringBuilder();
		for (int i = 0; i < toyCounts.length; i++) {
			counts.append(i > 0 ? "," : "").append(toyCounts[i]);
		}
		// One key=value line per field. The keys must match the ones loadState parses.
		return "coins=" + coins + "\nxp=" + totalXp + "\nlevel=" + level + "\npage=" + page
				+ "\nfreeCoin=" + freeCoin + "\nsound=" + soundEnabled + "\nmusic=" + musicOn
				+ "\nconsent=" + consentHours + "\ninstalled=" + installRecorded + "\ncounts=" + counts;
	}

	static void saveState() {
		String state = stateText();
		// Called every frame through settleRewards, so comparing with savedState avoids a
		// preferences write when nothing changed.
		if (!state.equals(savedState)) {
			savedState = state;
			// Writes through GameSession.device, so the Assets device must already be constructed.
			GameSession.device.writeState(state);
		}
	}

	static void loadState() {
		// Lines without exactly one '=' are skipped and unknown keys are ignored. A malformed
		// number throws NumberFormatException, which is not caught here.
		for (String line : GeneralUtils.split(GameSession.readState(), "\n")) {
			String[] pair = GeneralUtils.split(line, "=");
			if (pair.length != 2) {
				continue;
			}
			String key = pair[0];
			String value = pair[1];
			if (key.equals("coins")) coins = Integer.parseInt(value);
			else if (key.equals("xp")) totalXp = Integer.parseInt(value);
			else if (key.equals("level")) level = Integer.parseInt(value);
			else if (key.equals("page")) page = Integer.parseInt(value);
			else if (key.equals("freeCoin")) freeCoin = Float.parseFloat(value);
			else if (key.equals("sound")) soundEnabled = Boolean.parseBoolean(value);
			else if (key.equals("music")) musicOn = Boolean.parseBoolean(value);
			else if (key.equals("consent")) consentHours = Integer.parseInt(value);
			else if (key.equals("installed")) installRecorded = Boolean.parseBoolean(value);
			else if (key.equals("counts")) {
				String[] counts = GeneralUtils.split(value, ",");
				// Stops at whichever is shorter, the saved list or toyCounts.
				for (int i = 0; i < counts.length && i < toyCounts.length; i++) {
					toyCounts[i] = Integer.parseInt(counts[i]);
				}
			}
		}
		// Rebuilt from the loaded values, so the first saveState writes only when something has
		// changed since loading.
		savedState = stateText();
	}

	/**
	 * Reads toys.txt: one toy a line, "name,image,xp".
	 */
	static void loadCatalogue() {
		// trim drops a trailing newline, so no empty last line is parsed. Every line needs at
		// least three fields and a numeric third one, or parsing throws.
		String[] lines = GeneralUtils.split(GameSession.loadText("toys.txt").trim(), "\n");
		toyNames = new String[lines.length];
		toyImageNames = new String[lines.length];
		xpRewards = new int[lines.length];
		for (int i = 0; i < lines.length; i++) {
			String[] fields = GeneralUtils.split(lines[i].trim(), ",");
			toyNames[i] = fields[0];
			toyImageNames[i] = fields[1];
			xpRewards[i] = Integer.parseInt(fields[2]);
		}
	}

	/**
	 * Free coin percent turns into coins at 100, XP into levels every 500, and a level-up shows
	 * the level screen.
	 */
	static void settleRewards() {
		// Handles several coins at once: 250 becomes 2 coins with 50 left.
		while (freeCoin >= 100) {
			freeCoin -= 100;
			coins++;
		}
		// The level is 1 + xp / 500, so 1200 xp gives level 3. A lower value never lowers the
		// level, and each rise opens the level screen.
		int reached = 1 + totalXp / 500;
		if (reached > level) {
			level = reached;
			LevelScreen.visible = true;
		}
		// A pending reward ad payout is added only once; the flag is cleared and the next reward
		// ad is requested.
		if (switchPending && ads.hasPendingReward()) {
			coins += ads.consumePendingReward();
			switchPending = false;
			ads.reloadRewardAd(false);
		}
		// Records the install once; the installed key keeps it recorded across launches.
		if (!installRecorded && firebase.isReady()) {
			firebase.recordInstall();
			installRecorded = true;
		}
		// saveState runs every frame but writes only on change.
		saveState();
	}

	// ---- screen flow ----

	/**
	 * Leaving a minigame shows the waiting interstitial.
	 */
	static void leaveMinigame() {
		// The interstitial is shown only when leaving a minigame state (4 to 9) and an ad is
		// loaded.
		if (GameScreen.state >= 4 && GameScreen.state <= 9 && ads.isFullAdLoaded()) {
			ads.showFullAd();
		}
	}

	static void goMachine() {
		leaveMinigame();
		if (ads.shouldRetryBanner()) {
			ads.refreshBanner();
		}
		if (!ads.isRewardAdLoaded()) {
			ads.reloadRewardAd(false);
		}
		// The machine is reset before the state switches, so its first frame starts fresh.
		machine.reset();
		GameScreen.state = MACHINE;
	}

	/**
	 * A capsule came out: the toy inside is drawn from the unlocked pages of the catalogue.
	 */
	static void goBall() {
		// Page p unlocks indices 0 to p*6+5, capped at the catalogue's last index. With page 1 and
		// 20 toys, last is 11 and the truncated random value picks the toy.
		int last = Math.min(toyNames.length - 1, page * 6 + 5);
		showToy((int) RandomUtils.nextFloatScaled(last + 1));
		// coinMode 1 marks a newly won toy; viewOwnedToy uses 0.
		coinMode = 1;
		menuState = 0;
		ball.reset();
		GameScreen.state = BALL;
	}

	static void showToy(int index) {
		rewardIndex = index;
		// The image is loaded again on every call.
		currentToyImage = GraphicsUtil.loadImage(toyImageNames[index], 1, 1);
	}

	static void goToyView() {
		toyView.enterViewing();
		GameScreen.state = TOY_VIEW;
	}

	/**
	 * An owned toy chosen in the gallery is shown without being counted again.
	 */
	static void viewOwnedToy(int index) {
		clearHint();
		showToy(index);
		coinMode = 0;
		toyView.enterViewing();
		// These are set after enterViewing so that they override its setup and open the panel
		// straight away.
		toyView.phase = 1;
		toyView.pendingReveal = false;
		toyView.showPanel = true;
		lastReward = xpRewards[index];
		// The last digit of the toy's xp: 35 xp selects 5.
		toyView.selectedIndex = lastReward % 10;
		menuState = 2;
		GameScreen.state = TOY_VIEW;
	}

	static void goGallery() {
		// The return point is recorded only when coming from another screen, so re-entering the
		// gallery keeps the first one.
		if (GameScreen.state != GALLERY) {
			galleryReturnState = GameScreen.state;
			galleryReturnMenu = menuState;
		}
		leaveMinigame();
		clearHint();
		GalleryScreen.showGallery();
		menuState = 0;
		GameScreen.state = GALLERY;
	}

	/**
	 * Starts the minigame of a screen state 4..9 from its beginning.
	 */
	static void startMinigame(int state) {
		clearHint();
		menuState = 3;
		// EatCandy and CatchToy reuse the current toy's image; the other minigames only set up
		// their levels.
		if (state == 4) {
			EatCandyScreen.candyImage = currentToyImage;
			EatCandyScreen.reset();
		} else if (state == 5) {
			CatchToyScreen.pointerImage = currentToyImage;
			CatchToyScreen.reset();
		} else if (state == 6) {
			FireToyScreen.initLevel();
		} else if (state == 7) {
			DrivingCarScreen.initLevel();
		} else if (state == 8) {
			SurfingScreen.setupLevel();
		} else if (state == 9) {
			MemoryGame.setupBoard();
		}
		GameScreen.state = state;
	}

	/**
	 * Acts on a code of the button overlay.
	 */
	static void onMenuCode(int code) {
		if (code == 1) {
			settings.visible = true;
		} else if (code == 2 || code == 4) {
			goGallery();
		} else if (code == 5 || code == 6) {
			goMachine();
		} else if (code >= 7 && code <= 12) {
			// Codes 7 to 12 map to states 4 to 9: 9 starts state 6. Other codes do nothing.
			startMinigame(code - 3);
		} else if (code == 13) {
			shop.visible = true;
		}
	}

	/**
	 * The back key: closes an open overlay, or goes back a screen; on the machine it ends the app.
	 */
	static void back() {
		// Overlays close in the same priority order in which handleInput gives them input.
		if (LevelScreen.visible) {
			LevelScreen.visible = false;
		} else if (settings.visible) {
			settings.visible = false;
		} else if (shop.visible) {
			shop.visible = false;
		} else if (GameScreen.state == GALLERY && galleryReturnState != MACHINE) {
			GameScreen.state = galleryReturnState;
			menuState = galleryReturnMenu;
		} else if (GameScreen.state != MACHINE) {
			goMachine();
		} else {
			// Only on the machine with nothing open does back end the app.
			app.endApp();
		}
	}

	static void readInput() {
		touchState = dragOrigin.update();
		touchDown = TouchInput.isTouchDown(0) == 1;
		pointerX = (int) readX(true);
		pointerY = (int) readY(true);
		// touchX and touchY hold the pointer while it is down or when touchState is 5; otherwise
		// both are -1, meaning no touch.
		if (touchDown || touchState == 5) {
			touchX = pointerX;
			touchY = pointerY;
		} else {
			touchX = -1;
			touchY = -1;
		}
		dragStartX = dragOrigin.getStartX();
		dragStartY = dragOrigin.getStartY();
		hintTimer++;
		// With hintDelay 0 the timer never wraps.
		if (hintDelay > 0 && hintTimer >= hintDelay) {
			hintTimer = 0;
		}
	}

	static void updateScreen() {
		int state = GameScreen.state;
		if (state == MACHINE) {
			bonus.update();
			machine.update();
			// Screen transitions happen right after the update that reached the target stage or
			// phase.
			if (VendingMachineScreen.stage == 2) {
				goBall();
			}
		} else if (state == BALL) {
			ball.update();
			if (BallKoyakScreen.gamePhase == 3) {
				goToyView();
			}
		} else if (state == TOY_VIEW) {
			toyView.update();
			// toyView.update can change the state itself; when it leaves, the hint is cleared and
			// the overlay switches to mode 3.
			if (GameScreen.state != TOY_VIEW) {
				clearHint();
				menuState = 3;
			}
		} else if (state == 4) {
			eatCandy.update();
		} else if (state == 5) {
			catchToy.update();
		} else if (state == 6) {
			fireToy.update();
		} else if (state == 7) {
			drivingCar.update();
		} else if (state == 8) {
			surfing.update();
		} else if (state == 9) {
			memoryGame.update();
		} else if (state == GALLERY) {
			int chosen = gallery.update();
			// -1 means back, 0 or more is the toy to view, and any other negative value does
			// nothing.
			if (chosen == -1) {
				back();
			} else if (chosen >= 0) {
				viewOwnedToy(chosen);
			}
		}
	}

	static void drawScreen() {
		int state = GameScreen.state;
		if (state == MACHINE) {
			machine.drawMachine();
			bonus.draw();
		} else if (state == BALL) {
			ball.draw();
		} else if (state == TOY_VIEW) {
			toyView.render();
		} else if (state == 4) {
			eatCandy.draw();
		} else if (state == 5) {
			catchToy.draw();
		} else if (state == 6) {
			fireToy.draw();
		} else if (state == 7) {
			drivingCar.draw();
		} else if (state == 8) {
			surfing.render();
		} else if (state == 9) {
			memoryGame.render();
		} else if (state == GALLERY) {
			gallery.draw();
		}
	}

	/**
	 * The rewarded ad behind the shop's free coin.
	 */
	static final class RewardOffer {
		boolean isAvailable() {
			return ads.isRewardAdLoaded();
		}

		void claim() {
			ads.showRewardAd();
		}
	}

	/**
	 * The app: loads everything, then reads input and runs the screens each frame, and draws them.
	 */
	static final class App extends GameApp {
		boolean showAdFreeCoin() {
			return rewardOffer.isAvailable();
		}

		@Override
		public int load() {
			// The loading order matters: catalogue and state come before the screens' assets, and
			// startExtensions initialises the ads before goMachine uses them.
			GameSession.setFrameRate(60);
			BitmapFont big = new BitmapFont().clear();
			big.loadFont("font_big.fnt");
			BitmapFont medium = new BitmapFont().clear();
			medium.loadFont("font_medium.fnt");
			BitmapFont small = new BitmapFont().clear();
			small.loadFont("font_small.fnt");
			// Only three font objects exist, shared by all these names, so changing one name's
			// font needs its own object.
			titleFont = bigFont = titleLabel = bigLabel = coinFont = big;
			infoLabel = headingLabel = smallLabel = textFont = bodyFont = medium;
			smallFont = labelFont = small;
			clickSound = AudioPlayer.loadSound("sentuh.ogg");
			backSound = AudioPlayer.loadSound("4.ogg");
			buttonSound = AudioPlayer.loadSound("8.ogg");
			winSound = AudioPlayer.loadSound("yayy.ogg");
			backgroundImage = GraphicsUtil.loadImage("background.png", 1, Sprite.loadFlags);
			coinImage = GraphicsUtil.loadImage("coin.png", 1, 1);
			hintImages[0] = GraphicsUtil.loadImage("helphand0.png", 1, 1);
			hintImages[1] = GraphicsUtil.loadImage("helphand1.png", 1, 1);
			loadCatalogue();
			loadState();
			machine.loadAssets();
			ball.loadAssets();
			toyView.loadAssets();
			eatCandy.load();
			catchToy.load();
			fireToy.loadAssets();
			drivingCar.loadAssets();
			surfing.loadAssets();
			memoryGame.loadAssets();
			gallery.loadAssets();
			menu.createButtons();
			settings.load();
			shop.loadAssets();
			levelScreen.loadAssets();
			bonus.load();
			startExtensions();
			goMachine();
			return 0;
		}

		void startExtensions() {
			Context context = Assets.getInstance().getActivity();
			NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notifications.createNotificationChannel(new NotificationChannel(REMINDER_CHANNEL, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
			// Reminders are cancelled while the app runs; onBackground sets a new one.
			alarms.cancelAll();
			GeneralUtils.log("Reminders cancelled");
			firebase.init();
			// The ads start with the saved consent time and the current screen size.
			ads.init(false, 1, 2, consentHours, GameSession.getScreenHeight(), GameSession.getScreenWidth());
			// The ads report 0 when consent is not required or unknown; the saved time stays then.
			if (ads.getConsentAgeHours() != 0) {
				consentHours = ads.getConsentAgeHours();
			}
			ads.reloadFullAd(false);
		}

		@Override
		public int handleInput() {
			if (!bannerStarted && GameSession.device.view.getWidth() > 0) {
				// The banner's size follows its container, so it starts once the views are laid out.
				ads.startBanner(false);
				bannerStarted = true;
			}
			readInput();
			// Only one of the overlays, or the screen, takes input in a frame.
			if (LevelScreen.visible) {
				levelScreen.update();
			} else if (settings.visible) {
				settings.update();
			} else if (shop.visible) {
				shop.onTouch();
			} else {
				// The overlay's mode is synced before its touch handling, so the codes follow the
				// current menuState.
				menu.mode = menuState;
				onMenuCode(menu.handleTouch());
				updateScreen();
			}
			// Rewards settle and state saves even while an overlay is open.
			settleRewards();
			return 0;
		}

		@Override
		public int draw() {
			viewport.applyView(true, true);
			drawScreen();
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			menu.mode = menuState;
			menu.draw();
			if (GameScreen.state == MACHINE) {
				machine.drawCursor();
			}
			drawHint();
			GraphicsUtil.setAlpha(1);
			GraphicsUtil.setColor(255, 255, 255);
			// The overlays are drawn in reverse of input priority, so the level screen ends up on
			// top.
			if (shop.visible) {
				shop.render();
			}
			if (settings.visible) {
				settings.draw();
			}
			if (LevelScreen.visible) {
				levelScreen.draw();
			}
			return 0;
		}

		/**
		 * Nothing loads in the background on this device: the loading frame is a normal one.
		 */
		@Override
		public int drawLoading() {
			return draw();
		}

		/**
		 * The back key.
		 */
		@Override
		public int onBack() {
			back();
			return 0;
		}

		/**
		 * The close key ends the app.
		 */
		@Override
		public int onClose() {
			return endApp();
		}
	}

	/**
	 * The app went to the background: the reminder is set again, for tomorrow.
	 */
	static void onBackground() {
		alarms.cancelAll();
		// 24 * 3600 is 86400 seconds, one day from now.
		alarms.schedule("Candy Toy", "Your toys are waiting for you!", 24 * 3600, REMINDER_CHANNEL);
		GeneralUtils.log("Reminder set for tomorrow");
	}
}
