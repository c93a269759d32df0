/*
 * Runs level select as a small state machine: state 0 fades the content in over ten updates, state
 * 1 takes input, and state 10 fades out over ten updates before entering the main menu (mode 0) or
 * opening the ship select (mode 1). A touch in the card band starts a drag that moves scrollX;
 * onTouchUp then snaps to the nearest level or, for a tap, picks the card under the finger. The
 * chosen level is written to GameScene.level only when a run is started.
 */
package com.solneza.armada;

import com.engine.core.SpriteBatch;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * Level select: levels 1..7 side by side, dragged sideways; a tap without a drag picks one.
 */
public final class LevelScreen {
    GameEngine game;
    Texture cardImage;
    Texture lockImage;
    Texture digitFont;
    Texture[] buttons = new Texture[2];

    /** Entry i opens level i + 2; level 1 is always open. */
    public static boolean[] unlocked = new boolean[6];
    /** Entry i switches hint i off (read by GameEngine.updateHint). */
    public static boolean[] hintOff = new boolean[3];

    int state;
    int timer;
    int mode;
    int level;
    /**
     * alpha pulses between 50 and 255 in steps of 10 and only dims the frame glow; it is separate
     * from the fade alpha passed to drawLevels.
     */
    int alpha;
    int alphaStep;

    // The row is scrolled by scrollX; level n sits at x 90 + (n - 1) * 320 - scrollX.
    float scrollX;
    float downX;
    float lastX;
    boolean touching;
    boolean dragged;

    public LevelScreen(GameEngine game) {
        this.game = game;
    }

    public final void load() {
        cardImage = TextureLoader.load("ui/level_card.png");
        lockImage = TextureLoader.load("ui/level_lock.png");
        digitFont = TextureLoader.load("ui/level_digits.png");
        buttons[0] = TextureLoader.load("indo/ynuqgtp.png");
        buttons[1] = TextureLoader.load("indo/2qyrln3.png");
    }

    public final void open() {
        state = 0;
        timer = 0;
        mode = 0;
        alpha = 255;
        alphaStep = 10;
        level = GameScene.level;
        // Starting scrollX on the current level's target opens the row on that card without a
        // glide; level 3 gives 640.
        scrollX = (level - 1) * 320;
        touching = false;

        game.screenState = GameEngine.SCREEN_LEVEL_SELECT;
    }

