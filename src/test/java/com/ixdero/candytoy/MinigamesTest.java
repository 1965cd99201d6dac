/*
 * Tests of the six minigames. Each opens from the gallery with a fixed random seed, sets a score
 * counter near its goal, then plays through the game view with a small bot that reads the
 * minigame's static fields. It then checks the result phase, rewards added only once and a single
 * Finish log line.
 */
package com.ixdero.candytoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The six minigames as a player reaches them from the start: GALLERY, the toy's slot, PLAY. Each
 * is played through the game view to its result; counters are set near their goal to keep the
 * real-time waits short.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinigamesTest {
	Host host;
	int xp0;
	float coin0;

	/**
	 * Starts the game owning toys 0..5 (toy i has type i) as in a new process, random sequence
	 * included, and opens toy slot's minigame.
	 */
	void open(int slot) {
		Host.savedState("coins=5\nxp=0\nlevel=1\npage=0\ncounts=1,1,1,1,1,1");
		// The seed is set before Host starts, so every run draws the same sequence from the
		// beginning.
		RandomUtils.seed = 0;
		host = new Host();
		host.tap(120, 45);
		// Slots sit four to a row, 120 px apart from x 40 and 110 px apart from y 125 plus the
		// scroll; for example, slot 5 is at (160, scrollY + 235).
		host.tap(40 + slot % 4 * 120, Game.gallery.scrollY + 125 + slot / 4 * 110);
		host.tap(245, 555);
		// Slot i's minigame is state 4 + i; for example, slot 0 gives state 4.
		assertEquals(4 + slot, GameScreen.state);
		// Totals are taken once the minigame is open, so rewards are measured from this point.
		xp0 = Game.totalXp;
		coin0 = Game.freeCoin;
	}

	/** The result's rewards joined the player's totals, once: later frames add nothing. */
	void rewarded(int xp, int coin) {
		// Checking twice with 200 ms between the checks catches a reward that is added again on
		// later frames.
		for (int i = 0; i < 2; i++) {
			assertEquals(xp0 + xp, Game.totalXp);
			assertEquals(coin0 + coin, Game.freeCoin, 0);
			host.frames(200);
		}
	}

	/** The round's finish event was logged once, however many frames the result showed. */
	static void finishedOnce(String game) {
		// Counts the Stub log lines that hold the game's Finish action.
		assertEquals(1, ShadowLog.getLogsForTag("Stub").stream()
				.filter(item -> item.msg.contains("{action=" + game + ", label=Finish}")).count());
	}

	/** The intro shows until a tap starts play. */
	void start(java.util.function.IntSupplier phase) {
		assertEquals(1, phase.getAsInt());
		host.tap(240, 400);
		assertEquals(2, phase.getAsInt());
	}

	/** Lets frames pass until the minigame leaves play (its phase passes 2), at most ms. */
	void playUntil(java.util.function.IntSupplier phase, int ms, Runnable step) {
		// t advances one frame per call of step, not by real time, so the cap holds only while
		// each step passes about one frame; here a tap passes four.
		for (int t = 0; t < ms && phase.getAsInt() == 2; t += Host.FRAME_MS) {
			step.run();
		}
		assertEquals("the result follows play", 4, phase.getAsInt());
	}

	@Test
	public void eatCandyEatsTheNineRegionsThenFinishes() {
		open(0);
		// The eight regions around the middle are tapped first; the stage stays 0 until the ninth,
		// the middle one.
		int[] x = {95, 240, 385, 95, 385, 95, 240, 385};
		int[] y = {190, 190, 190, 350, 350, 520, 520, 520};
		for (int i = 0; i < 8; i++) {
			host.tap(x[i], y[i]);
		}
		assertEquals(0, EatCandyScreen.stage);
		host.tap(240, 350);
		assertEquals(2, EatCandyScreen.stage);
		// winXp falls between 20 and 69, and the round also adds 20 free coin.
		assertTrue(EatCandyScreen.winXp >= 20 && EatCandyScreen.winXp < 70);
		rewarded(EatCandyScreen.winXp, 20);
	}

	@Test
	public void catchToyCatchesTheFifteenthTarget() {
		open(1);
		start(() -> CatchToyScreen.phase);
		// 14 of the 15 targets are already caught, so one tap on a target between y 100 and 500
		// ends the round.
		CatchToyScreen.caughtCount = 14;
		playUntil(() -> CatchToyScreen.phase, 20000, () -> {
			for (int i = 0; i < CatchToyScreen.toyCount; i++) {
				FallingItem toy = CatchToyScreen.toys[i];
				if (toy.isTarget && toy.y > 100 && toy.y < 500) {
					host.tap(toy.x, toy.y);
					return;
				}
			}
			host.frames(Host.FRAME_MS);
		});
		assertEquals(15, CatchToyScreen.caughtCount);
		rewarded(150, 40);
	}

	@Test
	public void fireToyHitsTheFifteenthToy() {
		open(2);
		start(() -> FireToyScreen.phase);
		FireToyScreen.toysHit = 14;
		playUntil(() -> FireToyScreen.phase, 20000, () -> {
			FireToy toy = FireToyScreen.toys[0];
			// Where the toy will be when the bullet, fired now, reaches its height.
			int at = toy.x + toy.speed * (4 + (660 - toy.y) / FireToyScreen.bulletSpeed);
			if (toy.state == 1 && !FireToyScreen.shotFired && !FireToyScreen.hitting && at > 305 && at < 330) {
				host.tap(240, 700);
			} else {
				host.frames(Host.FRAME_MS);
			}
		});
		assertEquals(15, FireToyScreen.toysHit);
		rewarded(150, 40);
		finishedOnce("Fire toy");
	}

	@Test
	public void drivingCarDodgesToPassTheTwentiethToy() {
		open(3);
		start(() -> DrivingCarScreen.phase);
		DrivingCarScreen.toysPassed = 19;
		playUntil(() -> DrivingCarScreen.phase, 30000, () -> {
			int lane = DrivingCarScreen.laneIndex;
			if (near(lane)) {
				// Lane 0 always moves right; lanes 1 and 2 move right when that lane is clear and
				// left otherwise; lane 3 moves left. The tap lands at the lane centre, to × 120 +
				// 60.
				int to = lane == 0 || lane < 3 && !near(lane + 1) ? lane + 1 : lane - 1;
				host.tap(to * 120 + 60, 400);
			} else {
				host.frames(Host.FRAME_MS);
			}
		});
		assertEquals(20, DrivingCarScreen.toysPassed);
		rewarded(200, 40);
		finishedOnce("Driving Car");
	}

	static boolean near(int lane) {
		FlyingEnemy toy = DrivingCarScreen.toys[lane];
		return toy.active == 1 && toy.y > 300 && toy.y < 660;
	}

	@Test
	public void surfingSteersPastTheFiftiethToy() {
		open(4);
		start(() -> SurfingScreen.level);
		SurfingScreen.passCount = 49;
		int[] row = {0};
		// The finger goes down once and is then moved each frame, so the surfer follows its y
		// until the up after play.
		host.touch(android.view.MotionEvent.ACTION_DOWN, 100, 150);
		playUntil(() -> SurfingScreen.level, 30000, () -> {
			// Keeps the surfer on a row whose toy is far behind it.
			SurfToy toy = SurfingScreen.toys[row[0]];
			if (toy.state == 1 && toy.x > SurfingScreen.playerX - 200) {
				int best = -9;
				for (int i = 0; i < SurfingScreen.toyCount; i++) {
					// Picks the free row nearest the current one; best starts at -9 so any free
					// row beats it, and the row stays put when none is free.
					if (SurfingScreen.toys[i].state == 0 && Math.abs(i - row[0]) < Math.abs(best - row[0])) {
						best = i;
					}
				}
				row[0] = best < 0 ? row[0] : best;
			}
			// Aims 5 px below the chosen row's toy.
			host.touch(android.view.MotionEvent.ACTION_MOVE, 100, SurfingScreen.toys[row[0]].y + 5);
			host.frames(Host.FRAME_MS);
		});
		host.touch(android.view.MotionEvent.ACTION_UP, 240, 150);
		assertEquals(50, SurfingScreen.passCount);
		rewarded(250, 40);
		finishedOnce("Surfing");
	}

	@Test
	public void findPairMatchesTheLastPair() {
		open(5);
		start(() -> MemoryGame.stage);
		// Seven pairs are already up; the last one is turned through the view.
		for (int cx = 0; cx < 4; cx++) {
			for (int cy = 0; cy < 4; cy++) {
				// Every card with a nonzero value is marked 2, so only the 0 cards, the last pair,
				// are left to tap.
				MemoryGame.matchedGrid[cx][cy] = MemoryGame.cardGrid[cx][cy] == 0 ? 0 : 2;
			}
		}
		MemoryGame.pairsFound = 7;
		for (int cx = 0; cx < 4; cx++) {
			for (int cy = 0; cy < 4; cy++) {
				if (MemoryGame.cardGrid[cx][cy] == 0) {
					// Card (cx, cy) sits at (97 + 100 cx, 217 + 120 cy); for example, (3, 2) is at
					// (397, 457).
					host.tap(97 + 100 * cx, 217 + 120 * cy);
				}
			}
		}
		host.frames(600);
		assertEquals(8, MemoryGame.pairsFound);
		assertEquals(4, MemoryGame.stage);
		rewarded(160, 40);
		finishedOnce("Find Pair");
	}

	/** The overlay during a minigame: CLOSE first ends the round with its rewards, RETRY replays it. */
	@Test
	public void closeEndsAnUnfinishedRoundFirstThenRetryRestartsIt() {
		open(1);
		start(() -> CatchToyScreen.phase);
		CatchToyScreen.caughtCount = 7;
		// With 7 caught, the first tap on (355, 685) ends the round with 70 xp and 7 free coin;
		// the second restarts it at phase 1 with the count back to 0.
		host.tap(355, 685);
		assertEquals(5, GameScreen.state);
		assertEquals(4, CatchToyScreen.phase);
		rewarded(70, 7);
		host.tap(355, 685);
		assertEquals(5, GameScreen.state);
		assertEquals(1, CatchToyScreen.phase);
		assertEquals(0, CatchToyScreen.caughtCount);
	}
}
