/*
 * The arrays are allocated with the object, two floats per stick or trigger pair; init only
 * returns this.
 */
package com.ixdero.candytoy;

/**
 * One gamepad's sticks, triggers and 32 buttons, filled by Device.pollJoystick.
 */
class GamepadState {
	float[] leftStick = new float[2];
	float[] rightStick = new float[2];
	float[] triggers = new float[2];
	boolean[] buttons = new boolean[32];

	public final GamepadState init() {
		return this;
	}
}
