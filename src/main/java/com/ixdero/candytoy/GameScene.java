/*
 * Connects engine callbacks to the game. onStart must run before the other callbacks: it creates
 * the graphics, sound and input objects and registers them with the static GraphicsUtil,
 * AudioPlayer and TouchInput helpers, then starts and loads the game. Key, pointer and touch
 * events go to InputState. onUpdate polls pads, lets the platform handle input, then clears
 * presses. render draws and presents, then clears releases.
 */
package com.ixdero.candytoy;

class GameScene extends GameCallbacks {
	GraphicsDevice graphics = null;
	SoundPlayer soundPlayer = null;
	InputState inputState = null;

	@Override
	public final void update() {
		graphics.tick();
	}

	@Override
	public final void onKey(int kind, int type) {
		inputState.onKey(kind, type);
		if (kind != 1) {
			return;
		}
		if (type == 432) {
			GameSession.platform.onClose();
		} else if (type == Engine.KEY_BACK) {
			GameSession.platform.onBack();
		}
	}

	@Override
	public final void onPointerEvent(int id, int kind, float x, float y, float pressure) {
		inputState.onPointer(id, kind, x, y, pressure);
	}

	@Override
	public final void render() {
		GameSession.updateLayout(true);
		inputState.noop();
		// Render mode 0 skips the beginFrame and release pair; mode 2 draws the loading view
		// instead of the game.
		int mode = graphics.getRenderMode();
		if (mode != 0) {
			GraphicsUtil.beginFrame();
		}
		if (mode == 2) {
			GameSession.platform.drawLoading();
		} else {
			GameSession.platform.draw();
		}
		if (mode != 0) {
			GraphicsUtil.release();
		}
		graphics.present();
		inputState.clearReleased();
	}

	@Override
	public final void onPause() {
		// Sounds pause before the platform and, in onResume, resume after it.
		soundPlayer.pauseAll();
		GameSession.platform.pause();
	}

	@Override
	public final void onStart() {
		graphics = new GraphicsDevice();
		GraphicsUtil.setGraphics(this.graphics);
		GraphicsUtil.renderState = new RenderState().self();
		GraphicsUtil.setFont(null);
		soundPlayer = new SoundPlayer();
		AudioPlayer.setBackend(this.soundPlayer);
		inputState = new InputState().init();
		TouchInput.setSource(this.inputState);
		GameSession.updateLayout(false);
		GameSession.startGame();
		GameSession.platform.load();
	}

	@Override
	public final void onResume() {
		GameSession.platform.resume();
		soundPlayer.resumeAll();
	}

	@Override
	public final void onTouch(int event, int index, float x, float y) {
		inputState.onTouch(event, index, x, y);
	}

	@Override
	public final void onUpdate() {
		GameSession.updateLayout(true);
		inputState.pollDevices();
		GameSession.platform.handleInput();
		inputState.clearPressed();
	}

	public final GameScene self() {
		return this;
	}
}
