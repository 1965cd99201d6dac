/*
 * A sorted, singly linked list of PoolNode entries starting at first, ordered by the subclass's
 * compare. put walks from the head until it reaches a node not before the key. An equal key's
 * value is replaced; otherwise a node is inserted before it, so each put takes linear time.
 */
package com.ixdero.candytoy;

/**
 * A map from int keys to sprites, its nodes kept in the key order that compare gives.
 */
abstract class IntSorter {
	PoolNode first = null;

	public final IntSorter init() {
		first = null;
		return this;
	}

	/**
	 * Compares two keys: below 0 when first comes before second, 0 when they are equal.
	 */
	public abstract int compare(int first, int second);

	/**
	 * Stores value under key, replacing the value of an equal key.
	 */
	public final void put(int key, Sprite value) {
		PoolNode prev = null;
		PoolNode node = first;
		while (node != null && compare(node.index, key) < 0) {
			prev = node;
			node = node.next;
		}
		if (node != null && compare(node.index, key) == 0) {
			node.data = value;
			return;
		}
		// The new node links to the node that ends the walk, or to null when appended at the end.
		PoolNode added = new PoolNode().init(key, value, 0, node);
		if (prev == null) {
			first = added;
		} else {
			prev.next = added;
		}
	}
}
