/*
 * Runs a lane-dodging mini-game: the car sits in one of four 120-px lanes, each lane holds one toy
 * driven by its own update, and a tap left or right of the car's lane shifts it one lane. The
 * static initLevel resets a round and loads ten toy sprites, loadAssets loads sounds and
 * per-instance images, and each frame update advances the phase while draw renders it. Phase 1
 * waits for a tap, phase 2 plays until a toy reports a collision or 20 toys have passed, and phase
 * 3 scores once and passes to phase 4, the results. Most state is static; score, coins, roadSprite
 * and resultPanel belong to the instance.
 */
package com.ixdero.candytoy;

import com.ixdero.candytoy.lookup.ToyTypeLookup;

class DrivingCarScreen {
    Sprite roadSprite = null;
    /**
     * Vertical offset of the lane lines; while moving, draw steps it -24, -16, -8, 0 and back to
     * -24, a four-frame cycle.
     */
    static int roadY;
    static int laneWidth;
    /**
     * 0 during reset, 1 title, 2 driving, 3 for the single update that scores, 4 results.
     */
    static int phase;
    static Label messageBox;
    static int toyCount;
    static FlyingEnemy[] toys;
    static Sprite seruanSprite;
    static Sprite carSprite;
    /**
     * Car lane 0..3, clamped in update; the car is drawn at x = laneIndex * 120 + 20. initLevel
     * leaves it unchanged, so a round starts in the previous round's lane.
     */
    static int laneIndex;
    static int toysPassed;
    static boolean hit;
    static SoundClip drivingSound;
    static SoundClip carSound;
    static boolean moving;
    /**
     * -1 until a toy's update reports a collision; draw then puts a red circle on that toy.
     */
    static int hitIndex;
    ResultPanel resultPanel = new ResultPanel().self();
    /**
     * Written in update's phase 3 block and read by draw from phase 3 on; initLevel does not clear
     * them.
     */
    int score = 0;
    int coins = 0;
    static SoundClip eightSound;
    static SoundClip fourSound;
    static SoundClip goodSound;
    static SoundClip veryGoodSound;
    /**
     * Highest filled slot of toySprites; initLevel loads slots 0 through 9.
     */
    static int lastIndex;
    static Sprite startSprite;
    static Sprite[] toySprites;
    /**
     * Set by initLevel and cleared by the next draw, which on that call only runs drawIntro.
     */
    static boolean firstFrame;

    /**
     * Resets static round state. Before it runs, toys needs at least four slots, toySprites at
     * least ten, and messageBox must exist. It does not reset laneIndex or moving.
     */
    public static void initLevel() {
        carSprite = GraphicsUtil.loadImage("PlayCar.png", 1, Sprite.WRAP_MODE);
        int index = 0;
        toysPassed = 0;
        int spriteIndex = -1;
        hitIndex = -1;
        hit = false;
        phase = 0;
        roadY = -24;
        messageBox.noop();
        messageBox.setText("Don't hit any toy..", 480, 15);
        messageBox.state = 1;
        phase = 1;
        toyCount = 4;
        AudioPlayer.playSound(drivingSound, 5, 0);
        // 480 / 4 = 120 px, the same lane width that update's tap test and the car position
        // assume.
        laneWidth = 480 / toyCount;

        for (index = 0; index <= toyCount - 1; ++index) {
            toys[index] = (new FlyingEnemy()).self();
            // Centres each toy in its lane: index 1 gives 120 + 60 = 180.
            toys[index].x = laneWidth * index + laneWidth / 2;
            toys[index].speed = (int)RandomUtils.nextFloatScaled(3.0F) + 2;
            toys[index].difficulty = 2.0F;
            toys[index].scale = 1.0F / (float)toyCount;
            // Half a lane, 60 px, which is also the radius of the red marker draw puts on a hit
            // toy.
            toys[index].hitRadius = laneWidth / 2;
        }

        lastIndex = 9;
        startSprite = GraphicsUtil.loadImage(Game.toyImageNames[Game.rewardIndex], 1, 1);

        // Picks random toy indices until ten type-3 toys are found; the same toy can be picked and
        // loaded more than once, and the loop ends only when spriteIndex reaches lastIndex.
        do {
            int toyIndex = (int)RandomUtils.nextFloatScaled(97.0F);
            String toyName = String.valueOf(Game.toyNames[toyIndex]);
            String typeCode = GeneralUtils.substringFrom(toyName, toyName.length() - 1).trim();
            if (ToyTypeLookup.lookup(typeCode) == 3) {
                ++spriteIndex;
                toySprites[spriteIndex] = GraphicsUtil.loadImage(Game.toyImageNames[toyIndex], 1, 1);
            }
        } while (spriteIndex != lastIndex);

        firstFrame = true;  // the first frame only draws the loaded sprites
        Game.setScreenName("Driving Car");
    }

