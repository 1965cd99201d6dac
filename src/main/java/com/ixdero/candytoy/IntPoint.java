/*
 * Mutable pair of ints; set assigns both and returns the same instance so calls can be chained.
 */
package com.ixdero.candytoy;

class IntPoint
{
	int x = 0;
	int y = 0;

	public final IntPoint set(int x, int y)
	{
		this.x = x;
		this.y = y;
		return this;
	}
}
