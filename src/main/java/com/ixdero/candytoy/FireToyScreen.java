/*
 * Runs a shooting mini-game: one toy sits at a random height, a tap fires a bullet up a fixed
 * column, and a bullet that meets the toy inside that column makes it explode and respawn with a
 * higher difficulty. The static initLevel resets a round and loads ten toy sprites, loadAssets
 * loads sounds and images, and each frame update runs the phase logic while draw renders it.
 * Bullet movement and the end of a shot happen in draw, so update's hit test depends on the draws
 * between updates. Phase 2 ends at 15 hits or when a toy's update returns 1; phase 3 scores once
 * and passes to phase 4.
 */
package com.ixdero.candytoy;

import com.ixdero.candytoy.lookup.ToyTypeLookup;

class FireToyScreen {

    /**
     * meriamSprite at x 342 and the bullet at x 352 lie inside the 290..380 band that update uses
     * as the firing column.
     */
    Sprite meriamSprite = null;
    Sprite bulletSprite = null;
    ResultPanel resultPanel = new ResultPanel().self();
    static int phase;
    static Label messageBox;
    static int toyCount;
    static int slotWidth;
    static FireToy[] toys;
    /**
     * Bullet height, reset to 660 for each shot and reduced in draw, not update, while shotFired
     * holds.
     */
    static int bulletY;
    static Sprite backgroundSprite;
    /**
     * Background offset, reduced by 5 per update in phase 2 and reset to 0 once it drops below
     * -480.
     */
    static int scrollX;
    static Sprite boomSprite;
    /**
     * hitting marks a running explosion; hitTimer rises 0.2 per update, selects the boom frame,
     * and ends the explosion once it passes 4.0, about 20 updates later.
     */
    static boolean hitting;
    static float hitTimer;
    static SoundClip boomSound;
    static SoundClip fireSound;
    static SoundClip eightSound;
    static SoundClip fourSound;
    static int hitIndex;
    static Sprite wallSprite;
    /**
     * True while a bullet is in flight; a tap fires only when it is false.
     */
    static boolean shotFired;
    /**
     * Toys destroyed this round, capped at 15, which ends the round as a win.
     */
    static int toysHit;
    static boolean toyHitFlag;
    static SoundClip letsFireSound;
    static SoundClip niceShotSound;
    static SoundClip youFireSound;
    static Sprite seruanSprite;
    static int lastIndex;
    static Sprite startSprite;
    static Sprite[] toySprites;
    static boolean firstFrame;
    /**
     * Pixels the bullet climbs per drawn frame for each toy in draw's loop.
     */
    static int bulletSpeed;

    /**
     * Per-instance results set in phase 3 and shown by draw from then on; initLevel does not clear
     * them.
     */
    int winXp = 0;
    int freeCoin = 0;

    /**
     * Resets a round. Before this runs, toys must hold toyCount entries, toySprites must hold
     * lastIndex+1 entries, and messageBox must exist.
     */
    public static void initLevel() {
        int index = 0;
        scrollX = 0;
        toysHit = 0;
        int spriteIndex = -1;
        hitIndex = -1;
        toyHitFlag = false;
        phase = 0;
        messageBox.noop();
        messageBox.setText("Fire all toys ..", 480, 15);
        messageBox.state = 1;
        phase = 1;
        // One toy per round, so slotWidth is 480 and each toy's hitRadius is 240.
        toyCount = 1;
        shotFired = false;
        bulletY = 660;
        hitting = false;
        hitTimer = 0.0F;
        // Random for each round and truncated to int.
        bulletSpeed = (int)RandomUtils.nextFloatInRange(25.0F, 40.0F);
        if (toyCount > 5) {
            toyCount = 5;
        }

        slotWidth = 480 / toyCount;
        AudioPlayer.playSound(letsFireSound, 5, 0);

        for (index = 0; index <= toyCount - 1; ++index) {
            toys[index] = (new FireToy()).self();
            // Toy height is hudY + 120 plus a random offset scaled by 350 - hudY; the same formula
            // is used when the toy respawns.
            toys[index].y = (int)((float)(Game.hudY + 120) + RandomUtils.nextFloatScaled((float)(350 - Game.hudY)));
            // count feeds the right-edge clamp that update applies during an explosion.
            toys[index].count = (int)RandomUtils.nextFloatScaled(2.0F) + 1;
            toys[index].difficulty = 2.0F;
            toys[index].scale = 0.25F;
            toys[index].hitRadius = slotWidth / 2;
        }

        lastIndex = 9;
        startSprite = GraphicsUtil.loadImage(Game.toyImageNames[Game.rewardIndex], 1, 1);

        // Picks random toy indices until ten type-2 toys are loaded; the same toy can be picked
        // more than once.
        do {
            int toyIndex = (int)RandomUtils.nextFloatScaled(97.0F);
            String toyName = String.valueOf(Game.toyNames[toyIndex]);
            String typeCode = GeneralUtils.substringFrom(toyName, toyName.length() - 1).trim();
            if (ToyTypeLookup.lookup(typeCode) == 2) {
                ++spriteIndex;
                toySprites[spriteIndex] = GraphicsUtil.loadImage(Game.toyImageNames[toyIndex], 1, 1);
            }
        } while (spriteIndex != lastIndex);

        firstFrame = true;  // the first frame only draws the loaded sprites
        Game.setScreenName("Fire Toy");
    }