    public final DrivingCarScreen getScreen() {
        return this;
    }

    public final int loadAssets() {
        eightSound = AudioPlayer.loadSound("8.ogg");
        fourSound = AudioPlayer.loadSound("4.ogg");
        roadSprite = GraphicsUtil.loadImage("roadline.png", 1, Sprite.WRAP_MODE);
        drivingSound = AudioPlayer.loadSound("driveCarefuly.ogg");
        goodSound = AudioPlayer.loadSound("youGood.ogg");
        veryGoodSound = AudioPlayer.loadSound("youVeryGoodDriver.ogg");
        resultPanel.load();
        carSound = AudioPlayer.loadSound("car.ogg");
        seruanSprite = GraphicsUtil.loadImage("seruan.png", 1, 1);
        return 0;
    }

    public final int draw() {
        if (firstFrame) {
            drawIntro();
            firstFrame = false;
        } else
        {
        GraphicsUtil.setColor(30.0F, 30.0F, 40.0F);
        GraphicsUtil.fillRect(0.0F, 0.0F, 480.0F, 800.0F);
        GraphicsUtil.setAlpha(0.5F);
        GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
        // The road scrolls 8 px per drawn frame only while moving; update sets moving on leaving
        // phase 1 and clears it on a hit or at 20 passed.
        if (moving) {
            roadY += 8;
            if (roadY > 0) {
                roadY = -24;
            }
        }

        // Five lane lines at x 3, 120, 240, 360 and 474, the borders of the four 120-px lanes.
        GraphicsUtil.drawImage(roadSprite, 3.0F, (float)roadY, 0);
        GraphicsUtil.drawImage(roadSprite, 120.0F, (float)roadY, 0);
        GraphicsUtil.drawImage(roadSprite, 240.0F, (float)roadY, 0);
        GraphicsUtil.drawImage(roadSprite, 360.0F, (float)roadY, 0);
        GraphicsUtil.drawImage(roadSprite, 474.0F, (float)roadY, 0);
        GraphicsUtil.setAlpha(1.0F);
        if (DrivingCarScreen.phase == 1) {
            GraphicsUtil.setColor(0.0F, 255.0F, 255.0F);
            Game.bigLabel.drawText("DRIVING", 240, 300, 2, 800, 0);
            Game.bigLabel.drawText("GAME", 240, 360, 2, 800, 0);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            // Car x by lane: lane 2 gives 2 * 120 + 20 = 260.
            GraphicsUtil.drawImageTransformed(carSprite, (float)(laneIndex * 120 + 20), 510.0F, 0.0F, 0.5F, 0.5F, 0);
        }

        int i;
        if (DrivingCarScreen.phase == 2) {
            for (i = 0; i <= toyCount - 1; ++i) {
                toys[i].draw();
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                if (i == hitIndex) {
                    GraphicsUtil.setAlpha(0.5F);
                    GraphicsUtil.setColor(255.0F, 0.0F, 0.0F);
                    GraphicsUtil.fillCircle((float)toys[i].x, (float)toys[i].y, (float)toys[i].hitRadius);
                }
            }

            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            GraphicsUtil.drawImageTransformed(carSprite, (float)(laneIndex * 120 + 20), 510.0F, 0.0F, 0.5F, 0.5F, 0);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            GraphicsUtil.drawImageTransformed(carSprite, 210.0F, (float)(Game.hudY + 5), 0.0F, 0.25F, 0.25F, 0);
            // Each count is drawn twice, black 5 px lower-right and then white, giving a drop
            // shadow; the result labels use a 3 px offset the same way.
            Game.titleLabel.drawText("Total", 230, Game.hudY + 30, 2, 800, 0);
            GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
            Game.smallLabel.drawText(String.valueOf(toysPassed), 235, Game.hudY + 80, 2, 800, 0);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            Game.smallLabel.drawText(String.valueOf(toysPassed), 230, Game.hudY + 75, 2, 800, 0);
        }

        if (DrivingCarScreen.phase >= 3) {
            // update clamps toysPassed to 20 when it is reached, so this branch is the win screen;
            // otherwise a collision ended the round.
            if (toysPassed >= 20) {
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                resultPanel.draw();
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                GraphicsUtil.drawImageTransformed(carSprite, (float)(laneIndex * 120 + 20), 510.0F, 0.0F, 0.5F, 0.5F, 0);
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.bigLabel.drawText("YOU", 237, 297, 2, 800, 0);
                Game.bigLabel.drawText("WIN", 237, 357, 2, 800, 0);
                GraphicsUtil.setColor(255.0F, 255.0F, 0.0F);
                Game.bigLabel.drawText("YOU", 240, 300, 2, 800, 0);
                Game.bigLabel.drawText("WIN", 240, 360, 2, 800, 0);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.smallLabel.drawText("You a very good driver", 237, 407, 2, 800, 0);
                GraphicsUtil.setColor(0.0F, 255.0F, 0.0F);
                Game.smallLabel.drawText("You a very good driver", 240, 410, 2, 800, 0);
            } else {
                for (i = 0; i <= toyCount - 1; ++i) {
                    toys[i].draw();
                    GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                    GraphicsUtil.drawImageTransformed(carSprite, (float)(laneIndex * 120 + 20), 510.0F, 0.0F, 0.5F, 0.5F, 0);
                    if (i == hitIndex) {
                        GraphicsUtil.setAlpha(0.5F);
                        GraphicsUtil.setColor(255.0F, 0.0F, 0.0F);
                        GraphicsUtil.fillCircle((float)toys[i].x, (float)toys[i].y, (float)toys[i].hitRadius);
                    }
                }

                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
                GraphicsUtil.drawImage(roadSprite, 0.0F, 620.0F, 0);
                GraphicsUtil.setAlpha(1.0F);
                GraphicsUtil.setColor(255.0F, 0.0F, 0.0F);
                // score / 10 recovers toysPassed, since phase 3 set score = toysPassed * 10.
                Game.bigLabel.drawText("" + String.valueOf(score / 10), 240, 360, 2, 800, 0);
                GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
                Game.smallLabel.drawText("You pass " + String.valueOf(score / 10) + " toys", 237, 407, 2, 800, 0);
                GraphicsUtil.setColor(255.0F, 0.0F, 255.0F);
                Game.smallLabel.drawText("You pass " + String.valueOf(score / 10) + " toys", 240, 410, 2, 800, 0);
            }

            GraphicsUtil.setColor(0.0F, 0.0F, 0.0F);
            Game.smallLabel.drawText("Win XP: " + String.valueOf(score), 237, 467, 2, 800, 0);
            Game.smallLabel.drawText("FreeCoin: " + String.valueOf(coins) + "%", 237, 517, 2, 800, 0);
            GraphicsUtil.setColor(255.0F, 255.0F, 255.0F);
            Game.smallLabel.drawText("Win XP: " + String.valueOf(score), 240, 470, 2, 800, 0);
            Game.smallLabel.drawText("FreeCoin: " + String.valueOf(coins) + "%", 240, 520, 2, 800, 0);
        }
        } // end else firstFrame
        messageBox.draw();
        return 0;
    }

