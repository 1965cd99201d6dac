/*
 * Runs a 4 by 4 find-a-pair game driven by stage: setupBoard deals eight images as pairs and sets
 * stage 1, update advances stages from touches and timers, and render draws the current stage.
 * setupBoard writes into the grids loadAssets allocates, so loadAssets comes first. Board state is
 * static and shared by all instances; xpEarned and freeCoinPercent are per instance. Stage 2 turns
 * cards up by touch and checks each pair after a delay, stage 3 pays rewards once, and later
 * stages show the result.
 */
package com.ixdero.candytoy;

import com.ixdero.candytoy.lookup.ToyTypeLookup;

class MemoryGame {

	static Label hud;
    static Sprite cardBack;
	static int[][] cardGrid; // 4x4 board; each cell holds an index into cardImages
    /**
     * Toy index per card image, parallel to cardImages; after setupBoard slot 0 holds
     * Game.rewardIndex.
     */
    static int[] cardIds;
    static int pairsFound;
    /**
     * 1 is the intro, 2 is play, 3 is a one-update reward step, 4 and above show the result.
     */
    static int stage;
    /**
     * getElapsedMillis value when a card last turned up.
     */
    static int pairWaitTimer;
    static Sprite[] cardImages;
    /**
     * Highest used index in cardImages rather than a count: 7 covers images 0 to 7.
     */
    static int cardCount;
    /**
     * Set by setupBoard and cleared by the next render.
     */
    static boolean started;
    static int[][] matchedGrid; // 0 = face down, 1 = selected, 2 = matched
    ResultPanel resultPanel = new ResultPanel().self();
	int xpEarned;
	int freeCoinPercent;

	static SoundClip soundMatch;
	static SoundClip soundMiss;
	static SoundClip soundWin;
	static SoundClip soundBonus;
	static SoundClip soundStart;
	static SoundClip soundGood;
    
    /**
     * Only resets the per-instance reward figures; the board comes from loadAssets and setupBoard.
     */
    MemoryGame() {
        xpEarned = 0;
        freeCoinPercent = 0;
    }


    public MemoryGame self() {
        return this;
    }


    /**
     * Each call allocates fresh 4 by 4 grids, dropping any dealt board.
     */
    public int loadAssets() {
        this.resultPanel.load();
        this.cardBack = GraphicsUtil.loadImage("card.png", 1, Sprite.FLAG_LINEAR);
        this.cardGrid = ArrayUtils.newIntArray2D(4, 4);
        this.matchedGrid = ArrayUtils.newIntArray2D(4, 4);
        this.soundMatch = AudioPlayer.loadSound("8.ogg");
        this.soundMiss = AudioPlayer.loadSound("4.ogg");
        this.soundBonus = AudioPlayer.loadSound("yayy.ogg");
        this.soundStart = AudioPlayer.loadSound("findsamepicture.ogg");
        this.soundWin = AudioPlayer.loadSound("youfoundallpair.ogg");
        this.soundGood = AudioPlayer.loadSound("youGood.ogg");
        return 0;
    }


