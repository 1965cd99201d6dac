/*
 * Tests of the button overlay, settings, gallery and bonus character. They start Host with preset
 * saved states, tap screen points and read the game's statics and the sound pool's play record.
 */
package com.ixdero.candytoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;

/**
 * The button overlay, settings, gallery and bonus character.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {
	@Test
	public void theOverlayButtonsLeadToTheScreens() {
		// Six owned toys make the first gallery slot open a toy view; menu mode follows the
		// screen: 1 machine, 0 gallery, 2 toy view, 3 minigame.
		Host.savedState("counts=1,1,1,1,1,1");
		Host host = new Host();
		assertEquals(1, Game.menu.mode);
		host.tap(120, 45);
		assertEquals(Game.GALLERY, GameScreen.state);
		assertEquals(0, Game.menu.mode);
		host.tap(180, 205);
		assertEquals(Game.TOY_VIEW, GameScreen.state);
		assertEquals(2, Game.menu.mode);
		host.tap(245, 555);
		assertEquals(5, GameScreen.state);
		assertEquals(3, Game.menu.mode);
		host.tap(120, 45);
		assertEquals(Game.GALLERY, GameScreen.state);
		// Back from a gallery opened during a minigame returns to that minigame, state 5; (435,
		// 685) then leads to the machine.
		host.back();
		assertEquals(5, GameScreen.state);
		host.tap(435, 685);
		assertEquals(Game.MACHINE, GameScreen.state);
	}

	@Test
	public void settingsSwitchMusicAndSoundAndSoundOffSilencesTheGame() {
		Host host = new Host();
		host.tap(45, 45);
		assertTrue(Game.settings.visible);
		host.tap(130, 255);
		assertFalse(Game.musicOn);
		host.tap(130, 320);
		assertFalse(Game.soundEnabled);
		host.back();
		assertFalse(Game.settings.visible);
		assertEquals(Game.MACHINE, GameScreen.state);
		// The pool is the sound backend's real SoundPool, and plays are checked by the sample's
		// path in the cache folder.
		ShadowSoundPool pool = shadowOf(AudioPlayer.backend.soundPool);
		String touch = new File(host.activity.getCacheDir(), "cerberus/sentuh.ogg").getPath();
		pool.clearPlayed();
		// With sound off, the tap at (180, 575) plays nothing; turning sound back on and closing
		// with (240, 590) makes the same tap play it.
		host.tap(180, 575);
		assertFalse(pool.wasPathPlayed(touch));
		host.tap(45, 45);
		host.tap(130, 320);
		host.tap(240, 590);
		assertFalse(Game.settings.visible);
		pool.clearPlayed();
		host.tap(180, 575);
		assertTrue(pool.wasPathPlayed(touch));
	}

	@Test
	public void theGalleryScrollsTradesOpensAndHelps() {
		// Zero coins and counts of 7 and 2 give toy 0 spare copies to trade.
		Host.savedState("coins=0\ncounts=7,2");
		Host host = new Host();
		host.tap(120, 45);
		host.drag(240, 300, 240, 500, 300);
		assertEquals(-120, Game.gallery.scrollY);
		host.drag(240, 500, 240, 300, 300);
		assertEquals(80, Game.gallery.scrollY);
		// A quick tap, released on the next frame, right after the drag still taps.
		host.press(60, 205, Host.FRAME_MS);
		// The quick press on toy 0 leaves it with 2 copies and gives 1 coin.
		assertEquals(2, Game.toyCounts[0]);
		assertEquals(1, Game.coins);
		host.tap(60, 425);
		// (60, 425) starts the help timer at about 100, within 2.
		assertEquals(100, Game.gallery.helpTimer, 2);
		host.tap(180, 205);
		assertEquals(Game.TOY_VIEW, GameScreen.state);
		// Opening slot (180, 205) shows toy 1, and 100 ms later its count has risen to 2.
		assertEquals(1, Game.rewardIndex);
		host.frames(100);
		assertEquals(2, Game.toyCounts[1]);
		host.tap(120, 45);
		host.tap(330, 115);
		assertEquals(Game.TOY_VIEW, GameScreen.state);
		// The last slot, 102, opens as an owned toy too.
		host.tap(120, 45);
		Game.toyCounts[102] = 1;
		// Setting both scroll values keeps the deep scroll on the next frame; at -2600, (300, 275)
		// lands on slot 102.
		Game.gallery.scrollY = Game.gallery.savedScrollY = -2600;
		host.tap(300, 275);
		assertEquals(Game.TOY_VIEW, GameScreen.state);
		assertEquals(102, Game.rewardIndex);
	}

	@Test
	public void theBonusCharacterCarriesACoinOrAFreeCoin() {
		Host host = new Host();
		BonusSpawner bonus = Game.bonus;
		// The left character enters phase 1 at y 300 carrying item 1. After 100 ms its x is 50;
		// tapping it gives a coin, 5 to 6, and phase 3, which ends at 0 after 200 ms.
		bonus.leftPhase = 1;
		bonus.leftY = 300;
		bonus.itemType = 1;
		host.frames(100);
		assertEquals(50, bonus.leftX, 0);
		host.tap(175, 335);
		assertEquals(6, Game.coins);
		assertEquals(3, bonus.leftPhase);
		host.frames(200);
		assertEquals(0, bonus.leftPhase);
		bonus.leftPhase = 1;
		// Item 2 gives 20 xp and clears the item.
		bonus.itemType = 2;
		host.frames(100);
		host.tap(170, 340);
		assertEquals(20, Game.totalXp);
		assertEquals(0, bonus.itemType);
		// A spawn whose rolls are 34 of 200, an item (0 of 2), then 3 of 5 carries a coin.
		bonus.leftPhase = 0;
		// Seed 2414, with lastSpawnTime more than 60 s back, makes one update spawn exactly one
		// character carrying item 1.
		RandomUtils.seed = 2414;
		bonus.lastSpawnTime = Game.appBridge.getElapsedMillis() - 60001;
		bonus.update();
		assertEquals(1, bonus.leftPhase + bonus.rightPhase);
		assertEquals(1, bonus.itemType);
	}
}
