/*
 * Shop overlay that draws the shop image and the player's coin total, then turns taps into
 * actions. One button claims the reward offer when it is available; the other hides the overlay by
 * clearing visible.
 */
package com.ixdero.candytoy;

class ShopScreen {

    Sprite shopImage = null;
    boolean visible = false;

    public final ShopScreen self() { return this; }

    public final int loadAssets() {
        self().shopImage = GraphicsUtil.loadImage("shop.png", 1, 1);
        return 0;
    }

    public final int render() {
        GraphicsUtil.drawImage(self().shopImage, 240.0F, 400.0F, 0);
        GraphicsUtil.setColor(227.0F, 212.0F, 247.0F);
        Game.labelFont.drawText("Your Coin", 225, 320, 1, 100, 0);
        // Outline passes in black, then the white coin count on top
        GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
        Game.coinFont.drawText(String.valueOf(Game.coins), 229, 412, 1, 300, 0);
        Game.coinFont.drawText(String.valueOf(Game.coins), 225, 408, 1, 300, 0);
        Game.coinFont.drawText(String.valueOf(Game.coins), 227, 408, 1, 300, 0);
        Game.coinFont.drawText(String.valueOf(Game.coins), 225, 410, 1, 300, 0);
        GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
        Game.coinFont.drawText(String.valueOf(Game.coins), 226, 409, 1, 300, 0);
        return 0;
    }

    public final int onTouch() {
        // Reward button, hit box x 295..387, y 406..456; it only reacts when touchState is 5.
        if (Game.touchState == 5 && Game.touchX > 294 && Game.touchX < 388 && Game.touchY > 405 && Game.touchY < 457) {
            GestureTracker.resetTouch();
            AudioPlayer.playSound(Game.clickSound, 1, 0);
            if (Game.rewardOffer.isAvailable()) {
                // pendingMode gets the session's elapsed time and switchPending is raised before
                // claim() is called on the offer.
                Game.pendingMode = GameSession.getElapsedTime();
                Game.switchPending = true;
                Game.rewardOffer.claim();
            }
        }
        // Close button, x 154..324, y 499..553; clearing visible is what hides the shop.
        if (Game.touchState == 5 && Game.touchX > 153 && Game.touchX < 325 && Game.touchY > 498 && Game.touchY < 554) {
            GestureTracker.resetTouch();
            self().visible = false;
            AudioPlayer.playSound(Game.clickSound, 1, 0);
        }
        return 0;
    }
}