    public int render() {
        // The first render after setupBoard only draws the card images through drawIntro, then
        // clears the flag. Nothing else is drawn that frame except the HUD.
        if (this.started) {
            drawIntro();
            this.started = false;
        } else {
            // Layout assumes a 480 by 800 screen; the background image is drawn at double size.
            GraphicsUtil.setColor(166.0f, 106.0f, 204.0f);
            GraphicsUtil.fillRect(0.0f, 0.0f, 480.0f, 800.0f);

            GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
            GraphicsUtil.drawImageTransformed(Game.backgroundImage, 0.0f, 0.0f, 0.0f, 2.0f, 2.0f, 0);

            if (this.stage == 1) {
                GraphicsUtil.setColor(0.0f, 255.0f, 0.0f);
                Game.bigFont.drawText("FIND", 240, 300, 2, 800, 0);
                Game.bigFont.drawText("A PAIR", 240, 360, 2, 800, 0);
            }

            if (this.stage == 2) {
                GraphicsUtil.setAlpha(1.0f);

                GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                int _cellX = 0;
                while (_cellX <= 3) {
                    int _cellY = 0;
                    while (_cellY <= 3) {
                        // Grids are indexed [x][y]. A cell's image sits at x*100+95, y*120+212 at
                        // 0.2 scale; while the cell is 0 the card back covers it from x*100+47,
                        // y*120+157, the same origin and 100 by 120 cell that update uses for
                        // touches.
                        Sprite _cardImg = this.cardImages[this.cardGrid[_cellX][_cellY]];
                        GraphicsUtil.drawImageTransformed(_cardImg, _cellX * 100 + 95, _cellY * 120 + 212, 0.0f, 0.2f, 0.2f, 0);
                        if (this.matchedGrid[_cellX][_cellY] == 0) {
                            GraphicsUtil.drawImage(this.cardBack, _cellX * 100 + 47, _cellY * 120 + 157, 0);
                        }
                        _cellY++;
                    }
                    _cellX++;
                }

                GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                GraphicsUtil.drawImageTransformed(this.cardBack, 204.0f, Game.layoutY + 8, 0.0f, 0.5f, 0.5f, 0);
                Game.labelFont.drawText("Total", 230, Game.layoutY + 30, 2, 800, 0);

                // Drawn black 5 pixels right and down first, then white on top, as a shadow.
                GraphicsUtil.setColor(0.0f, 0.0f, 0.0f);
                Game.smallFont.drawText(String.valueOf(this.pairsFound), 235, Game.layoutY + 80, 2, 800, 0);

                GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                Game.smallFont.drawText(String.valueOf(this.pairsFound), 230, Game.layoutY + 75, 2, 800, 0);
            }

            if (this.stage >= 3) {
                // Eight pairs is the full 16-card board.
                if (this.pairsFound >= 8) {
                    GraphicsUtil.setAlpha(1.0f);
                    GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                    this.resultPanel.draw();

                    GraphicsUtil.setAlpha(1.0f);
                    GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                    int _cardX = 0;
                    while (_cardX <= 3) {
                        int _cardY = 0;
                        while (_cardY <= 3) {
                            Sprite _cardImg = this.cardImages[this.cardGrid[_cardX][_cardY]];
                            GraphicsUtil.drawImageTransformed(_cardImg, _cardX * 100 + 95, _cardY * 120 + 212, 0.0f, 0.2f, 0.2f, 0);
                            if (this.matchedGrid[_cardX][_cardY] == 0) {
                                GraphicsUtil.drawImage(this.cardBack, _cardX * 100 + 47, _cardY * 120 + 157, 0);
                            }
                            _cardY++;
                        }
                        _cardX++;
                    }

                    // "YOU WIN" large outlined text
                    GraphicsUtil.setAlpha(1.0f);
                    GraphicsUtil.setColor(0.0f, 0.0f, 0.0f);
                    Game.bigFont.drawText("YOU", 237, 297, 2, 800, 0);
                    Game.bigFont.drawText("WIN", 237, 357, 2, 800, 0);
                    GraphicsUtil.setColor(255.0f, 255.0f, 0.0f);
                    Game.bigFont.drawText("YOU", 240, 300, 2, 800, 0);
                    Game.bigFont.drawText("WIN", 240, 360, 2, 800, 0);

                    // "You find all of them"
                    GraphicsUtil.setColor(0.0f, 0.0f, 0.0f);
                    Game.smallFont.drawText("You find all of them", 237, 407, 2, 800, 0);
                    GraphicsUtil.setColor(0.0f, 255.0f, 0.0f);
                    Game.smallFont.drawText("You find all of them", 240, 410, 2, 800, 0);
                } else {
                    GraphicsUtil.setAlpha(1.0f);
                    GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                    GraphicsUtil.drawImage(this.cardBack, 184.0f, 238.0f, 0);

                    GraphicsUtil.setAlpha(1.0f);
                    GraphicsUtil.setColor(0.0f, 0.0f, 0.0f);
                    // xpEarned / 20 is pairsFound again, since the reward step sets xpEarned to
                    // pairsFound * 20.
                    Game.bigFont.drawText("" + String.valueOf(this.xpEarned / 20), 240, 360, 2, 800, 0);

                    GraphicsUtil.setColor(0.0f, 0.0f, 0.0f);
                    Game.smallFont.drawText("You find " + String.valueOf(this.xpEarned / 20) + " of them", 237, 407,
                        2, 800, 0);
                    GraphicsUtil.setColor(255.0f, 0.0f, 255.0f);
                    Game.smallFont.drawText("You find " + String.valueOf(this.xpEarned / 20) + " of them", 240, 410,
                        2, 800, 0);
                }

                // Win XP and FreeCoin stats
                GraphicsUtil.setColor(0.0f, 0.0f, 0.0f);
                Game.smallFont.drawText("Win XP: " + String.valueOf(this.xpEarned), 237, 467, 2, 800, 0);
                Game.smallFont.drawText("FreeCoin: " + String.valueOf(this.freeCoinPercent) + "%", 237, 517, 2, 800, 0);

                GraphicsUtil.setColor(255.0f, 255.0f, 255.0f);
                Game.smallFont.drawText("Win XP: " + String.valueOf(this.xpEarned), 240, 470, 2, 800, 0);
                Game.smallFont.drawText("FreeCoin: " + String.valueOf(this.freeCoinPercent) + "%", 240, 520, 2, 800, 0);
            }
        }

        // The HUD label is drawn last, over every stage including the intro frame.
        this.hud.draw();
        return 0;
    }


