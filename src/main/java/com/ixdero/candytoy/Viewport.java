/*
 * Maps a fixed-size world onto the device screen with separate horizontal and vertical scale
 * factors plus a zoom, and clips drawing to the centred world area. setSize records the world size
 * and makes this object the static instance. applyView must then run before world drawing and
 * before touch conversion. It sets the clip, scale and translation in GraphicsUtil from the
 * current screen size, and it stores the scales that screenToWorldX and screenToWorldY later
 * divide by.
 */
package com.ixdero.candytoy;

class Viewport
{
    static Viewport instance;
    float worldWidth;
    float worldHeight;
    float zoom;
    float ratio;
    float scaleX;
    float scaleY;
    float screenWidth;
    float screenHeight;
    float minY;
    float minX;
    float visibleWidth;
    float visibleHeight;

    public Viewport()
    {
        minX = 0.f;
        minY = 0.f;
        worldHeight = worldWidth = 0.f;
        zoom = 0.f;
        ratio = 0.f;
        scaleY = scaleX = 0.f;
        screenHeight = screenWidth = 0.f;
    }

    public final Viewport setSize(int w, int h, float zoom)
    {
        worldWidth = w;
        worldHeight = h;
        this.zoom = zoom;
        ratio = worldHeight / worldWidth;
        instance = this;
        return this;
    }

    public final int applyView(boolean center, boolean clip)
    {
        float clipH;
        float clipW;

        screenWidth = GameSession.getScreenWidth();
        screenHeight = GameSession.getScreenHeight();
        // The world is stretched to fill the screen on each axis independently, so the aspect
        // ratio is not kept; a 540-wide world on a 1080-pixel screen gives scaleX 2.
        scaleX = screenWidth / worldWidth;
        scaleY = screenHeight / worldHeight;
        // Reset on every call, so the clip branches below compare the offsets against 0.
        minX = 0.f;
        minY = 0.f;
        GraphicsUtil.setClip(0, 0, GameSession.getScreenWidth(), GameSession.getScreenHeight());
        GraphicsUtil.drawCircle(0, 0, 0);

        if (center) {
            // Letterbox: clip to the centred, zoomed world area
            float x = (screenWidth - (worldWidth * zoom) * scaleX) * 0.5F;
            float y = (screenHeight - (worldHeight * zoom) * scaleY) * 0.5F;
            float clipX, clipY;
            // The offset x is negative when the zoomed world is wider than the screen. With screen
            // 1080, world 540, scaleX 2 and zoom 2, x is -540 and, with clip, the clip starts at 0
            // with width 1080. With zoom 0.5, x is 270 and the width is 540.
            if (clip && x < minX) {
                clipW = screenWidth - minX * 2.f;
                clipX = minX;
            } else {
                clipX = x;
                clipW = screenWidth - x * 2.f;
            }
            if (clip && y < minY) {
                clipH = screenHeight - minY * 2.f;
                clipY = minY;
            } else {
                clipY = y;
                clipH = screenHeight - y * 2.f;
            }
            // Clamping keeps the clip rectangle on screen even when clip is false and the offsets
            // are negative.
            GraphicsUtil.setClip(MathUtils.max(0, clipX), MathUtils.max(0, clipY), MathUtils.min(clipW, screenWidth), MathUtils.min(clipH, screenHeight));
        } else {
            GraphicsUtil.setClip(MathUtils.max(0, minX), MathUtils.max(0, minY), MathUtils.min(screenWidth - minX * 2.f, screenWidth), MathUtils.min(screenHeight - minY * 2.f, screenHeight));
        }

        GraphicsUtil.scale(scaleX * zoom, scaleY * zoom);
        // The guard avoids dividing by a zero zoom; with zoom 0 the scale is zero and no
        // translation is applied.
        if (zoom != 0.f) {
            visibleWidth = (1.f * worldWidth * scaleX) * zoom;
            visibleHeight = 1.f * worldHeight * scaleY * zoom;
            // The translation is in scaled units, so the pixel gap is divided by scale and zoom.
            // With zoom 0.5 as above, visibleWidth is 540 and the shift is 270 world units, which
            // the combined scale of 1.0 turns into the same 270 pixels as the clip.
            GraphicsUtil.translate(((screenWidth - visibleWidth) * 0.5f / scaleX) / zoom, ((screenHeight - visibleHeight) * 0.5f / scaleY) / zoom);
        }
        return 0;
    }

    // Converts the touch position to world coordinates, optionally clamped to the world bounds
    public final float screenToWorldX(boolean clamp)
    {
        // Inverts the centred scaling by taking the pointer's offset from the screen centre,
        // dividing it by scale and zoom, and adding half the game width. A touch at the screen
        // centre therefore maps to game width / 2, and clamping keeps the result within 0 to
        // worldWidth - 1.
        float sx = (TouchInput.getTouchX() - 0.5F * (float)GameSession.getScreenWidth()) / scaleX / zoom + (float)Game.getGameWidth() * 0.5F;
        if (clamp) {
            float clampMax = worldWidth - 1.f;
            return sx > 0.f ? (sx < clampMax ? sx : clampMax) : 0.f;
        }
        return sx;
    }

    /**
     * Same mapping as screenToWorldX on the vertical axis, using scaleY, the game height and
     * worldHeight.
     */
    public final float screenToWorldY(boolean clamp)
    {
        float sy = (TouchInput.getTouchY() - 0.5F * (float)GameSession.getScreenHeight()) / scaleY / zoom + (float)Game.getGameHeight() * 0.5F;
        if (clamp) {
            float clampMax = worldHeight - 1.f;
            return sy > 0.f ? (sy < clampMax ? sy : clampMax) : 0.f;
        }
        return sy;
    }
}
