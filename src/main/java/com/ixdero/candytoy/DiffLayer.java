/*
 * Orders ints ascending by subtraction; configure runs the base init and returns itself for
 * chaining.
 */
package com.ixdero.candytoy;

class DiffLayer extends IntSorter {
	@Override
	public final int compare(int first, int second) {
		return first - second;
	}

	public final DiffLayer configure() {
		super.init();
		return this;
	}
}
