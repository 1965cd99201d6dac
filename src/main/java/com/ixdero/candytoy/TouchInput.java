package com.ixdero.candytoy;

abstract class TouchInput {

    static InputState source;

    static public int setSource(InputState src) {
        source = src;
        return 0;
    }

    static public float getTouchX() {
        return source.getX();
    }

    static public float getTouchY() {
        return source.getY();
    }

    static public int isTouchDown(int index) {
        // Touch codes start at 384, so touch 0 reads as 384 from the source.
        return source.isDown(index + 384) ? 1 : 0;
    }

}
