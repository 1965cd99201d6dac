/*
 * Only the first size entries of items are in use; toArray copies those into a new array of
 * exactly that length.
 */
package com.ixdero.candytoy;

class ObjectList {

	

    IntPoint[] items;
	int size;

    ObjectList() {
        this.items = new IntPoint[0];
        this.size = 0;
    }


    public ObjectList self() {
        return this;
    }


    public IntPoint[] toArray() {
        IntPoint[] _arr = new IntPoint[this.size];
        for (int i = 0; i < this.size; i++) {
            _arr[i] = this.items[i];
        }
        return _arr;
    }

}
