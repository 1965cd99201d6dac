/*
 * Holds the current screen code, which Game's flow methods and screens write and read every frame.
 */
package com.ixdero.candytoy;

/**
 * The current screen: 1 machine, 2 ball, 3 toy view, 4..9 the minigames (EatCandy, CatchToy,
 * FireToy, DrivingCar, Surfing, MemoryGame), 10 gallery.
 */
class GameScreen {
	static int state;
}
