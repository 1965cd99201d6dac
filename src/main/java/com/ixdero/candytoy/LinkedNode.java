/*
 * A doubly linked ring node that carries one Particle; link splices it into a ring and returns it
 * for chaining.
 */
package com.ixdero.candytoy;

/**
 * A node of a SceneHolder's ring.
 */
class LinkedNode {
	LinkedNode prev = null;
	LinkedNode next = null;
	Particle data = null;

	public final LinkedNode self() {
		return this;
	}

	/**
	 * Inserts this node between a and b (a.next == b) and returns it.
	 */
	public final LinkedNode link(LinkedNode a, LinkedNode b, Particle data) {
		this.prev = a;
		this.next = b;
		a.next = this;
		b.prev = this;
		this.data = data;
		return this;
	}
}
