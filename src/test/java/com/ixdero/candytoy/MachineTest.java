/*
 * Tests of the coin machine screen. Each starts a fresh Host and drags a coin into the slot, then
 * presses, taps and waits while checking the machine's fields, the coin count and the hint
 * position.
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
 * The coin machine: a coin dragged from the tray into the slot, the handle held to turn, the
 * capsule window opened and the capsule collected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MachineTest {
	private Host insertCoin() {
		Host host = new Host();
		// A very large odds value is set before the coin goes in; the bonus test later sets it to
		// 1 to reach phase 1.
		VendingMachineScreen.odds = 1000000;
		// Dragging the coin from the tray to the slot costs one coin, 5 to 4, and the 400 ms after
		// lets the coin settle.
		host.drag(440, 204, 270, 360, 300);
		host.frames(400);
		return host;
	}

	@Test
	public void coinHandleWindowAndCollectGiveACapsule() {
		Host host = insertCoin();
		assertEquals(4, Game.coins);
		assertTrue(host.machine().coinReady);
		assertEquals(300, Game.hintX);
		// A 2.5 s hold on the handle turns the machine to mode 1.
		host.press(300, 480, 2500);
		assertEquals(1, host.machine().machineMode);
		// hintX moves from 300 to 380 after this tap and 1.5 s; (350, 670) then collects the
		// capsule without spending another coin.
		host.tap(180, 575);
		host.frames(1500);
		assertEquals(380, Game.hintX);
		host.tap(350, 670);
		assertEquals(Game.BALL, GameScreen.state);
		assertEquals(4, Game.coins);
	}

	@Test
	public void noCoinNoGrabAndTheCancelButtonReturnsTheCoin() {
		Host host = insertCoin();
		// The cancel button returns the coin, 4 to 5; with 0 coins the drag grabs nothing and the
		// count stays at 0.
		host.tap(160, 410);
		host.frames(100);
		assertTrue(host.machine().coinReturned);
		host.tap(165, 475);
		assertEquals(5, Game.coins);
		Game.coins = 0;
		host.drag(440, 204, 270, 360, 300);
		assertFalse(VendingMachineScreen.grabbed);
		assertEquals(0, Game.coins);
	}

	@Test
	public void aShortTapOnTheHandleStopsTheTurnItStarts() {
		Host host = insertCoin();
		// A tap held for two frames lets go before the turn takes hold, leaving the handle up and
		// mode 0.
		host.tap(300, 480);
		assertFalse(host.machine().handleDown);
		assertEquals(0, host.machine().machineMode);
	}

	@Test
	public void bonusPunchesShakeTheMachineUntilThePrizeFalls() {
		Host host = insertCoin();
		VendingMachineScreen.odds = 1;
		host.press(300, 480, 2500);
		assertEquals(1, host.machine().phase);
		// Up to eight punches; after each, the machine must be shaking or the bonus phase must be
		// over.
		for (int i = 0; i < 8 && host.machine().phase == 1; i++) {
			host.tap(250, 300);
			assertTrue(host.machine().shaking || host.machine().phase != 1);
		}
		// 400 ms after the bonus, the machine must be in mode 1 with coinDone set.
		host.frames(400);
		assertEquals(1, host.machine().machineMode);
		assertTrue(host.machine().coinDone);
	}
}
