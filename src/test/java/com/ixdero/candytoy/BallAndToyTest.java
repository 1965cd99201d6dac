/*
 * Robolectric tests that drive the ball-opening sequence and the new-toy view through Host input,
 * checking the game's statics after each step.
 */
package com.ixdero.candytoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opening the ball (press, pull cap and base apart, rip the paper) and the new toy's screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BallAndToyTest {
	/**
	 * Screen points of the paper pieces; all but the last are pressed first, and the ball must
	 * stay until piece 10 is pressed.
	 */
	static final int[][] PIECES = { { 318, 219 }, { 388, 300 }, { 317, 410 }, { 350, 489 }, { 223, 520 },
			{ 111, 464 }, { 95, 352 }, { 102, 240 }, { 270, 317 }, { 183, 191 }, { 286, 153 } };

	@Test
	public void openingTheBallRevealsTheToyWhichIsCounted() {
		Host host = new Host();
		Game.goBall();
		int toy = Game.rewardIndex;
		// A 3.6 s hold on the ball must bring it to stage 2.
		host.press(240, 350, 3600);
		assertEquals(2, Game.ball.stage);
		// The first drag is checked only for capOffsetY back at 0; the next two drags and 800 ms
		// of frames must reach stage 4.
		host.drag(240, 375, 240, 600, 400);
		assertEquals(0, Game.ball.capOffsetY);
		host.drag(240, 250, 240, 470, 400);
		host.drag(240, 500, 240, 290, 400);
		host.frames(800);
		assertEquals(4, Game.ball.stage);
		for (int i = 0; i < PIECES.length - 1; i++) {
			host.press(PIECES[i][0], PIECES[i][1], 100);
		}
		host.frames(700);
		assertEquals(Game.BALL, GameScreen.state);
		host.press(PIECES[10][0], PIECES[10][1], 100);
		host.frames(700);
		assertEquals(Game.TOY_VIEW, GameScreen.state);
		// The toy picked at goBall is counted once, and totalXp equals its reward alone, which
		// holds only when the run starts at zero xp.
		assertEquals(1, Game.toyCounts[toy]);
		assertEquals(Game.xpRewards[toy], Game.totalXp);
	}

	/**
	 * Shows the toy as a new one with coinMode 1, then lets 100 ms pass so the view takes over
	 * before any tap.
	 */
	private Host viewNewToy(int toy) {
		Host host = new Host();
		Game.showToy(toy);
		Game.coinMode = 1;
		Game.goToyView();
		host.frames(100);
		return host;
	}

	@Test
	public void theToyTogglesItsSizeAndPlayStartsItsMinigame() {
		// Taps on the toy switch mode from 1 to 2 and back; the tap at (245, 555) then enters
		// state 7.
		Host host = viewNewToy(3);
		host.tap(240, 350);
		assertEquals(2, Game.toyView.mode);
		host.tap(240, 350);
		assertEquals(1, Game.toyView.mode);
		host.tap(245, 555);
		assertEquals(7, GameScreen.state);
	}

	@Test
	public void aFullPageUnlocksTheNextAndALevelUpShowsUntilTapped() {
		// With 499 xp and five owned toys, showing toy 5 must unlock page 1 and raise the level to
		// 2, so the level screen shows.
		Host.savedState("xp=499\ncounts=1,1,1,1,1");
		Host host = viewNewToy(5);
		assertEquals(1, Game.page);
		assertTrue(Game.pageUnlocked);
		assertEquals(2, Game.level);
		assertTrue(LevelScreen.visible);
		// While the level screen shows, the play tap leaves the state at TOY_VIEW; a tap at (240,
		// 628) closes it, and the same play tap then reaches state 9.
		host.tap(245, 555);
		assertEquals(Game.TOY_VIEW, GameScreen.state);
		host.tap(240, 628);
		assertFalse(LevelScreen.visible);
		host.tap(245, 555);
		assertEquals(9, GameScreen.state);
	}
}
