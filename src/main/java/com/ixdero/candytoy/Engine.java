/*
 * Base class for the game's Activity. It forwards onPause and onResume to the device's frame loop,
 * and onStop to Game.onBackground, which reschedules the reminder. The back key's press and
 * release reach the device as key events 1 and 2, and all other keys keep the Activity's default
 * handling. The nested view turns touches into device touch events and draws the last frame bitmap
 * that GraphicsDevice.present handed it. gameView and device are not set here: a subclass must
 * assign them before the lifecycle callbacks run.
 */
package com.ixdero.candytoy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The activity base: holds the game view and the device, and forwards the activity's lifecycle
 * and the back key to the device.
 */
abstract class Engine extends Activity {
	/**
	 * Android's back key reaches the game as this key code.
	 */
	static final int KEY_BACK = 416;
	Config gameView;
	Assets device;

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the frame loop through Assets.pause.
		device.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		device.resume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Game.onBackground();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		device.keyEvent(1, KEY_BACK);
		// The back key is consumed on both down and up, so the Activity's default back handling,
		// which would finish it, never runs.
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(keyCode, event);
		}
		device.keyEvent(2, KEY_BACK);
		return true;
	}

	/**
	 * The game's view: turns touches into device events (7 press, 9 move, 8 release) and shows
	 * each rendered frame.
	 */
	static class Config extends View {
		Bitmap frame;

		Config(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Events go to the global Device instance, not to a field of the view.
			Device device = Device.getInstance();
			int action = event.getActionMasked();
			int index = event.getActionIndex();
			// A move event carries every pointer, so each pointer's position is reported. Down and
			// up events concern only the pointer at the action index.
			if (action == MotionEvent.ACTION_MOVE) {
				for (int i = 0; i < event.getPointerCount(); i++) {
					device.touchEvent(9, event.getPointerId(i), event.getX(i), event.getY(i));
				}
			} else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
				device.touchEvent(7, event.getPointerId(index), event.getX(index), event.getY(index));
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
				device.touchEvent(8, event.getPointerId(index), event.getX(index), event.getY(index));
			}
			// Always true, so the view keeps receiving the rest of the gesture.
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Nothing is drawn until the first present. The bitmap is drawn unscaled at 0,0
			// because it is already screen sized.
			if (frame != null) {
				canvas.drawBitmap(frame, 0, 0, null);
			}
		}
	}
}
