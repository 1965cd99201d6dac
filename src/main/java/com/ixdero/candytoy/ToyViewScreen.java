/*
 * Reveals a newly won toy and lets the player start its matching mini-game. enterViewing() resets
 * everything to phase 0. The next update() bursts 100 stars, calls Game.nextRound() and moves to
 * phase 1. The update after that runs the reveal once: it picks selectedIndex, bumps toyCounts,
 * may unlock a page, plays a sound and shows the panel. Later updates handle dragging the toy, a
 * tap that toggles mode, and the play button, which sets GameScreen.state from selectedIndex.
 * render() reads the same fields, plus many static Game fields that both methods share.
 */
package com.ixdero.candytoy;

import com.ixdero.candytoy.lookup.ToyTypeLookup;

class ToyViewScreen {

    /**
     * 1 draws the toy at scale 1 with the info panel; 2 draws it at scale 2 with no panel. A tap
     * on the toy cycles 1, 2, 1.
     */
    int mode = 0;
    float bobOffset = 0.0F;
    float bobSpeed = 0.0F;
    /**
     * 0 means the star burst is still due; 1 means the reveal is done or running and input is
     * live.
     */
    int phase = 0;
    boolean showPanel = false;
    /**
     * Makes the reveal block in update() run exactly once; it is cleared as soon as that block
     * starts.
     */
    boolean pendingReveal = false;
    /**
     * Set by the reveal to 0..5. It chooses the candy or toy badge, the play button image and
     * which mini-game opens.
     */
    int selectedIndex = 0;
    ParticleEmitter stars = new ParticleEmitter().self();
    Sprite newToyImage = null;
    Sprite newCandyImage = null;
    /**
     * Only slots 0 and 1 are loaded. Index 0 uses slot 0, and indexes 1 to 5 all use slot 1.
     */
    Sprite[] playImages = new Sprite[10];
    SoundClip newToySound = null;
    SoundClip newCandySound = null;
    /**
     * scale and pulse move in opposite directions between about 1.0 and 1.1, so the play button
     * seems to breathe.
     */
    float scale = 1.0F;
    float scaleStep = 0.005F;
    float pulse = 1.1F;
    float pulseStep = 0.005F;
    /**
     * Offset of the dragged toy from its resting spot; in mode 1 it shrinks back to zero.
     */
    int dragOffsetX = 0;
    int dragOffsetY = 0;
    /**
     * Offset captured while the finger is up, so a new drag continues from it.
     */
    int savedX = 0;
    int savedY = 0;

    public final ToyViewScreen init() {
        return this;
    }

    /**
     * Sets phase 0 and pendingReveal, so the next two update() calls replay the burst and the
     * reveal. Channel 5 is stopped because the newToy and newCandy sounds play on it.
     */
    public final void enterViewing() {
        this.mode = 1;
        this.bobOffset = 0.0F;
        this.bobSpeed = 1.0F;
        this.phase = 0;
        this.showPanel = false;
        this.pendingReveal = true;
        AudioPlayer.stopChannel(5);
        Game.setScreenName("Viewing");
    }

    /**
     * Must run before render() and update(); until it has run, the images and sounds are null.
     */
    public final int loadAssets() {
        // Star particles fade by 0.01 and fall by 0.005 per update.
        stars.decay = 0.01F;
        stars.gravity = 0.005F;
        stars.loadTexture("star.png");
        this.newToyImage = GraphicsUtil.loadImage("newToy.png", 1, 1);
        this.newCandyImage = GraphicsUtil.loadImage("newCandy.png", 1, 1);
        this.playImages[0] = GraphicsUtil.loadImage("playtoy0.png", 1, 1);
        this.playImages[1] = GraphicsUtil.loadImage("playtoy1.png", 1, 1);
        this.newToySound = AudioPlayer.loadSound("newToy.ogg");
        this.newCandySound = AudioPlayer.loadSound("newCandy.ogg");
        return 0;
    }