    /**
     * The stage blocks run in order in one call, so a stage set here is handled by the later
     * blocks at once; a touch leaving stage 1 is already cleared by resetTouch before the stage 2
     * block sees it.
     */
    public int update() {
        if (this.stage == 1) {
            if (Game.touchState == 5) {
                GestureTracker.resetTouch();
                this.hud.state = 2;
                this.stage = 2;
            }
            // Stage also follows hud.state whenever it is 2, whatever set it.
            if (this.hud.state == 2) {
                this.stage = 2;
            }
        }

        if (this.stage == 2) {
            // The touch loop does not raise this count, but its resetTouch sets touchState to 0 on
            // the first hit, so at most one card turns up per update.
            int _selectCount = 0;
            // Count currently selected cards
            int _cx = 0;
            while (_cx <= 3) {
                int _cy = 0;
                while (_cy <= 3) {
                    if (this.matchedGrid[_cx][_cy] == 1) {
                        _selectCount++;
                    }
                    _cy++;
                }
                _cx++;
            }

            // Process touch selection of at most 2 cards
            int _cellX = 0;
            while (_cellX <= 3) {
                int _cellY = 0;
                while (_cellY <= 3) {
                    // The hit test is strict on both edges, so a touch exactly on a cell border
                    // selects nothing.
                    if (_selectCount < 2 && Game.touchState == 5) {
                        int _touchX = Game.touchX;
                        if (_touchX > _cellX * 100 + 47 && _touchX < (_cellX + 1) * 100 + 47) {
                            int _touchY = Game.touchY;
                            if (_touchY > _cellY * 120 + 157 && _touchY < (_cellY + 1) * 120 + 157) {
                                GestureTracker.resetTouch();
                                // Tapping a card already up or matched only consumes the touch.
                                // Turning one up restarts pairWaitTimer, so the second card of a
                                // pair stays visible for 500 before the check.
                                if (this.matchedGrid[_cellX][_cellY] == 0) {
                                    this.matchedGrid[_cellX][_cellY] = 1;
                                    this.pairWaitTimer = Game.appBridge.getElapsedMillis();
                                }
                            }
                        }
                    }
                    _cellY++;
                }
                _cellX++;
            }

            // After 500ms delay, check if the two selected cards match
            if (Game.appBridge.getElapsedMillis() - this.pairWaitTimer > 500) {
                int _firstX = 0;
                int _firstY = 0;
                // The scan goes column by column: the first selected cell is remembered and the
                // second is compared with it by image index. With one card up nothing changes and
                // it stays up.
                int _selectedSlot = 0;
                // Find the two selected cards
                int _ax = 0;
                while (_ax <= 3) {
                    int _ay = 0;
                    while (_ay <= 3) {
                        if (this.matchedGrid[_ax][_ay] == 1) {
                            if (++_selectedSlot == 2) {
                                if (this.cardGrid[_ax][_ay] == this.cardGrid[_firstX][_firstY]) {
                                    this.matchedGrid[_ax][_ay] = 2;
                                    this.matchedGrid[_firstX][_firstY] = 2;
                                    this.pairsFound++;
                                    AudioPlayer.playSound(this.soundMatch, 3, 0);
                                    // Also plays the bonus sound when the pair's toy is
                                    // Game.rewardIndex, the toy setupBoard puts in image slot 0.
                                    if (this.cardIds[this.cardGrid[_ax][_ay]] == Game.rewardIndex) {
                                        AudioPlayer.playSound(this.soundBonus, 4, 0);
                                    }
                                } else {
                                    this.matchedGrid[_ax][_ay] = 0;
                                    this.matchedGrid[_firstX][_firstY] = 0;
                                    AudioPlayer.playSound(this.soundMiss, 3, 0);
                                }
                                _selectedSlot = -100;  // break
                            } else {
                                _firstX = _ax;
                                _firstY = _ay;
                            }
                        }
                        _ay++;
                        if (_selectedSlot == -100) {
                            break;
                        }
                    }
                    _ax++;
                    if (_selectedSlot == -100) {
                        break;
                    }
                }
            }

            // Check if all 16 cards are matched
            int _matchedCount = 0;
            // Count matched cards
            int _mx = 0;
            while (_mx <= 3) {
                int _my = 0;
                while (_my <= 3) {
                    if (this.matchedGrid[_mx][_my] == 2) {
                        _matchedCount++;
                        // Sixteen cells at 2 end play; -100 then exits both loops.
                        if (_matchedCount == 16) {
                            this.stage = 3;
                            _matchedCount = -100;  // break
                            break;
                        }
                    }
                    _my++;
                }
                if (_matchedCount == -100) {
                    break;
                }
                _mx++;
            }
        }

        // Stage moves to 4 straight away, so rewards reach Game.totalXp and Game.freeCoin once per
        // board. Eight pairs give 160 XP and 40 coins; fewer give pairsFound * 20 XP and
        // pairsFound coins, so 5 pairs give 100 XP and 5 coins, with the good sound only when XP
        // is not 0.
        if (this.stage == 3) {
            this.stage = 4;
            if (this.pairsFound >= 8) {
                this.xpEarned = this.pairsFound * 20;
                Game.totalXp += this.xpEarned;
                this.freeCoinPercent = 40;
                Game.freeCoin += (float) this.freeCoinPercent;
                AudioPlayer.playSound(this.soundWin, 5, 0);
            } else {
                this.xpEarned = this.pairsFound * 20;
                Game.totalXp += this.xpEarned;
                this.freeCoinPercent = this.xpEarned / 20;
                Game.freeCoin += (float) this.freeCoinPercent;
                if (this.xpEarned != 0) {
                    AudioPlayer.playSound(this.soundGood, 5, 0);
                }
                // Only the partial result logs the pair count, before the shared Finish event.
                Game.logEvent("ACTION", "Find Pair", String.valueOf(this.pairsFound));
            }
            Game.logEvent("ACTION", "Find Pair", "Finish");
        }

        this.hud.noop2();

        // This runs on every update while stage is 3 or more, so the coins keep falling.
        if (this.stage >= 3) {
            this.resultPanel.update();
        }

        return 0;
    }


