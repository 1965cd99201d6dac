package com.ixdero.candytoy;

/**
 * Logging stub; the message is discarded.
 */
abstract class DebugLog {
    /**
     * Always returns 0, so calls can sit inside expressions.
     */
    public static int log(String s) { return 0; }
}
