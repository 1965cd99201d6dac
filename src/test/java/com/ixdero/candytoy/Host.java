/*
 * Builds CerberusGame with Robolectric and advances wall-clock time and main-looper time together
 * in 16 ms frames, so both the game's clock and queued main-thread work move forward. Touch
 * helpers send events to the game view and back-key events to the activity, each followed by
 * frames so the game reacts before the test checks. Static helpers preset the saved state, catch
 * System.exit and capture the screen.
 */
package com.ixdero.candytoy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;

/**
 * Runs CerberusGame as Android starts it and plays input into it: real time passes frame by
 * frame (the game's clock is the wall clock), touches go through the game view and the back key
 * through the activity.
 */
class Host {
	/**
	 * Every wait is rounded up to whole frames; for example, frames(100) runs 7 frames, 112 ms.
	 */
	static final int FRAME_MS = 16;
	final ActivityController<CerberusGame> controller;
	final CerberusGame activity;
	final View gameView;

	/**
	 * Starts the game as in a new process: the first commit's runtime allows one app a process,
	 * ads initialise once a process, and Robolectric keeps statics between tests.
	 */
	Host() {
		// These resets must come before buildActivity, which starts the game that reads them.
		GameSession.platform = null;
		try {
			java.lang.reflect.Field initialized = AdManager.class.getDeclaredField("initialized");
			initialized.setAccessible(true);
			initialized.setBoolean(null, false);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// setup drives the activity through create, start and resume, so the game is running when
		// the constructor ends; one frame follows for the first queued work.
		controller = Robolectric.buildActivity(CerberusGame.class).setup();
		activity = controller.get();
		gameView = activity.findViewById(R.id.gameView);
		frames(FRAME_MS);
	}

	/**
	 * Puts a saved state in place before the game starts, as a device that has played before.
	 */
	static void savedState(String state) {
		// commit writes synchronously, so the state is in place before the next Host starts and
		// reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("cerberus", 0).edit().putString("state", state).commit();
	}

	/**
	 * Lets ms of real time pass, one frame at a time.
	 */
	void frames(int ms) {
		for (int t = 0; t < ms; t += FRAME_MS) {
			try {
				// Sleeping moves the wall clock the game reads, and idleFor moves the looper by
				// the same 16 ms so work posted for that frame runs.
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state; the event is recycled after
		// dispatch.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	void press(float x, float y, int ms) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Holding for at least one frame lets the game see the press before the release; the two
		// frames after it let the game act on the release.
		frames(Math.max(FRAME_MS, ms));
		touch(MotionEvent.ACTION_UP, x, y);
		frames(FRAME_MS * 2);
	}

	void tap(float x, float y) {
		press(x, y, FRAME_MS * 2);
	}

	void drag(float x1, float y1, float x2, float y2, int ms) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(FRAME_MS);
		// One move event per frame; for example, 300 ms gives 18 steps, each 1/18 of the way, and
		// the last lands exactly on (x2, y2).
		int steps = Math.max(1, ms / FRAME_MS);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(FRAME_MS);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(FRAME_MS * 2);
	}

	void back() {
		// Down then up, as a real key press, then two frames for the game to react.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(FRAME_MS * 2);
	}

	/**
	 * Runs an action that is to end the app, stopping its System.exit at this boundary (it would
	 * end the test JVM), and returns the exit status, or -1 when the app did not end.
	 */
	static int exitStatus(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// The replacement manager turns exit into a SecurityException that carries the status and
		// allows every other check, so the action otherwise runs normally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException(String.valueOf(status));
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			action.run();
			return -1;
		} catch (SecurityException e) {
			// The message holds the status as text, so it parses back to the exit code.
			return Integer.parseInt(e.getMessage());
		} finally {
			// The earlier manager is restored even when the action throws something else.
			System.setSecurityManager(before);
		}
	}

	VendingMachineScreen machine() {
		return Game.machine;
	}

	/**
	 * The screen as the window shows it.
	 */
	Bitmap screen() {
		View root = activity.getWindow().getDecorView();
		// Draws the whole decor view, so everything in the window is captured, into an ARGB bitmap
		// of its current size.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	void shot(File file) throws IOException {
		// Creates any missing parent folders, then writes a lossless PNG.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
