/*
 * Layer whose reinit reruns the base initialisation and returns itself for chaining.
 */
package com.ixdero.candytoy;

class FrameLayer extends LayerBase {
	public final FrameLayer reinit() {
		super.init();
		return this;
	}
}