    public final FireToyScreen getScreen() {
        return this;
    }

    public final int loadAssets() {
        boomSound = AudioPlayer.loadSound("boom.ogg");
        fireSound = AudioPlayer.loadSound("fire.ogg");
        eightSound = AudioPlayer.loadSound("8.ogg");
        fourSound = AudioPlayer.loadSound("4.ogg");
        meriamSprite = GraphicsUtil.loadImage("meriam.png", 1, 1);
        bulletSprite = GraphicsUtil.loadImage("pelurumeriam.png", 1, 1);
        boomSprite = GraphicsUtil.loadImage("boom.png", 4, 1);
        backgroundSprite = GraphicsUtil.loadImage("bgGame2a.jpg", 1, Sprite.WRAP_MODE);
        letsFireSound = AudioPlayer.loadSound("letsFireAllToy.ogg");
        niceShotSound = AudioPlayer.loadSound("niceShot.ogg");
        youFireSound = AudioPlayer.loadSound("youFireAllOffThem.ogg");
        seruanSprite = GraphicsUtil.loadImage("seruan.png", 1, 1);
        wallSprite = GraphicsUtil.loadImage("tembok.png", 1, Sprite.WRAP_MODE);
        resultPanel.load();
        return 0;
    }

    public final int draw() {
        // The first frame draws only the intro pass and the message box. The game scene starts on the
        // next frame.
        if (firstFrame) {
            drawIntro();
            firstFrame = false;
        } else
        {
        GraphicsUtil.setColor(166.0F, 106.0F, 204.0F);
        GraphicsUtil.fillRect(0.0F, 0.0F, 480.0F, 800.0F);
        GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
        // scrollX is used as the horizontal offset and runs from 0 to -480, so the copy 480 to the
        // right closes the gap. At -200 the copies sit at -200 and 280. Rows repeat every 270 px.
        GraphicsUtil.drawImage(backgroundSprite, (float)scrollX, 0.0F, 0);
        GraphicsUtil.drawImage(backgroundSprite, (float)(scrollX + 480), 0.0F, 0);
        GraphicsUtil.drawImage(backgroundSprite, (float)scrollX, 270.0F, 0);
        GraphicsUtil.drawImage(backgroundSprite, (float)(scrollX + 480), 270.0F, 0);
        GraphicsUtil.drawImage(backgroundSprite, (float)scrollX, 540.0F, 0);
        GraphicsUtil.drawImage(backgroundSprite, (float)(scrollX + 480), 540.0F, 0);
        // Phase 1 shows the title over the wall and meriamSprite.
        if (FireToyScreen.phase == 1) {
            GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
            Game.bigLabel.drawText("FIRE", 240, 300, 2, 800, 0);
            Game.bigLabel.drawText("GAME", 240, 360, 2, 800, 0);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            GraphicsUtil.drawImage(wallSprite, 0.0F, 620.0F, 0);
            GraphicsUtil.drawImage(meriamSprite, 342.0F, 624.0F, 0);
        }

        int i;
        if (FireToyScreen.phase == 2) {
            for (i = 0; i <= toyCount - 1; ++i) {
                toys[i].draw();
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                if (shotFired) {
                    // This sits inside the toy loop, so the bullet climbs bulletSpeed × toyCount per
                    // frame.
                    bulletY -= bulletSpeed;
                    // The shot ends when the bullet leaves the top or an explosion is running.
                    // Clearing shotFired here lets update accept the next tap and keeps its hit
                    // test from restarting hitTimer on later updates.
                    if (bulletY < 0 || hitting) {
                        shotFired = false;
                    }

                    GraphicsUtil.drawImage(bulletSprite, 352.0F, (float)bulletY, 0);
                }

                if (hitting) {
                    // The boom frame follows hitTimer: a value of 1.4 gives frame 1 of the
                    // four-frame sprite loaded in loadAssets.
                    GraphicsUtil.drawImage(boomSprite, (float)toys[i].x, (float)toys[i].y, (int)hitTimer);
                }

                if (i == hitIndex) {
                    GraphicsUtil.setAlpha(0.5F);
                    GraphicsUtil.setColor(255.0F, 0.0F, 0.0F);
                    // The marker radius is a quarter of hitRadius: 240 / 4 = 60 px.
                    GraphicsUtil.fillCircle((float)toys[i].x, (float)toys[i].y, (float)(toys[i].hitRadius / 4));
                }
            }

            GraphicsUtil.drawImage(wallSprite, 0.0F, 620.0F, 0);
            GraphicsUtil.drawImage(meriamSprite, 342.0F, 624.0F, 0);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            GraphicsUtil.drawImageTransformed(boomSprite, 230.0F, (float)(Game.hudY + 52), 0.0F, 0.5F, 0.5F, 1);
            GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
            Game.titleLabel.drawText("Total", 230, Game.hudY + 30, 2, 800, 0);
            GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
            // The destroyed-toy counter is drawn black and then teal 5 px up-left, giving a
            // shadow.
            Game.smallLabel.drawText(String.valueOf(toysHit), 235, Game.hudY + 80, 2, 800, 0);
            GraphicsUtil.setColor(0.0F, 150.0F, 150.0F);
            Game.smallLabel.drawText(String.valueOf(toysHit), 230, Game.hudY + 75, 2, 800, 0);
        }

        if (FireToyScreen.phase >= 3) {
            // update caps toysHit at 15 when it is reached, so this branch is the win screen;
            // otherwise a toy's update ended the round.
            if (toysHit >= 15) {
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                resultPanel.draw();
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.bigLabel.drawText("YOU", 237, 297, 2, 800, 0);
                Game.bigLabel.drawText("WIN", 237, 357, 2, 800, 0);
                GraphicsUtil.setColor(255.0F, 255.0F, 0.0F);
                Game.bigLabel.drawText("YOU", 240, 300, 2, 800, 0);
                Game.bigLabel.drawText("WIN", 240, 360, 2, 800, 0);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.smallLabel.drawText("You shot all of them", 237, 407, 2, 800, 0);
                GraphicsUtil.setColor(0.0F, 255.0F, 0.0F);
                Game.smallLabel.drawText("You shot all of them", 240, 410, 2, 800, 0);
            } else {
                for (i = 0; i <= toyCount - 1; ++i) {
                    toys[i].draw();
                    if (i == hitIndex) {
                        GraphicsUtil.setAlpha(0.5F);
                        GraphicsUtil.setColor(255.0F, 0.0F, 0.0F);
                        GraphicsUtil.fillCircle((float)toys[i].x, (float)toys[i].y, (float)(toys[i].hitRadius / 4));
                    }
                }

                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                GraphicsUtil.drawImageTransformed(boomSprite, 240.0F, 300.0F, 0.0F, 1.0F, 1.0F, 1);
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                // winXp / 10 recovers toysHit, since phase 3 set winXp = toysHit * 10.
                Game.bigLabel.drawText("" + String.valueOf(winXp / 10), 240, 360, 2, 800, 0);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.smallLabel.drawText("You shot " + String.valueOf(winXp / 10) + " toy/s", 237, 407, 2, 800, 0);
                GraphicsUtil.setColor(255.0F, 0.0F, 255.0F);
                Game.smallLabel.drawText("You shot " + String.valueOf(winXp / 10) + " toy/s", 240, 410, 2, 800, 0);
            }

            GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
            Game.smallLabel.drawText("Win XP: " + String.valueOf(winXp), 237, 467, 2, 800, 0);
            Game.smallLabel.drawText("FreeCoin: " + String.valueOf(freeCoin) + "%", 237, 517, 2, 800, 0);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            Game.smallLabel.drawText("Win XP: " + String.valueOf(winXp), 240, 470, 2, 800, 0);
            Game.smallLabel.drawText("FreeCoin: " + String.valueOf(freeCoin) + "%", 240, 520, 2, 800, 0);
        }
        } // else firstFrame
        messageBox.draw();
        return 0;
    }

