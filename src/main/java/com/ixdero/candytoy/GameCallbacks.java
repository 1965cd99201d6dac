package com.ixdero.candytoy;

/**
 * Device calls these only after start, while holding this object's lock.
 */
abstract class GameCallbacks {
	abstract void update();

	abstract void onPointerDown(int x, int y);

	abstract void onPointerEvent(int x, int y, float p, float value, float radius);

	abstract void render();

	abstract void onResume();

	abstract void onStart();

	abstract void onPause();

	abstract void onPointerMove(int x, int y, float p, float s);

	abstract void onStop();
}
