/*
 * Wraps one SoundHandle, null until setPlayer, which returns the clip for chaining.
 */
package com.ixdero.candytoy;

class SoundClip {


    SoundHandle player;


    SoundClip(){
     this.player = null;
    }

    public final SoundClip setPlayer(SoundHandle player) {
        this.player = player;
        return this;
    }

}
