/*
 * Obstacle toy in the surfing game that spawns at random, moves right and reports a hit against
 * the player. update returns 1 on a hit and 0 otherwise, and draw shows the sprite while state is
 * 1. After passing x 550 the toy resets to -100, raises difficulty by half a point with a cap of
 * 5, and counts a pass in SurfingScreen.passCount.
 */
package com.ixdero.candytoy;

class SurfToy {
    int y = 0;
    int speed = 0;
    float difficulty = 0.0f;
    float scale = 1.0f;
    int count = 0;
    int x = -100;
    int state = 0;
    Sprite image = null;
    boolean flag = false;

    public final SurfToy self() {
        return this;
    }

    public final void draw() {
        if (state == 1) {
            GraphicsUtil.setAlpha(1.0f);
            GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
            GraphicsUtil.drawImageTransformed(image, x, y, 0.0f, scale, scale, 0);
        }
    }

    public final int update() {
        // A spawn happens only when x is -100 and the truncated random value equals 35, so an idle
        // toy may wait many frames.
        if (x == -100 && (int)RandomUtils.nextFloatScaled(100.0f) == 35) {
            state = 1;
            image = null;
            flag = false;
            int idx = (int)RandomUtils.nextFloatScaled(SurfingScreen.lastToyIndex);
            image = SurfingScreen.toyImages[idx];
            difficulty += 1.0f;
            // Speed is the truncated difficulty plus a random 0, 1 or 2.
            speed = (int)(difficulty + (int)RandomUtils.nextFloatScaled(3.0f));
        }
        if (state == 1 && !SurfingScreen.hitFlag) {
            x += speed;
            // A hit means x is within 70 px of playerX and y lies between playerY - 40 and playerY +
            // 50, both exclusive.
            if (x > SurfingScreen.playerX - 70 && x < SurfingScreen.playerX + 70
                    && y > SurfingScreen.playerY - 40 && y < SurfingScreen.playerY + 50) {
                return 1;
            }
            if (x > 550) {
                x = -100;
                state = 0;
                difficulty += 0.5f;
                // The cap applies only here; the next spawn adds 1 again, so for example 5.0
                // becomes 6.0.
                if (difficulty > 5.0f) {
                    difficulty = 5.0f;
                }
                speed = (int)(difficulty + (int)RandomUtils.nextFloatScaled(3.0f));
                SurfingScreen.passCount++;
            }
        }
        return 0;
    }
}
