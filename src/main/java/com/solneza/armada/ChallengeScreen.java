/*
 * Shows the continue offer as a small state machine over the live game. open() resets the state
 * and switches the engine to this screen. Each update() pulses the glow alpha and moves through
 * fade-in, input and fade-out. At the end it either restores three lives and resets the ship with
 * the boost flag, or hands over to the lost result through battleScreen.show(false). onTouchEvent
 * only chooses while input is open. draw() paints the game scene first, then the dim layer and the
 * panel, so load() must have run before the first draw.
 */
package com.solneza.armada;

import com.engine.core.SpriteBatch;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * The continue offer after the last life (screen state 30), over the dimmed live game.
 * States: 0 fade in, 1 input, 10 fade out, then continue (mode 0) or the lost result (mode 1).
 */
public final class ChallengeScreen {
    GameEngine game;
    Texture panelSprite;
    Texture continueSprite;
    Texture closeSprite;

    /** Read once by ArmadaShip.reset(): the continued ship starts at weapon level 2. */
    public static boolean boost = false;

    int state;
    int timer;
    int mode;
    /**
     * Pulses between 50 and 255 by alphaStep each update and only tints the frame glow,
     * independent of the fade.
     */
    int alpha;
    int alphaStep;

    public ChallengeScreen(GameEngine game) {
        this.game = game;
    }

    public final void load() {
        panelSprite = TextureLoader.load("ui/continue_panel.png");
        continueSprite = TextureLoader.load("ui/continue_label.png");
        closeSprite = TextureLoader.load("ui/continue_close.png");
    }

    public final void open() {
        state = 0;
        timer = 0;
        mode = 0;
        alpha = 255;
        alphaStep = 10;
        // The last life cuts a running bonus layer short, and its shake with it.
        BonusLayer.reset();
        game.screenState = GameEngine.SCREEN_CONTINUE;
    }

    public final void update() {
        // After open(): 255+10=265 clamps to 255 and turns the step to -10, so the glow falls 10
        // per tick to 50, then rises again.
        alpha += alphaStep;
        if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        }
        else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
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
            // A touch sets timer to 4, so the pressed button shows for 4 updates before the
            // fade-out starts with timer 10.
            if (timer > 0) {
                timer--;

                if (timer <= 0) {
                    timer = 10;
                    state = 10;
                }
            }
            break;
        case 10:
            // Fades out twice as fast as it faded in: from 10 to 0 in 5 updates.
            timer -= 2;

            if (timer <= 0) {
                // The choice runs once, on the update where the fade-out ends; mode 0 puts the
                // game back to playing over the same scene with a reset ship.
                switch (mode) {
                case 0:
                    GameScene.lives = 3;
                    boost = true;
                    game.gameScene.player.reset();
                    game.screenState = GameEngine.SCREEN_PLAYING;
                    break;
                case 1:
                    game.battleScreen.show(false);
                    break;
                }
            }
            break;
        }
    }

    public final void onTouchEvent(float touchX, float touchY) {
        switch (state) {
        case 1:
            // While a press is counting down, timer is above 0 and further touches are ignored, so
            // one offer takes one choice.
            if (timer == 0) {
                if (touchX > 90 && touchX < 390 && touchY > 437 && touchY < 527) {
                    mode = 0;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                // The top-right box; the back key sends (400, 200).
                else if (touchX > 360 && touchY > 150 && touchY < 240) {
                    mode = 1;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
            }
            break;
        }
    }

    public final void draw() {
        game.gameScene.draw();
        switch (state) {
        case 0:
        case 10:
            // At timer 10 the dim fill is 150 and the content alpha is 10*25+5=255, matching state
            // 1, so fade-in and fade-out join input without a jump.
            SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, timer * 15);
            drawContent(timer * 25 + 5);
            break;
        case 1:
            SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 150);
            drawContent(255);
            break;
        }
    }

    private void drawContent(int alpha) {
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        DrawUtil.draw(panelSprite, 40, 160, col);
        DrawUtil.draw(closeSprite, 375, 170, col);

        // Pressed brightness follows the countdown: timer 4 gives (240+15)=255, timer 1 gives 75,
        // scaled by the fade alpha; only the continue button has a pressed look.
        if (timer > 0 && mode == 0 && state == 1) {
            sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(game.startScreen.wideButtonPressedImage, 96, 445, 0xFFFFFF00 | sub);
            DrawUtil.drawFlipped(game.startScreen.wideButtonPressedImage, 240, 445, 149, 0xFFFFFF00 | sub);
        }
        else {
            DrawUtil.draw(game.startScreen.wideButtonImage, 96, 450, col);
            DrawUtil.drawFlipped(game.startScreen.wideButtonImage, 240, 450, 144, col);
        }
        DrawUtil.draw(continueSprite, 240 - continueSprite.size.width / 2.0f, 468, col);

        // Multiplies the fade alpha by the pulse, e.g. 255*50/255 = 50 at the pulse's low point.
        sub = alpha * this.alpha / 255;
        DrawUtil.draw(game.startScreen.frameGlowImage, 114, 540, 0xFFFFFF00 | sub);
        DrawUtil.drawFlipped(game.startScreen.frameGlowImage, 240, 540, 126, 0xFFFFFF00 | sub);
    }
}