    public final void update() {
        game.startScreen.update();

        alpha += alphaStep;
        if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        }
        else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }

        // Without a finger on it the row glides to the chosen level.
        if (!touching) {
            // Each update closes a third of the gap: a 300-pixel gap shrinks to 200, then about
            // 133.
            scrollX += ((level - 1) * 320 - scrollX) / 3;
        }

        switch (state) {
        case 0:
            timer++;
            if (timer >= 10) {
                timer = 0;
                state = 1;
            }
            break;
        case 1:
            // A press sets timer to 4; the mode it chose takes effect only when this countdown
            // reaches zero.
            if (timer > 0) {
                timer--;

                if (timer <= 0) {
                    if (mode == 1) {
                        // A new run starts on the chosen level.
                        GameScene.level = level;
                        // The reset runs only for mode 1, after the level is written, so the back
                        // button leaves GameScene untouched.
                        GameScene.resetScoreAndLives();
                    }
                    timer = 10;
                    state = 10;
                }
            }
            break;
        case 10:
            timer--;
            if (timer <= 0) {
                switch (mode) {
                case 0:
                    game.startScreen.enter();
                    break;
                case 1:
                    game.settingsScreen.open();
                    break;
                }
            }
            break;
        }
    }

    public final void onTouchEvent(float touchX, float touchY) {
        switch (state) {
        case 1:
            // Presses count only in state 1 with no countdown running, so a second tap cannot
            // change mode mid-press.
            if (timer == 0) {
                if (touchY > 700 && touchX < 240) {
                    mode = 0;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (touchY > 180 && touchY < 580) {
                    touching = true;
                    dragged = false;
                    downX = touchX;
                    lastX = touchX;
                }
            }
            break;
        }
    }

    public final void onDrag(float touchX) {
        if (touching) {
            scrollX -= touchX - lastX;
            lastX = touchX;
            // Once the finger has moved more than 20 pixels from the press point the touch stays a
            // drag, even if the finger comes back.
            if (Math.abs(touchX - downX) > 20) {
                dragged = true;
            }
        }
    }

    public final void onTouchUp() {
        if (!touching) {
            return;
        }
        touching = false;

        if (dragged) {
            // Example: scrollX 700 gives 700 / 320 = 2.19, rounded to 2, so level 3; the clamp
            // puts overscroll at either end on level 1 or 7.
            level = Math.round(scrollX / 320) + 1;
            if (level < 1) {
                level = 1;
            }
            else if (level > 7) {
                level = 7;
            }
            return;
        }

        // A tap: the card under the finger, if any (cards are 300 wide, 320 apart).
        float at = downX + scrollX - 90;
        // Example: downX 200 with scrollX 320 gives at 430 and tapped 2, and 430 - 320 = 110 lies
        // inside that card; a point 310 into a slot falls in the 20-pixel gap and is ignored.
        int tapped = (int) Math.floor(at / 320) + 1;
        if (tapped < 1 || tapped > 7 || at - (tapped - 1) * 320 >= 300) {
            return;
        }
        // level is set before the lock check, so a locked card also becomes the chosen level.
        level = tapped;
        if (level == 1 || unlocked[level - 2]) {
            mode = 1;
            timer = 4;
        }
        else {
            game.stageScreen.enter(0, GameEngine.SCREEN_LEVEL_SELECT);
        }
        GameEngine.playEvent(1);
    }

    public final void draw() {
        game.startScreen.drawBackground(255);
        game.startScreen.drawFrames(255);
        switch (state) {
        case 0:
        case 10:
            // timer 0 gives 5 and timer 10 gives 255, so the content rises in state 0 and falls as
            // state 10 counts down.
            drawLevels(timer * 25 + 5);
            break;
        case 1:
            drawLevels(255);
            break;
        }
        DrawUtil.draw(BackgroundImage.frameOverlay, 0, 0, 0xFFFFFFFF);
    }

    private void drawLevels(int alpha) {
        // The low byte carries the alpha over white, so alpha has to stay within 0..255 to leave
        // the other channels alone.
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        for (int n = 1; n <= 7; n++) {
            float x = 90 + (n - 1) * 320 - scrollX;
            // Cards whose left edge lies right of 480 or more than 300 left of 0 are skipped.
            if (x < -300 || x > 480) {
                continue;
            }
            DrawUtil.draw(cardImage, x, 180, col);
            DrawUtil.drawNumberCentered(digitFont, x + 150, 260, n, col);
            if (n > 1 && !unlocked[n - 2]) {
                DrawUtil.draw(lockImage, x + 110, 380, col);
            }
            // The picked card flashes while the press counts down.
            if (timer > 0 && mode == 1 && state == 1 && n == level) {
                // The flash follows the countdown: timer 4 at full fade gives 120, timer 1 gives
                // 30.
                sub = timer * 30 * alpha / 255;
                SpriteBatch.get().fillRect(x, 180, 300, 400, 0xFFFFFF00 | sub);
            }
        }

        DrawUtil.draw(buttons[0], 80, 717, col);
        if (timer > 0 && mode == 0 && state == 1) {
            // At full fade, timer 4 gives 255 and timer 1 gives 75.
            sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(game.startScreen.buttonPressedImage, 42, 697, 0xFFFFFF00 | sub);
            DrawUtil.drawFlipped(game.startScreen.buttonPressedImage, 120, 697, 78, 0xFFFFFF00 | sub);
            DrawUtil.draw(buttons[1], 59, 681, 0xFFFFFF00 | sub);
        }
        else {
            DrawUtil.draw(game.startScreen.buttonImage, 42, 697, col);
            DrawUtil.drawFlipped(game.startScreen.buttonImage, 120, 697, 78, col);
        }

        // Multiplying pulse by fade makes the glow dim with the screen as it fades.
        sub = alpha * this.alpha / 255;
        DrawUtil.draw(game.startScreen.frameGlowImage, 114, 627, 0xFFFFFF00 | sub);
        DrawUtil.drawFlipped(game.startScreen.frameGlowImage, 240, 627, 126, 0xFFFFFF00 | sub);
        DrawUtil.drawFlippedVertically(game.startScreen.frameGlowImage, 114, 128, 28, 0xFFFFFF00 | sub);
        DrawUtil.drawRotated(game.startScreen.frameGlowImage, 240, 128, 180, 126, 28, 0xFFFFFF00 | sub);
    }
}
