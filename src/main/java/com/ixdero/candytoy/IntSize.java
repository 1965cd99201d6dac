/*
 * Mutable pair of ints; set assigns both fields and returns this so calls can be chained.
 */
package com.ixdero.candytoy;

class IntSize
{
    int x = 0;
    int y = 0;

    public final IntSize set(int x, int y)
    {
        this.x = x;
        this.y = y;
        return this;
    }
}
