/*
 * Drives the app as Android starts it, through Host, and checks screen pixels and the game's
 * static fields after touches, taps, the back key and lifecycle calls. Each test runs frames after
 * its input so the game can handle it before the fields are read. Host.exitStatus catches the
 * app's own exit and returns its status, so ending the app does not end the test run.
 */
package com.ixdero.candytoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app as Android starts it: it draws the machine screen, touches and the back key reach the
 * game, the lifecycle drives the frame loop, and progress survives a restart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	/**
	 * Each colour channel may differ from the expected value by up to 8.
	 */
	private static void assertColor(Bitmap screen, int x, int y, int r, int g, int b) {
		int c = screen.getPixel(x, y);
		assertEquals(r, Color.red(c), 8);
		assertEquals(g, Color.green(c), 8);
		assertEquals(b, Color.blue(c), 8);
	}

	@Test
	public void theAppStartsAndDrawsTheMachineScreen() {
		Host host = new Host();
		assertEquals(Game.MACHINE, GameScreen.state);
		Bitmap screen = host.screen();
		assertColor(screen, 20, 400, 166, 106, 204);
		assertColor(screen, 110, 450, 105, 35, 140);
		assertColor(screen, 440, 204, 245, 190, 30);
		assertColor(screen, 240, 770, 255, 204, 0);
	}

	@Test
	public void aTouchReachesTheGameThroughTheView() {
		Host host = new Host();
		host.touch(MotionEvent.ACTION_DOWN, 440, 204);
		// The frames after each touch let the game loop handle it before its fields are checked.
		host.frames(32);
		assertTrue(Game.touchDown);
		assertTrue(VendingMachineScreen.grabbed);
		host.touch(MotionEvent.ACTION_MOVE, 300, 300);
		host.frames(32);
		assertEquals(300, VendingMachineScreen.cursorX);
		host.touch(MotionEvent.ACTION_UP, 300, 300);
		host.frames(32);
		assertFalse(Game.touchDown);
	}

	@Test
	public void pauseStopsTheFramesAndResumeRestartsThem() {
		Host host = new Host();
		host.controller.pause();
		int timer = Game.hintTimer;
		// While the activity is paused, 100 frames leave the hint timer unchanged, so no game
		// frames run.
		host.frames(100);
		assertEquals(timer, Game.hintTimer);
		host.controller.resume();
		host.frames(100);
		assertTrue(Game.hintTimer != timer);
	}

	@Test
	public void backGoesBackAScreenAndEndsTheAppOnTheMachine() {
		Host host = new Host();
		host.tap(120, 45);
		assertEquals(Game.GALLERY, GameScreen.state);
		host.back();
		assertEquals(Game.MACHINE, GameScreen.state);
		// Back on the machine screen ends the app with status 0.
		assertEquals(0, Host.exitStatus(host::back));
	}

	@Test
	public void savedProgressSurvivesARestart() {
		Host host = new Host();
		host.drag(440, 204, 270, 360, 300);
		host.tap(45, 45);
		host.tap(130, 320);
		assertFalse(Game.soundEnabled);
		// The full teardown before a new Host shows that the coins and the sound setting are
		// stored and read back on start, not just kept in memory.
		host.controller.pause().stop().destroy();
		new Host();
		assertEquals(4, Game.coins);
		assertFalse(Game.soundEnabled);
	}
}
