/*
 * Moving toy sprite in the fire-toy mini game. When x is -100, update picks an image and a speed,
 * then moves the toy right each frame until it passes x 460. draw renders it, with an optional
 * overlay sprite 60 px above.
 */
package com.ixdero.candytoy;

class FireToy {
    int y = 0;
    int speed = 0;
    float difficulty = 0.0f;
    float scale = 1.0f;
    int count = 0;
    int x = -100;
    /**
     * A value of 1 means active and drawn; it is set on spawn and never reset in this class.
     */
    int state = 0;
    Sprite image = null;
    boolean flag = false;
    int hitRadius = 0;

    public final FireToy self() {
        return this;
    }

    public final void draw() {
        if (state == 1) {
            GraphicsUtil.setAlpha(1.0f);
            if (flag) {
                GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                GraphicsUtil.drawImage(FireToyScreen.seruanSprite, x, y - 60, 0);
            }
            GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
            GraphicsUtil.drawImageTransformed(image, x, y, 0.0f, scale, scale, 0);
        }
    }

    public final int update() {
        if (x == -100) {
            state = 1;
            image = null;
            // When the scaled random value truncates to 0, the start sprite is used and the
            // overlay flag is set. Otherwise a random toy sprite is chosen by index.
            if ((int)RandomUtils.nextFloatScaled(3.0f) == 0) {
                flag = true;
                image = FireToyScreen.startSprite;
            } else {
                flag = false;
                int idx = (int)RandomUtils.nextFloatScaled(FireToyScreen.lastIndex);
                image = FireToyScreen.toySprites[idx];
            }
            difficulty += 1.0f;
            // difficulty rises by 1 at each spawn, and speed is that plus a random integer part.
            // Example: difficulty 2 plus 1 gives 3 px per frame.
            speed = (int)(difficulty + (int)RandomUtils.nextFloatScaled(3.0f));
        }
        // Movement halts while FireToyScreen.toyHitFlag is set. The method returns 1 once x
        // exceeds 460 and does not reset x.
        if (state == 1 && !FireToyScreen.toyHitFlag) {
            x += speed;
            if (x > 460) {
                return 1;
            }
        }
        return 0;
    }
}