    /**
     * Phase blocks run in order in one call, so a switch to phase 2 or 3 is handled in the same
     * update, and phase 3 turns into 4 before draw can see it.
     */
    public final int update() {
        int i;
        if (FireToyScreen.phase == 1) {
            if (Game.touchState == 5) {
                GestureTracker.resetTouch();
                messageBox.state = 2;
                phase = 2;
            }

            if (messageBox.state == 2) {
                phase = 2;
            }
        }

        if (FireToyScreen.phase == 2) {
            // The background drifts 5 px per update; at -485 it passes -480 and jumps back to 0.
            scrollX -= 5;
            if (scrollX < -480) {
                scrollX = 0;
            }

            // A tap fires only when no bullet is in flight; the bullet restarts at 660, below the
            // wall drawn at 620.
            if (Game.touchState == 5 && !shotFired) {
                shotFired = true;
                bulletY = 660;
                AudioPlayer.playSound(fireSound, 0, 0);
            }

            for (i = 0; i <= toyCount - 1; ++i) {
                // Hit window: the bullet must be within hitRadius * scale of the toy's y, and the
                // toy's x strictly between 290 and 380. With 240 * 0.25 = 60, a toy at y 300 is
                // hit by bullet heights 241 to 359.
                if (shotFired && bulletY > toys[i].y - toys[i].hitRadius * toys[i].scale && bulletY < toys[i].y + toys[i].hitRadius * toys[i].scale && toys[i].x > 290 && toys[i].x < 380) {
                    hitting = true;
                    hitTimer = 0.0F;
                    AudioPlayer.playSound(boomSound, 0, 0);
                }

                if (hitting) {
                    hitTimer += 0.2F;
                    // While the toy explodes, an x past 459 - count is pulled back to 459 - 2 *
                    // count; with count 2, any x above 457 becomes 455.
                    if (toys[i].x > 459 - toys[i].count) {
                        toys[i].x = 459 - toys[i].count - toys[i].count;
                    }

                    // When the explosion ends the toy respawns at x -100 with state 0, a new
                    // height and a new count, and one more hit is counted.
                    if (hitTimer > 4.0F) {
                        hitting = false;
                        hitTimer = 0.0F;
                        toys[i].x = -100;
                        toys[i].state = 0;
                        // difficulty starts at 2.0, so successive hits raise it to 2.5 and then
                        // 3.0, where it stays.
                        toys[i].difficulty += 0.5F;
                        if (toys[i].difficulty > 3.0F) {
                            toys[i].difficulty = 3.0F;
                        }

                        // count is difficulty plus the integer part of nextFloatScaled(2.0F),
                        // truncated: 2.5 plus 1 gives 3.
                        toys[i].count = (int)(toys[i].difficulty + (float)((int)RandomUtils.nextFloatScaled(2.0F)));
                        toys[i].y = (int)((float)(Game.hudY + 120) + RandomUtils.nextFloatScaled((float)(350 - Game.hudY)));
                        ++toysHit;
                        // Reaching 15 clamps the count and ends play; the phase 3 block scores the
                        // round in this same update.
                        if (toysHit >= 15) {
                            GestureTracker.resetTouch();
                            toysHit = 15;
                            phase = 3;
                        }
                    }
                }

                // A toy update returning 1 ends the round as a loss; the remaining toys are still
                // checked.
                if (toys[i].update() == 1) {
                    GestureTracker.resetTouch();
                    AudioPlayer.playSound(fourSound, 3, 0);
                    toyHitFlag = true;
                    hitIndex = i;
                    phase = 3;
                }
            }
        }

        // Runs once, because phase becomes 4 before scoring. Coins equal toysHit, so 6 hits give
        // 60 XP and 6 coins, while a win gives a flat 40 coins for 150 XP.
        if (FireToyScreen.phase == 3) {
            phase = 4;
            if (toysHit >= 15) {
                winXp = toysHit * 10;
                Game.totalXp += winXp;
                freeCoin = 40;
                Game.freeCoin += (float)freeCoin;
                AudioPlayer.playSound(youFireSound, 5, 0);
            } else {
                winXp = toysHit * 10;
                Game.totalXp += winXp;
                freeCoin = winXp / 10;
                Game.freeCoin += (float)freeCoin;
                // No praise sound when nothing was hit.
                if (winXp != 0) {
                    AudioPlayer.playSound(niceShotSound, 5, 0);
                }
                Game.logEvent("ACTION","Fire toy", String.valueOf(toysHit));
            }
            Game.logEvent("ACTION","Fire toy", "Finish");
        }

        messageBox.noop2();
        // Runs on every update from phase 3 on, so the coins keep falling while the result shows.
        if (FireToyScreen.phase >= 3) {
            resultPanel.update();
        }

        return 0;
    }

    // Draws every loaded sprite at a tiny scale
    public final void drawIntro() {
        GraphicsUtil.drawImageTransformed(FireToyScreen.startSprite, 0.0F, 0.0F, 0.0F, 0.01F, 0.01F, 0);
        // Reads slots 0..lastIndex, so it needs the ten sprites loaded by initLevel.
        for (int i = 0; i <= FireToyScreen.lastIndex; i++) {
            GraphicsUtil.drawImageTransformed(FireToyScreen.toySprites[i], 0.0F, 0.0F, 0.0F, 0.01F, 0.01F, 0);
        }
    }
}
