/*
 * Wraps the gallery's back button; loadAssets must run before draw or update, since the button
 * stays null until then.
 */
package com.ixdero.candytoy;

/**
 * The gallery's top bar with its back button.
 */
class NavBar {
	AnimatedButton backButton = null;

	public final NavBar init() {
		return this;
	}

	public final int loadAssets() {
		backButton = new AnimatedButton().initStatic("button_back.png", 330, Game.topInset + 35, 1.0f, 1.0f);
		return 0;
	}

	public final int draw() {
		backButton.draw();
		return 0;
	}

	/**
	 * Returns 1 when the back button is pressed, 0 otherwise.
	 */
	public final int update() {
		backButton.update();
		// Only a pressed state of 2 reports a press; every other value gives 0.
		return backButton.pressed == 2 ? 1 : 0;
	}
}