    /**
     * Phase blocks are tested in order in one call, so a switch to phase 2 or 3 is handled in the
     * same update; phase 3 becomes 4 before draw runs, and draw sees score already set.
     */
    public final int update() {
        if (DrivingCarScreen.phase == 1) {
            if (Game.touchState == 5) {
                GestureTracker.resetTouch();
                messageBox.state = 2;
                phase = 2;
                AudioPlayer.playSound(carSound, 4, 1);
            }

            // A touch above sets messageBox.state to 2, so this branch also runs on that same update.
            // It is the only place that sets moving.
            if (messageBox.state == 2) {
                phase = 2;
                AudioPlayer.playSound(carSound, 4, 1);
                moving = true;
            }
        }

        if (DrivingCarScreen.phase == 2) {
            // Each tap moves one lane: with laneIndex 2 (x 240..360), a tap at x 100 moves to lane
            // 1 and a tap at x 400 to lane 3.
            if (Game.touchState == 5 && Game.pointerX < laneIndex * 120) {
                --laneIndex;
                if (laneIndex < 0) {
                    laneIndex = 0;
                }
            }

            if (Game.touchState == 5 && Game.pointerX > laneIndex * 120 + 120) {
                ++laneIndex;
                if (laneIndex > 3) {
                    laneIndex = 3;
                }
            }

            // All toys are checked even after a hit, so with two hits in one update hitIndex keeps
            // the later index.
            for (int i = 0; i <= toyCount - 1; ++i) {
                if (toys[i].update() == 1) {
                    GestureTracker.resetTouch();
                    AudioPlayer.playSound(fourSound, 3, 0);
                    hit = true;
                    hitIndex = i;
                    phase = 3;
                    moving = false;
                }
            }

            if (toysPassed >= 20) {
                GestureTracker.resetTouch();
                toysPassed = 20;
                phase = 3;
                moving = false;
            }
        }

        // Runs once per round: it sets phase 4 first, so later updates skip this block.
        if (DrivingCarScreen.phase == 3) {
            AudioPlayer.stopChannel(4);
            phase = 4;
            if (toysPassed >= 20) {
                score = toysPassed * 10;
                Game.totalXp += score;
                coins = 40;
                Game.freeCoin += (float)coins;
                AudioPlayer.playSound(veryGoodSound, 5, 0);
            } else {
                score = toysPassed * 10;
                Game.totalXp += score;
                // coins equals toysPassed: 7 toys give score 70 and 7 coins, while a win gives a
                // flat 40 coins for 200 XP.
                coins = score / 10;
                Game.freeCoin += (float)coins;
                // No praise sound when nothing was passed.
                if (score != 0) {
                    AudioPlayer.playSound(goodSound, 5, 0);
                }
                Game.logEvent("ACTION","Driving Car", String.valueOf(toysPassed));
            }
            Game.logEvent("ACTION","Driving Car","Finish");
        }

        messageBox.noop2();
        // Runs on every update from phase 3 on, stopping channel 4 each time.
        if (DrivingCarScreen.phase >= 3) {
            AudioPlayer.stopChannel(4);
            resultPanel.update();
        }

        return 0;
    }

    // Draws every loaded sprite at a tiny scale
    public final void drawIntro() {
        GraphicsUtil.drawImageTransformed(DrivingCarScreen.startSprite, 0.0F, 0.0F, 0.0F, 0.01F, 0.01F, 0);
        // Reads slots 0..lastIndex, so it needs the ten sprites loaded by initLevel.
        for (int i = 0; i <= DrivingCarScreen.lastIndex; i++) {
            GraphicsUtil.drawImageTransformed(DrivingCarScreen.toySprites[i], 0.0F, 0.0F, 0.0F, 0.01F, 0.01F, 0);
        }
    }
}
