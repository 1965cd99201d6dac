/*
 * Sentinel node: reset points prev and next at itself, forming an empty circular list.
 */
package com.ixdero.candytoy;

class ViewLayer extends LinkedNode {
	public final ViewLayer reset() {
		self();
		prev = this;
		next = this;
		return this;
	}
}
