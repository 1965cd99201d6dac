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

    static public int isKeyDown(int key) {
        // Key codes are shifted by 384, so key 0 reads as 384 from the source.
        return source.isDown(key + 384) ? 1 : 0;
    }

}
