/*
 * Turns touch 0, read once per update call, into gesture codes: holding records a trail of points
 * and can report a swipe mid-drag, releasing reports the direction from press start to last held
 * position, and the following idle updates let a flick decay and report it again. Each call
 * depends on the startPos, curPos, lastPos, trail and velocity left by the previous one.
 */
package com.ixdero.candytoy;

class GestureTracker {

    boolean pressed;
    boolean swiping;
    int[] startPos;
    int[] prevStartPos;
    int[] curPos;
    int[] lastPos;
    float velocity;
    int trailX;
    int trailY;
    int[] anchor;
    /**
     * Points of the current press, oldest first; a position is appended only when it differs from
     * the newest point.
     */
    int[][] trail;
    int startFrame;
    int startTick;
    float flickTimer;
    int swipeAge;
    int swipeDelta;
    int minSwipeLength;
    /**
     * Velocity set on release; friction halves it each idle update to 1, 0.5, 0.25, 0.125, then 0.
     */
    float flickFactor;
    int targetX;
    int targetY;
    float prevVelocity;
    float friction;

    GestureTracker() {
        this.pressed = false;
        this.swiping = false;
        this.startPos = new int[2];
        this.prevStartPos = new int[2];
        this.curPos = new int[2];
        this.lastPos = new int[2];
        this.velocity = 0.0f;
        this.trailX = 0;
        this.trailY = 0;
        this.anchor = new int[2];
        this.trail = new int[0][];
        this.startFrame = 0;
        this.startTick = 0;
        this.flickTimer = 0.0f;
        this.swipeAge = 0;
        this.swipeDelta = 0;
        this.minSwipeLength = 20;
        this.flickFactor = 2;
        this.targetX = 0;
        this.targetY = 0;
        this.prevVelocity = 0.0f;
        this.friction = 0.5f;
    }



    public GestureTracker self() {
        return this;
    }