    public final int render() {
        GraphicsUtil.setAlpha(1.0F);
        GraphicsUtil.setColor(166.0F, 106.0F, 204.0F);
        GraphicsUtil.fillRect(0.0F, 0.0F, 480.0F, 800.0F);
        GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
        GraphicsUtil.drawImageTransformed(Game.backgroundImage, 0.0F, 0.0F, 0.0F, 2.0F, 2.0F, 0);
        GraphicsUtil.setAlpha(1.0F);
        GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
        if (this.mode == 1) {
            // The toy sits at 240 + dragOffsetX across and 350 + dragOffsetY + bobOffset down, so
            // it drifts up and down by about 11 pixels.
            GraphicsUtil.drawImageTransformed(Game.currentToyImage, this.dragOffsetX + 240, this.dragOffsetY + 110 + this.bobOffset + 240.0F, 0.0F, 1.0F, 1.0F, 0);
            if (this.showPanel) {
                GraphicsUtil.setAlpha(1.0F);
                // The badge appears only when coinMode is 1: newCandy for index 0, newToy for any
                // other.
                if (Game.coinMode == 1) {
                    GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                    if (this.selectedIndex == 0) {
                        GraphicsUtil.drawImage(this.newCandyImage, 369.0F, 207.0F, 0);
                    } else {
                        GraphicsUtil.drawImage(this.newToyImage, 369.0F, 207.0F, 0);
                    }
                }
                int reward = Game.xpRewards[Game.rewardIndex];
                // This works out to Game.lastReward. If that is below 1, for example before any
                // reveal, the raw reward is shown with a "+ " prefix instead.
                int shownXp = reward - (reward - Game.lastReward);
                String text = String.valueOf(shownXp);
                if (shownXp < 1) {
                    text = "+ " + String.valueOf(Game.xpRewards[Game.rewardIndex]);
                }
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                // This first black pass also returns the text width. The red box is then centred
                // on x 243 from that width (width 120 gives x 183) and drawn over the text, so the
                // text is drawn again on top of it.
                int width = Game.textFont.drawText(text + "xp", 243, 503, 2, 400, 0);
                GraphicsUtil.setColor(255.0F, 0.0F, 0.0F);
                GraphicsUtil.fillRect(243 - width / 2, 443.0F, width, 70.0F);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.textFont.drawText(text + "xp", 243, 503, 2, 400, 0);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                Game.textFont.drawText(text + "xp", 240, 500, 2, 400, 0);
                // Toy file name without its 4-character extension, underscores shown as spaces
                String name = Game.toyNames[Game.rewardIndex];
                String label = GeneralUtils.replaceAll(GeneralUtils.substringRange(name, 0, name.length() - 4), "_", " ");
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.textFont.drawText(label, 243, 203, 2, 400, 0);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                Game.textFont.drawText(label, 240, 200, 2, 400, 0);
            }
        } else if (this.mode == 2) {
            // showPanel is cleared here, so going back to mode 1 hides the panel until another
            // reveal.
            GraphicsUtil.drawImageTransformed(Game.currentToyImage, this.dragOffsetX + 240, this.dragOffsetY + 110 + this.bobOffset + 240.0F, 0.0F, 2.0F, 2.0F, 0);
            this.showPanel = false;
        }
        if (this.mode == 1) {
            GraphicsUtil.setAlpha(1.0F);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            // Any selectedIndex outside 0..5 draws no play button.
            if (this.selectedIndex == 0) {
                GraphicsUtil.drawImageTransformed(this.playImages[0], 245.0F, 562.0F, 0.0F, this.scale, this.pulse, 0);
            } else if (this.selectedIndex == 1) {
                GraphicsUtil.drawImageTransformed(this.playImages[1], 245.0F, 562.0F, 0.0F, this.scale, this.pulse, 0);
            } else if (this.selectedIndex == 2) {
                GraphicsUtil.drawImageTransformed(this.playImages[1], 245.0F, 562.0F, 0.0F, this.scale, this.pulse, 0);
            } else if (this.selectedIndex == 3) {
                GraphicsUtil.drawImageTransformed(this.playImages[1], 245.0F, 562.0F, 0.0F, this.scale, this.pulse, 0);
            } else if (this.selectedIndex == 4) {
                GraphicsUtil.drawImageTransformed(this.playImages[1], 245.0F, 562.0F, 0.0F, this.scale, this.pulse, 0);
            } else if (this.selectedIndex == 5) {
                GraphicsUtil.drawImageTransformed(this.playImages[1], 245.0F, 562.0F, 0.0F, this.scale, this.pulse, 0);
            }
        }
        if (this.mode == 1) {
            GraphicsUtil.setAlpha(0.5F);
            GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
            // A half-transparent black strip is drawn in mode 1 only.
            GraphicsUtil.fillRect(58.0F, 616.0F, 368.0F, 50.0F);
        }
        // Stars are drawn last so they sit above everything else.
        this.stars.draw();
        return 0;
    }

