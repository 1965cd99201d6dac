/*
 * Abstract set of hooks that a Device calls for lifecycle changes, per-frame update and render,
 * and key, pointer and touch input.
 */
package com.ixdero.candytoy;

abstract class GameCallbacks {
	abstract void update();

	abstract void onKey(int event, int key);

	abstract void onPointerEvent(int x, int y, float p, float value, float radius);

	abstract void render();

	abstract void onResume();

	abstract void onStart();

	abstract void onPause();

	abstract void onTouch(int event, int id, float x, float y);

	abstract void onUpdate();
}