    /**
     * Distance from anchor to the newest trail point, truncated; fewer than two points gives 0.
     * anchor moves on each mid-drag swipe, so this measures only the motion since then.
     */
    public int getSwipeLength() {
        if (GeneralUtils.length(this.trail) < 2) {
            return 0;
        }
        float dx = (float) (this.anchor[0]
                - this.trail[GeneralUtils.length(this.trail) - 1][0]);
        float dy = (float) (this.anchor[1]
                - this.trail[GeneralUtils.length(this.trail) - 1][1]);
        return (int) (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Sets Game's touch coordinates to -1, touchState to 0 and both flags to false, consuming the
     * current touch.
     */
    static public void resetTouch() {
        Game.touchX = -1;
        Game.touchY = -1;
        Game.dragStartX = -1;
        Game.dragStartY = -1;
        Game.touchState = 0;
        Game.swiped = false;
        Game.touchActive = false;
    }


    /**
     * Returns 0 for nothing, classifySwipe's 0 to 5 on release, direction plus 5 (6 to 9) during a
     * flick, and direction plus 9 (10 to 13) for a mid-drag swipe.
     */
    public int update() {
        if (TouchInput.isTouchDown(0) == 1) {
            if (this.pressed != true) {
                this.swiping = true;
                this.pressed = true;
                Game.touchActive = true;

                this.prevStartPos[0] = this.startPos[0];
                this.prevStartPos[1] = this.startPos[1];
                this.lastPos[0] = this.curPos[0];
                this.lastPos[1] = this.curPos[1];

                this.startPos[0] = (int) Game.readX(true);
                this.startPos[1] = (int) Game.readY(true);
                // A release on the next update compares against this gesture, not the last one.
                this.curPos[0] = this.startPos[0];
                this.curPos[1] = this.startPos[1];
                this.swipeAge = 0;

                this.velocity = 0.0f;
                this.trailX = this.startPos[0];
                this.trailY = this.startPos[1];

                this.anchor[0] = this.trailX;
                this.anchor[1] = this.trailY;

                this.trail = (int[][]) GeneralUtils.resizeArray(this.trail, 1, int[].class);
                // trail[0] is the startPos array itself, not a copy.
                this.trail[0] = this.startPos;

                this.startFrame = GameSession.getElapsedTime();
                this.startTick = this.startFrame;
                this.flickTimer = 0.0f;
            } else {
                this.curPos[0] = (int) Game.readX(true);
                this.curPos[1] = (int) Game.readY(true);

                this.swipeAge = GameSession.getElapsedTime() - this.startFrame;
                this.swipeDelta = GameSession.getElapsedTime() - this.startTick;

                float touchX = Game.readX(true);
                int previousX = this.trail[GeneralUtils.length(this.trail) - 1][0];
                if (!(touchX == previousX
                        && Game.readY(true)
                                == this.trail[GeneralUtils.length(this.trail) - 1][1])) {
                    this.trail = (int[][]) GeneralUtils.resizeArray(this.trail,
                            GeneralUtils.length(this.trail) + 1, int[].class);
                    this.trail[GeneralUtils.length(this.trail) - 1] = new int[]{(int) Game.readX(true),
                            (int) Game.readY(true)};
                }

                this.velocity = 0.0f;
                this.trailX = this.curPos[0];
                this.trailY = this.curPos[1];

                // Checked only once the trail holds more than 20 distinct points, comparing anchor
                // with curPos.
                if (GeneralUtils.length(this.trail) > 20) {
                    float threshold = 0.15f;
                    int dir = classifySwipe(this.anchor, this.curPos, threshold);
                    if (dir > 0 && dir < 5 && getSwipeLength() > this.minSwipeLength) {
                        Game.touchActive = false;
                        this.anchor[0] = this.curPos[0];
                        this.anchor[1] = this.curPos[1];
                        return dir + 9;
                    }
                }

                // Reached only when no swipe was reported, so swipeDelta is the time since the
                // previous held update.
                this.startTick = GameSession.getElapsedTime();
            }
        } else if (this.pressed) {
            float threshold = 0.15f;
            int dir = classifySwipe(this.startPos, this.curPos, threshold);

            this.pressed = false;
            Game.touchActive = false;
            this.velocity = this.flickFactor;

            // Picks the trail point fifth from the end, or index 0 with fewer than five points: 12
            // points give index 7, 3 points give 0.
            int nearestIndex = GeneralUtils.length(this.trail) - 2 > -1 ? GeneralUtils.length(this.trail) - 2 : 0;
            nearestIndex = GeneralUtils.length(this.trail) - 3 > -1 ? GeneralUtils.length(this.trail) - 3
                    : nearestIndex;
            nearestIndex = GeneralUtils.length(this.trail) - 4 > -1 ? GeneralUtils.length(this.trail) - 4
                    : nearestIndex;
            nearestIndex = GeneralUtils.length(this.trail) - 5 > -1 ? GeneralUtils.length(this.trail) - 5
                    : nearestIndex;

            this.targetX = this.trail[nearestIndex][0];
            this.targetY = this.trail[nearestIndex][1];

            this.lastPos[0] = this.curPos[0];
            this.lastPos[1] = this.curPos[1];

            return dir;
        } else {
            this.prevVelocity = this.velocity;
            this.velocity *= this.friction;
            if (this.velocity < 0.1f) {
                this.velocity = 0.0f;
            }

            if (this.velocity > 0.0f) {
                this.flickTimer += this.velocity;
                // flickTimer is not reset after a report, so a directional release reports on all
                // four decaying updates; otherwise it resets to 0 and the remaining 0.5, 0.25 and
                // 0.125 never add up to 1.
                if (this.flickTimer >= 1.0f) {
                    float threshold = 0.15f;
                    int dir = classifySwipe(this.startPos, this.curPos, threshold);
                    if (dir > 0 && dir < 5) {
                        // Extrapolates beyond the release point, away from the target: lastX 100,
                        // targetX 80 and velocity 1 give 100 - (-20) * (2 - 1) = 120.
                        this.trailX = (int) (getLastX() - (this.targetX - getLastX()) * (this.flickFactor - this.velocity));
                        this.trailY = (int) (getLastY() - (this.targetY - getLastY()) * (this.flickFactor - this.velocity));
                        return dir + 5;
                    }
                    this.flickTimer = 0.0f;
                }
            } else {
                this.swiping = false;
                this.targetX = 0;
                this.targetY = 0;
            }
        }

        return 0;
    }


    public int getLastX() {
        return this.lastPos[0];
    }


    public int getLastY() {
        return this.lastPos[1];
    }


    public int getStartX() {
        return this.startPos[0];
    }


    public int getStartY() {
        return this.startPos[1];
    }


    public int getPointerX() {
        return this.curPos[0];
    }


    public int getPointerY() {
        return this.curPos[1];
    }


    public int getPointerYAlt() {
        return this.curPos[1];
    }


    /**
     * dot is just the normalized dx, as the reference axis is 0 degrees. A move under 50 with
     * swipeAge below 1000 gives 5; |dx| under threshold is vertical, 1 for negative dy else 2;
     * |dx| above 1 - threshold is horizontal, 3 for negative dx else 4; a 45-degree move, |dx|
     * near 0.71, gives 0.
     */
    public int classifySwipe(int[] startP, int[] endP, float threshold) {
        float dx = (float) (endP[0] - startP[0]);
        float dy = (float) (endP[1] - startP[1]);
        float mag = (float) Math.sqrt(dx * dx + dy * dy);
        dx /= mag;
        dy /= mag;
        float cosDeg = (float) Math.cos(GeneralUtils.degToRad * 0.0f);
        float sinDeg = (float) Math.sin(GeneralUtils.degToRad * 0.0f);
        float dot = cosDeg * dx + sinDeg * dy;
        // A zero-length move makes dx and dy NaN; past this test every comparison on NaN is false,
        // so the result is 0.
        if (this.swipeAge < 1000 && mag < 50.0f) {
            return 5;
        }
        if (MathUtils.abs(dot) < threshold) {
            if (dy < 0.0f) {
                return 1;
            }
            return 2;
        }
        if (MathUtils.abs(dot) > 1 - threshold) {
            if (dx < 0.0f) {
                return 3;
            }
            return 4;
        }
        return 0;
    }

}