    public final int update() {
        this.bobOffset += this.bobSpeed;
        this.scale += this.scaleStep;
        this.pulse -= this.pulseStep;
        // Each step is reversed once the value passes 1.1 or drops below 1.0. A value can
        // overshoot by one step before it turns back.
        if (this.scale > 1.1F || this.scale < 1.0F) {
            this.scaleStep *= -1.0F;
        }
        if (this.pulse > 1.1F || this.pulse < 1.0F) {
            this.pulseStep *= -1.0F;
        }
        // Speed flips when the offset hits 11 or -11, so it swings between those two values.
        if (this.bobOffset > 10.0F) {
            this.bobSpeed = -1.0F;
        }
        if (this.bobOffset < -10.0F) {
            this.bobSpeed = 1.0F;
        }
        if (this.mode == 1) {
            // The drag eases back by truncating to int; 10 becomes 8, 6, 4, 3, 2, 1, then 0.
            this.dragOffsetX = (int) (this.dragOffsetX * 0.8F);
            this.dragOffsetY = (int) (this.dragOffsetY * 0.8F);
        }
        if (this.phase == 0) {
            this.pendingReveal = true;
            // 100 particles are scattered, each offset by 20 across and 130 down from the random
            // value.
            for (int particle = 1; particle <= 100; ++particle) {
                this.stars.emit((int) (RandomUtils.nextFloatScaled(440.0F) + 20.0F), (int) (RandomUtils.nextFloatScaled(440.0F) + 130.0F));
            }
            this.phase = 1;
            Game.nextRound();
            Game.menuState = 1;
            // Runs once per entry, while phase is still 0, so the round advances only one time per
            // reveal.
            Game.showHint(246, 337, 1500, 6);
        } else if (this.phase == 1) {
            if (this.pendingReveal) {
                this.pendingReveal = false;
                // The last digit of the reward value selects the toy type
                String rewardText = String.valueOf(Game.xpRewards[Game.rewardIndex]);
                this.selectedIndex = ToyTypeLookup.lookup(GeneralUtils.substringFrom(rewardText, rewardText.length() - 1).trim());
                Game.lastReward = Game.xpRewards[Game.rewardIndex];
                // Reward divided by 80 gives the level, with 1 as the floor; 200 gives 2, and 50
                // gives 0, which is raised to 1.
                Game.rewardLevel = Game.lastReward / 80;
                if (Game.rewardLevel < 1) {
                    Game.rewardLevel = 1;
                }
                // The count is increased before the page check, so the toy just won counts towards
                // completing its page.
                Game.toyCounts[Game.rewardIndex] += 1;
                int count = 0;
                // A page is six slots, page*6 to page*6+5. When all six have a count above 0, the
                // next page unlocks, so toyCounts must reach that page's sixth slot.
                for (int i = Game.page * 6; i <= Game.page * 6 + 5; ++i) {
                    if (Game.toyCounts[i] > 0) {
                        count += 1;
                    }
                }
                if (count == 6) {
                    Game.page += 1;
                    Game.pageUnlocked = true;
                }
                // A reveal sound plays only when coinMode is 1 and sound is on; candy, index 0,
                // gets its own clip.
                if (Game.coinMode == 1) {
                    if (this.selectedIndex != 0) {
                        if (Game.soundEnabled) {
                            AudioPlayer.playSound(this.newToySound, 5, 0);
                        }
                    } else if (Game.soundEnabled) {
                        AudioPlayer.playSound(this.newCandySound, 5, 0);
                    }
                }
                this.showPanel = true;
                Game.updateProgress();
            }
            if (Game.touchDown) {
                // The drag offset is the saved offset plus the start point minus the finger
                // position. With saved 0, a start of 200 and a finger at 230, the result is -30,
                // so the toy moves against the finger.
                this.dragOffsetX = this.savedX + (Game.dragStartX - Game.touchX);
                this.dragOffsetY = this.savedY + (Game.dragStartY - Game.touchY);
            } else {
                // While the finger is up, the saved offset follows the easing offset, so the next
                // drag starts from where the toy is.
                this.savedX = this.dragOffsetX;
                this.savedY = this.dragOffsetY;
            }
            // Taps are ignored while LevelScreen.visible is set.
            if (!LevelScreen.visible) {
                // Play button hit box: x 127..356, y 525..586.
                if (Game.touchState == 5 && Game.touchX > 126 && Game.touchX < 357 && Game.touchY > 524 && Game.touchY < 587) {
                    GestureTracker.resetTouch();
                    // Each branch prepares its screen, then sets GameScreen.state: 4 candy, 5
                    // catch, 6 fire, 7 driving, 8 surfing, 9 memory. The current toy image is
                    // handed over only to the candy and catch screens.
                    if (this.selectedIndex == 0) {
                        EatCandyScreen.candyImage = Game.currentToyImage;
                        EatCandyScreen.reset();
                        GameScreen.state = 4;
                        if (Game.soundEnabled) {
                            AudioPlayer.playSound(Game.clickSound, 1, 0);
                        }
                    } else if (this.selectedIndex == 1) {
                        CatchToyScreen.pointerImage = Game.currentToyImage;
                        CatchToyScreen.reset();
                        GameScreen.state = 5;
                        if (Game.soundEnabled) {
                            AudioPlayer.playSound(Game.clickSound, 1, 0);
                        }
                    } else if (this.selectedIndex == 2) {
                        FireToyScreen.initLevel();
                        GameScreen.state = 6;
                        if (Game.soundEnabled) {
                            AudioPlayer.playSound(Game.clickSound, 1, 0);
                        }
                    } else if (this.selectedIndex == 3) {
                        DrivingCarScreen.initLevel();
                        GameScreen.state = 7;
                        if (Game.soundEnabled) {
                            AudioPlayer.playSound(Game.clickSound, 1, 0);
                        }
                    } else if (this.selectedIndex == 4) {
                        SurfingScreen.setupLevel();
                        GameScreen.state = 8;
                        if (Game.soundEnabled) {
                            AudioPlayer.playSound(Game.clickSound, 1, 0);
                        }
                    } else if (this.selectedIndex == 5) {
                        MemoryGame.setupBoard();
                        GameScreen.state = 9;
                        if (Game.soundEnabled) {
                            AudioPlayer.playSound(Game.clickSound, 1, 0);
                        }
                    }
                }
                // Toy hit box: x 72..414, y 178..518; it does not overlap the play button.
                if (Game.touchState == 5 && Game.touchX > 71 && Game.touchX < 415 && Game.touchY > 177 && Game.touchY < 519) {
                    GestureTracker.resetTouch();
                    this.mode += 1;
                    if (this.mode > 2) {
                        this.mode = 1;
                    }
                    this.showPanel = false;
                    if (Game.soundEnabled) {
                        AudioPlayer.playSound(Game.backSound, 1, 0);
                    }
                }
            }
        }
        // Stars update in every phase, so the burst keeps moving after the reveal.
        this.stars.update();
        return 0;
    }

    public final void dispose() {
        // Clears the star emitter's particles.
        this.stars.clear();
    }
}