    /**
     * cardImages and cardIds need at least 8 slots, as indices 0 to 7 are written; loadAssets must
     * have allocated the grids.
     */
    public static void setupBoard() {
        DebugLog.log(String.valueOf(Game.rewardIndex));
        cardCount = 7;
        cardImages[0] = GraphicsUtil.loadImage(
                Game.toyImageNames[Game.rewardIndex], 1, 1);
        cardIds[0] = Game.rewardIndex;

        int _addCount = 0;
        // Draws toy indices until seven more are accepted: the trimmed last character of the name
        // must map to 5 through ToyTypeLookup, and the index must be neither the reward nor any of
        // cardIds[0..7]. There is no other exit, so at least seven such toys must exist among
        // indices 0 to 96.
        do {
            // Truncation gives 0 to 96, so Game.toyNames and Game.toyImageNames need at least 97
            // entries.
            int _rnd = (int) RandomUtils.nextFloatScaled(97.0f);
            String _name = String
                    .valueOf(Game.toyNames[_rnd]);
            // Position of the last character, so substringFrom yields that one character, or an
            // empty string for an empty name.
            int _idx = _name.length() - 1;
            _idx = ToyTypeLookup.lookup(GeneralUtils.substringFrom(_name, _idx).trim());

            if (_idx == 5 && _rnd != Game.rewardIndex) {
                boolean _dup = false;
                int _i = 0;
                while (_i <= 7) {
                    if (cardIds[_i] == _rnd) {
                        _dup = true;
                    }
                    _i++;
                }
                if (_dup == false) {
                    _addCount++;
                    cardImages[_addCount] = GraphicsUtil
                            .loadImage(
                                    Game.toyImageNames[_rnd], 1, 1);
                    cardIds[_addCount] = _rnd;
                }
            }
        } while (_addCount != cardCount);

        // Every cell starts at 0, which also serves as the empty marker for the placement passes.
        int _i = 0;
        int _j = 0;
        while (_i <= 3) {
            _j = 0;
            while (_j <= 3) {
                cardGrid[_i][_j] = 0;
                _j++;
            }
            _i++;
        }

        // Two passes each put images 0 to 7 into random empty cells, retrying until one is hit;
        // nextFloatInRange(0, 3.99) truncates to 0 to 3. Placing image 0 writes 0 into a cell
        // still at 0 and changes nothing, so 14 cells end with images 1 to 7 twice and the 2 cells
        // left at 0 form image 0's pair, the reward toy.
        _i = 0;
        while (_i <= 7) {
            boolean _done = false;
            do {
                int _ri = (int) RandomUtils.nextFloatInRange(0, 3.99f);
                int _rj = (int) RandomUtils.nextFloatInRange(0, 3.99f);
                if (cardGrid[_ri][_rj] == 0) {
                    cardGrid[_ri][_rj] = _i;
                    _done = true;
                }
            } while (_done == false);
            _i++;
        }

        _i = 0;
        while (_i <= 7) {
            boolean _done = false;
            do {
                int _ri = (int) RandomUtils.nextFloatInRange(0, 3.99f);
                int _rj = (int) RandomUtils.nextFloatInRange(0, 3.99f);
                if (cardGrid[_ri][_rj] == 0) {
                    cardGrid[_ri][_rj] = _i;
                    _done = true;
                }
            } while (_done == false);
            _i++;
        }

        // Every card starts face down.
        _i = 0;
        while (_i <= 3) {
            _j = 0;
            while (_j <= 3) {
                matchedGrid[_i][_j] = 0;
                _j++;
            }
            _i++;
        }

        pairsFound = 0;
        hud.noop();
        hud.setText("Find their pair..", 480, 15);
        hud.state = 1;
        stage = 1;
        AudioPlayer.playSound(soundStart, 3, 0);
        // Makes the next render call drawIntro.
        started = true;
        Game.setScreenName("Find Pair");
    }


    /**
     * Draws images 0 through cardCount, all eight after setupBoard, at 1% scale at the origin.
     */
    public void drawIntro() {
        for (int i = 0; i <= this.cardCount; i++) {
            GraphicsUtil.drawImageTransformed(this.cardImages[i], 0, 0, 0, 0.01f, 0.01f, 0);
        }
    }

}
