/*
 * Draws a sprite-based button centred at (x, y) whose scale wobbles slightly on every update and
 * wobbles harder while the pointer is on it. Callers set it up with initAnimated or initStatic,
 * then call update once per tick to advance the frame, the sway and the press state, and call draw
 * to render it. Both methods read the pointer fields of Game.
 */
package com.ixdero.candytoy;

class AnimatedButton
{
    float scaleX;
    float scaleY;
    Sprite texture;
    int x;
    int y;
    /**
     * Zero for buttons set up by initStatic, which keeps draw on frame 0 and stops update from
     * advancing frames.
     */
    int frameCount;
    float frame;
    float swayX;
    float swayPhaseX;
    float offsetX;
    int dirX;
    float swayY;
    float swayPhaseY;
    float offsetY;
    int dirY;
    /**
     * Set to 2 on an update where Game.touchState is 5 and the pointer is inside, and set back to
     * 0 on any update where touchState is something else.
     */
    int pressed;

    AnimatedButton()
    {
        scaleX = 1.f;
        scaleY = 1.f;
        texture = null;
        x = 0;
        y = 0;
        frameCount = 0;
        frame = 0.f;
        swayX = 0.05f;
        swayPhaseX = 0.9f;
        offsetX = 0.f;
        dirX = 1;
        swayY = 0.05f;
        swayPhaseY = 0.8f;
        offsetY = 0.f;
        dirY = 1;
        pressed = 0;
    }

    public final AnimatedButton initAnimated(String path, int frames, int x, int y, float scaleX, float scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        // The sheet is split into `frames` columns of one row, and the frame index passed to draw
        // picks among them.
        texture = GraphicsUtil.loadImage(path, frames, 1);
        this.x = x;
        this.y = y;
        frameCount = frames;
        return this;
    }

    public final AnimatedButton initStatic(String path, int x, int y, float scaleX, float scaleY)
    {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        texture = GraphicsUtil.loadImage(path, 1, 1);
        this.x = x;
        this.y = y;
        return this;
    }

    public final int draw()
    {
        GraphicsUtil.setAlpha(1.f);

        // The hit box is the sprite's unscaled width and height centred on (x, y), with strict
        // bounds, so a pointer exactly on an edge misses; a held touch inside tints the button
        // pink.
        if (Game.touchDown && Game.pointerX > x - texture.getWidth() / 2 && Game.pointerY > y - texture.getHeight() / 2 && Game.pointerX < x + texture.getWidth() / 2 && Game.pointerY < y + texture.getHeight() / 2) {
            GraphicsUtil.setColor(255.f, 200.f, 200.f);
        } else {
            GraphicsUtil.setColor(255.f, 255.f, 255.f);
        }

        if (frameCount != 0) {
            GraphicsUtil.drawImageTransformed(texture, x, y, 0.f, scaleX + offsetX, scaleY + offsetY, (int)frame);
        } else {
            GraphicsUtil.drawImageTransformed(texture, x, y, 0.f, scaleX + offsetX, scaleY + offsetY, 0);
        }

        return 0;
    }

    public final int update()
    {
        if (frameCount != 0) {
            // The frame advances by half a step per update, so each frame shows for two updates;
            // with 4 frames, frame runs 0, 0.5 … 3.5 and then wraps to 0.
            frame = frame + 0.5f;
            if (frame >= frameCount) {
                frame = 0.f;
            }
        }

        // The scale offset is the amplitude times a phase that steps by 0.1 and reverses once it
        // passes ±0.9, so the size swings by roughly ±swayX around the base scale.
        offsetX = swayX * swayPhaseX;
        swayPhaseX = swayPhaseX - 0.1f * dirX;
        if (swayPhaseX > 0.9f || swayPhaseX < -0.9f) {
            dirX = -dirX;
        }

        offsetY = swayY * swayPhaseY;
        swayPhaseY = swayPhaseY - 0.1f * dirY;
        if (swayPhaseY > 0.9f || swayPhaseY < -0.9f) {
            dirY = -dirY;
        }

        if (Game.touchState == 5) {
            if (Game.pointerX > x - texture.getWidth() / 2 && Game.pointerY > y - texture.getHeight() / 2 && Game.pointerX < x + texture.getWidth() / 2 && Game.pointerY < y + texture.getHeight() / 2) {
                // Resets the tracked gesture before marking the button pressed and jolting the
                // sway to the larger amplitude at full phase.
                GestureTracker.resetTouch();
                pressed = 2;
                swayX = 0.2f;
                swayY = 0.2f;
                swayPhaseX = 1.f;
                swayPhaseY = 1.f;
            }
        } else {
            pressed = 0;
            swayX = 0.05f;
            swayY = 0.05f;
        }

        // While a touch is held inside, the amplitude and phase are set back on every update,
        // which keeps the button near its largest scale until release.
        if (Game.touchDown && Game.pointerX > x - texture.getWidth() / 2 && Game.pointerY > y - texture.getHeight() / 2 && Game.pointerX < x + texture.getWidth() / 2 && Game.pointerY < y + texture.getHeight() / 2) {
            swayX = 0.2f;
            swayY = 0.2f;
            swayPhaseX = 1.f;
            swayPhaseY = 1.f;
        }

        return 0;
    }
}
