package com.ixdero.candytoy;

/**
 * Something the device still has to update before the game starts.
 */
interface Updatable {
}
