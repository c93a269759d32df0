package com.solneza.armada;

import android.media.MediaPlayer;

import com.ads.promo.PlayServicesHelper;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * The level result (screen state 31), drawn by GameEngine. States: 20 fade in over the game,
 * 21 stars one by one, 22 the stamp, 1 input, 10 fade out to the level list.
 * GameEngine loads the textures: labels[0] and [1] are the back label and its pressed
 * label, [2] to [4] the score, coins and time labels, [5] the seconds mark after the time.
 */
public final class BattleScreen {
    GameEngine engine;
    Texture panelImage;
    Texture titleImage;
    Texture resultLabel;
    Texture buttonImage;
    Texture buttonDownImage;
    Texture starFull;
    Texture starEmpty;
    Texture[] labels = new Texture[6];
    Texture digitFont;

    int state;
    int timer;
    boolean showStars;
    int starCount;
    int starIndex;
    float[] starX = {120, 240, 360};
    float[] starY = {370, 350, 370};
    float[] starScale = {0.8f, 1.0f, 0.8f};

    public BattleScreen(GameEngine engine) {
        this.engine = engine;
        this.digitFont = TextureLoader.load("mzly.png");
    }

    public final void show(boolean won) {
        state = 20;
        timer = 0;
        starIndex = 0;
        showStars = false;

        if (GameEngine.soundEnabled) {
            if (GameEngine.gameMusic.isPlaying()) {
                GameEngine.gameMusic.pause();
            }
            if (GameEngine.bossMusic.isPlaying()) {
                GameEngine.bossMusic.pause();
            }
            MediaPlayer music = won ? GameEngine.winMusic : GameEngine.lostMusic;
            music.seekTo(0);
            music.start();
        }

        if (won) {
            // The star count is the lives left, at most 3.
            starCount = Math.min(GameScene.lives, 3);
            // A win opens the next level; level 7 is the last.
            if (GameScene.level < 7) {
                // Needs GameScene.level to be at least 1, or the index is -1.
                LevelScreen.unlocked[GameScene.level - 1] = true;
            }
        }
        else {
            starCount = 0;
        }
        // The coins of the level are saved whatever its outcome.
        GameFlags.save();
        PlayServicesHelper.showPopup();

        engine.screenState = GameEngine.SCREEN_LEVEL_RESULT;
    }

    public final void update() {
        // The start screen keeps updating under the result.
        engine.startScreen.update();

        switch (state) {
        case 20:
            // The result is a menu screen for MID's pause and resume: GameScene's update that showed
            // it set the game music stage after show().
            GameEngine.musicStage = 1;
            // Fades in over 10 ticks.
            timer++;
            if (timer >= 10) {
                timer = 0;
                state = 21;
            }
            break;
        case 21:
            // Each star lands when timer reaches 10; state 21 is left in the same update that
            // brings starIndex to 3, so it never draws with starIndex out of the star arrays.
            timer++;
            if (timer >= 10) {
                GameEngine.playEvent(7);
                timer = 0;
                starIndex++;
                if (starIndex >= 3) {
                    state = 22;
                }
            }
            break;
        case 22:
            timer++;
            // The stamp holds 5 ticks, then the stars are drawn full and input opens.
            if (timer >= 5) {
                timer = 0;
                showStars = true;
                state = 1;
            }
            break;
        case 1:
            // In state 1, timer is 0 while waiting for input. A touch sets it to 4; those ticks
            // show the pressed button, then state 10 fades out over 10 ticks.
            if (timer > 0) {
                timer--;

                if (timer <= 0) {
                    timer = 10;
                    state = 10;
                }
            }
            break;
        case 10:
            timer--;
            if (timer <= 0) {
                // The game textures are released only here, once the fade-out ends.
                engine.gameScene.releaseTextures();
                if (GameEngine.soundEnabled) {
                    if (GameEngine.winMusic.isPlaying()) {
                        GameEngine.winMusic.pause();
                    }
                    if (GameEngine.lostMusic.isPlaying()) {
                        GameEngine.lostMusic.pause();
                    }
                    GameEngine.menuMusic.start();
                }
                GameEngine.musicStage = 1;
                engine.levelScreen.open();
            }
            break;
        }
    }

    public final void onTouch(float touchX, float touchY) {
        switch (state) {
        case 1:
            // A nonzero timer means a press is already counting down, so further touches are
            // ignored.
            if (timer == 0) {
                // The back button is the bottom-left corner: y over 700 and x under 240.
                if (touchY > 700 && touchX < 240) {
                    timer = 4;

                    GameEngine.playEvent(1);
                }
            }
            break;
        }
    }

    public final void drawContent(int alpha) {
        // White with the alpha in the low byte.
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        DrawUtil.draw(panelImage, 240 - panelImage.size.width / 2.0f, 120, col);
        DrawUtil.draw(titleImage, 240 - titleImage.size.width / 2.0f, 140, col);

        DrawUtil.draw(labels[2], 80, 460, col);
        DrawUtil.drawNumber(digitFont, 380, 464, GameScene.score, col);
        DrawUtil.draw(labels[3], 80, 510, col);
        DrawUtil.drawNumber(digitFont, 380, 514, (int) engine.gameScene.levelCoins, col);
        DrawUtil.draw(labels[4], 80, 560, col);
        // The time is truncated to whole units. labels[5] is drawn just after it.
        DrawUtil.drawNumber(digitFont, 380, 564, (int) (engine.gameScene.endTime - engine.gameScene.startTime), col);
        DrawUtil.draw(labels[5], 384, 564, col);

        DrawUtil.draw(labels[0], 80, 717, col);

        if (timer > 0 && state == 1) {
            // The pressed glow fades with the countdown: timer 4 gives 255, timer 2 gives 135,
            // timer 1 gives 75. It is then scaled by the screen's fade alpha.
            sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(buttonDownImage, 42, 697, 0xFFFFFF00 | sub);
            // The button is a left half at x 42 plus a mirrored copy from x 120, 78 wide; 42 + 78
            // = 120, so the halves meet.
            DrawUtil.drawFlipped(buttonDownImage, 120, 697, 78, 0xFFFFFF00 | sub);
            DrawUtil.draw(labels[1], 59, 681, 0xFFFFFF00 | sub);
        }
        else {
            DrawUtil.draw(buttonImage, 42, 697, col);
            DrawUtil.drawFlipped(buttonImage, 120, 697, 78, col);
        }
    }
}
