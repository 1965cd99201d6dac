/*
 * Result-screen effect. load sets up a sound and a coin particle emitter with decay 0.02 and
 * gravity 0.8. Each update emits one particle at a random point and then advances the emitter, and
 * draw renders it.
 */
package com.ixdero.candytoy;

class ResultPanel {
    SoundClip sound = null;
    ParticleEmitter emitter = null;

    public final ResultPanel self() {
        return this;
    }

    public final int load() {
        sound = AudioPlayer.loadSound("8.ogg");
        emitter = new ParticleEmitter().self();
        emitter.decay = 0.02f;
        emitter.gravity = 0.8f;
        emitter.loadTexture("freecoin.png");
        return 0;
    }

    public final int draw() {
        emitter.draw();
        return 0;
    }

    public final int update() {
        // The offsets cancel: x is the random value in a 480 range itself, and y is the random
        // value in a 700 range plus 50, since -350 + 400 = 50.
        emitter.emit((int)(0.0f + RandomUtils.nextFloatScaled(480.0f) - 240.0f + 240.0f),
                (int)(0.0f + RandomUtils.nextFloatScaled(700.0f) - 350.0f + 400.0f));
        emitter.update();
        return 0;
    }
}
