/*
 * Tracks keys, gamepad buttons and touches in one table of 512 codes. A key uses its own code; pad
 * p, button b uses 256 + p*32 + b, so pad 3, button 31 is 383; touch finger n uses 384 + n. held
 * marks codes that are down, released marks codes lifted since clearReleased, and each new press
 * is counted and queued until clearPressed resets the frame. Codes 1 and 384 are kept in step, so
 * a first-finger touch also reads as code 1.
 */
package com.ixdero.candytoy;

class InputState {
	GamepadState[] pads = new GamepadState[4];
	boolean[] held = new boolean[512];
	int pressedCount = 0;
	int[] pressedQueue = new int[33];
	int[] pressCounts = new int[512];
	int queueHead = 0;
	int commandCount = 0;
	boolean[] released = new boolean[512];
	int[] commands = new int[32];
	float lastX = 0;
	float lastY = 0;
	float pointerPressure = 0;
	float[] touchX = new float[32];
	float[] touchY = new float[32];
	float pointerX = 0;
	float pointerY = 0;
	float pointerZ = 0;

	public final InputState init() {
		for (int i = 0; i < 4; i++) {
			this.pads[i] = new GamepadState().init();
		}
		return this;
	}

	public final void noop() {
	}

	public final void pollDevices() {
		for (int i = 0; i < 4; i++) {
			GamepadState pad = this.pads[i];
			// Stops at the first pad that fails to poll, leaving the button states of later pads
			// as they were.
			if (!Device.getInstance().pollJoystick(i, pad.leftStick, pad.rightStick, pad.triggers, pad.buttons)) {
				break;
			}
			for (int j = 0; j < 32; j++) {
				int code = 256 + (i * 32) + j;
				if (pad.buttons[j]) {
					if (!this.held[code]) {
						this.held[code] = true;
						enqueue(code);
					}
				} else {
					this.held[code] = false;
				}
			}
		}
	}

	public final void clearReleased() {
		for (int i = 0; i < 512; i++) {
			this.released[i] = false;
		}
	}

	public final void clearPressed() {
		for (int i = 0; i < this.pressedCount; i++) {
			this.pressCounts[this.pressedQueue[i]] = 0;
		}
		this.pressedCount = 0;
		this.queueHead = 0;
		this.commandCount = 0;
	}

	public final boolean isDown(int code) {
		if (code <= 0 || code >= 512) {
			return false;
		}
		return this.held[code];
	}

	/**
	 * A press is queued only on the change from up to down, so repeated down events add nothing;
	 * event 3 stores a command code, at most 32 per frame.
	 */
	public final void onKey(int event, int code) {
		if (event == 1) {
			if (!this.held[code]) {
				this.held[code] = true;
				this.released[code] = false;
				enqueue(code);
				if (code == 1) {
					this.held[384] = true;
					this.released[384] = false;
					enqueue(384);
				} else if (code == 384) {
					this.held[1] = true;
					this.released[1] = false;
					enqueue(1);
				}
			}
		} else if (event == 2) {
			if (!this.released[code]) {
				this.released[code] = true;
				this.held[code] = false;
				if (code == 1) {
					this.released[384] = true;
					this.held[384] = false;
				} else if (code == 384) {
					this.released[1] = true;
					this.held[1] = false;
				}
			}
		} else if (event == 3) {
			if (this.commandCount < GeneralUtils.length(this.commands)) {
				this.commands[this.commandCount] = code;
				this.commandCount = this.commandCount + 1;
			}
		}
	}

	public final void onPointer(int event, int kind, float lx, float ly, float pressure) {
		if (event == 10) {
			this.pointerX = lx;
			this.pointerY = ly;
			this.pointerZ = pressure;
		}
	}

	public final float getX() {
		return this.lastX;
	}

	public final float getY() {
		return this.lastY;
	}

	public final void enqueue(int code) {
		// Once 33 presses are queued, further presses are dropped, which keeps pressCounts in step
		// with the entries clearPressed walks.
		if (this.pressedCount == GeneralUtils.length(this.pressedQueue)) {
			return;
		}
		this.pressCounts[code] = this.pressCounts[code] + 1;
		this.pressedQueue[this.pressedCount] = code;
		this.pressedCount = this.pressedCount + 1;
	}

	public final void onTouch(int event, int index, float x, float y) {
		// A touch-down presses its code and falls through to record the position; a touch-up
		// releases it and returns; event 9 only records the position. Index 0 also sets lastX and
		// lastY.
		if (event == 7) {
			onKey(1, 384 + index);
		} else if (event == 8) {
			onKey(2, 384 + index);
			return;
		} else if (event != 9) {
			return;
		}
		touchX[index] = x;
		this.touchY[index] = y;
		if (index == 0) {
			this.lastX = x;
			this.lastY = y;
		}
	}
}
