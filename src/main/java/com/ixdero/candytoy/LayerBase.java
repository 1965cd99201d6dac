/*
 * Holds no state; init only returns the same instance so calls can chain.
 */
package com.ixdero.candytoy;

class LayerBase {
	public final LayerBase init() {
		return this;
	}
}
