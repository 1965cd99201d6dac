/*
 * Circular list of particles around a self-linked root; addFirst links each new node right after
 * root.
 */
package com.ixdero.candytoy;

class SceneHolder {
	LinkedNode root = new ViewLayer().reset();

	public final SceneHolder self() {
		return this;
	}

	public final LinkedNode addFirst(Particle particle) {
		return new LinkedNode().link(this.root, this.root.next, particle);
	}

	public final ChainIterator iterator() {
		return new ChainIterator().start(this);
	}
}
