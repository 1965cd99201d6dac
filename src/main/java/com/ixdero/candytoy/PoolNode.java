/*
 * Linked node holding a sprite, an index and a kind. init fills those fields plus next and returns
 * the node for chaining, leaving parent and child untouched.
 */
package com.ixdero.candytoy;

class PoolNode {
    int index = 0;
    PoolNode parent = null;
    PoolNode child = null;
    Sprite data = null;
    int kind = 0;
    PoolNode next = null;

    public final PoolNode init(int idx, Sprite obj, int ty, PoolNode nxt) {
        index = idx;
        data = obj;
        kind = ty;
        next = nxt;
        return this;
    }
}
