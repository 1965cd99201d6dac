/*
 * Settings dialog with music and sound switches, a privacy link and a close area. load fetches the
 * three sprites, and draw shows the panel plus each switch's on or off image according to Game's
 * flags. update reacts to a touch with state 5 that falls inside fixed rectangles. Each handled
 * touch calls GestureTracker.resetTouch before acting and plays the click sound. The close area
 * clears visible; setting it is left to callers.
 */
package com.ixdero.candytoy;

class PopupDialog {
    Sprite settingsIcon = null;
    Sprite switchOnIcon = null;
    Sprite switchOffIcon = null;
    boolean visible = false;

    public final PopupDialog self() {
        return this;
    }

    /**
     * Must run before draw or preloadImages, which use these sprites.
     */
    public final int load() {
        settingsIcon = GraphicsUtil.loadImage("setting.png", 1, 1);
        switchOnIcon = GraphicsUtil.loadImage("switch_on.png", 1, Sprite.MidHandle);
        switchOffIcon = GraphicsUtil.loadImage("switch_off.png", 1, Sprite.MidHandle);
        return 0;
    }

    public final int draw() {
        GraphicsUtil.drawImage(settingsIcon, 240.0f, 400.0f, 0);
        if (Game.musicOn) {
            GraphicsUtil.drawImage(switchOnIcon, 87.0f, 236.0f, 0);
        } else {
            GraphicsUtil.drawImage(switchOffIcon, 87.0f, 236.0f, 0);
        }
        if (Game.soundEnabled) {
            GraphicsUtil.drawImage(switchOnIcon, 87.0f, 301.0f, 0);
        } else {
            GraphicsUtil.drawImage(switchOffIcon, 87.0f, 301.0f, 0);
        }
        return 0;
    }

    public final int update() {
        if (Game.touchState == 5) {
            // Whenever touchState is 5, touchY is logged, even outside every area.
            DebugLog.log(String.valueOf(Game.touchY));
        }
        // The rectangles use strict bounds, so this link area accepts x from 154 to 324 and y from
        // 376 to 430.
        if (Game.touchState == 5 && Game.touchX > 153 && Game.touchX < 325 && Game.touchY > 375 && Game.touchY < 431) {
            GestureTracker.resetTouch();
            AudioPlayer.playSound(Game.clickSound, 1, 0);
            Game.appBridge.openUrl("http://developer.example/privacy-policy.html");
        }
        // The close area accepts x from 154 to 324 and y from 570 to 614.
        if (Game.touchState == 5 && Game.touchX > 153 && Game.touchX < 325 && Game.touchY > 569 && Game.touchY < 615) {
            GestureTracker.resetTouch();
            visible = false;
            AudioPlayer.playSound(Game.clickSound, 1, 0);
        }
        // Resetting the touch first means a later check in this same call sees a changed touch
        // state, so one tap triggers at most the first matching area.
        if (Game.touchState == 5 && Game.touchX > 87 && Game.touchX < 179 && Game.touchY > 236 && Game.touchY < 283) {
            GestureTracker.resetTouch();
            // The music switch pauses or resumes the music track.
            if (Game.musicOn) {
                Game.musicOn = false;
                // Turning music off pauses the track instead of stopping it, so turning it on
                // resumes from the same point.
                AudioPlayer.pauseMusic();
            } else {
                Game.musicOn = true;
                AudioPlayer.resumeMusic();
            }
            AudioPlayer.playSound(Game.clickSound, 1, 0);
        }
        if (Game.touchState == 5 && Game.touchX > 87 && Game.touchX < 179 && Game.touchY > 301 && Game.touchY < 348) {
            GestureTracker.resetTouch();
            if (Game.soundEnabled) {
                Game.soundEnabled = false;
                // Turning sound off also stops channels 1 and 2, so effects already playing end at
                // once.
                AudioPlayer.stopChannel(1);
                AudioPlayer.stopChannel(2);
            } else {
                Game.soundEnabled = true;
            }
            AudioPlayer.playSound(Game.clickSound, 1, 0);
        }
        return 0;
    }

    public final void preloadImages() {
        // Draws each sprite once at the origin; load must have run first.
        GraphicsUtil.drawImage(settingsIcon, 0.0f, 0.0f, 0);
        GraphicsUtil.drawImage(switchOnIcon, 0.0f, 0.0f, 0);
        GraphicsUtil.drawImage(switchOffIcon, 0.0f, 0.0f, 0);
    }
}
