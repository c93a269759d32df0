/*
 * Runs a simple menu panel as a frame-driven state machine: update() fades it in over state 0,
 * waits in state 1 for a touch, and after a short highlight fades out in state 10 and calls
 * game.startScreen.enter(). handleInput() reacts only in state 1 with timer at 0, and draw()
 * renders at the opacity the caller passes, adding a frame glow pulsed by the alpha field and a
 * glow tied to GameEngine.pulseAlpha.
 */
package com.solneza.armada;

import com.engine.core.Texture;

public final class MainMenuPanel {
    GameEngine game;

    Texture[] buttons = new Texture[4];
    Texture logoSprite;
    Texture bannerSprite;
    Texture glowSprite;
    Texture headerSprite;
    Texture titleSprite;

    int state;
    int mode;
    /**
     * alpha is the frame glow's pulse, held between 50 and 255; with alphaStep at its default 0
     * the first update clamps alpha to 50 and it stays there.
     */
    int alpha;
    int alphaStep;
    int timer;

    public MainMenuPanel(GameEngine game) {
        this.game = game;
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

        // State 10 counts down by 1 from 10, so the fade-out takes ten frames before enter() is
        // called.
        switch (state) {
        case 0:
            timer++;
            if (timer >= 10) {
                timer = 0;
                state = 1;
            }
            break;
        case 1:
            if (timer > 0) {
                timer--;

                // Complete transition to next stage
                if (timer <= 0) {
                    // Only mode 0 is handled; any other mode would leave the panel in state 1 with
                    // timer 0, taking touches again.
                    switch (mode) {
                    case 0:
                        timer = 10;
                        state = 10;
                        break;
                    }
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
                }
            }
            break;
        }
    }

    public final void handleInput(float touchX, float touchY) {
        switch (state) {
        case 1:
            if (timer == 0) {
                // Starts a 4-frame highlight countdown; update() then moves to the fade-out.
                if (touchY > 700 && touchX < 240) {
                    mode = 0;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (timer > 80 && touchX < 400 && touchY > 460 && touchY < 610) {
                    
                }
            }
            break;
        }
    }

    /**
     * alpha must be within 0 to 255 because it fills the low byte of each color.
     */
    public final void draw(int alpha) {
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        DrawUtil.draw(headerSprite, 43, 158, col);
        DrawUtil.drawFlipped(headerSprite, 240, 158, col);
        DrawUtil.draw(titleSprite, 89, 171, col);
        DrawUtil.draw(titleSprite, 89, 595, col);

        DrawUtil.draw(logoSprite, 60, 200, col);

        // The banner is capped at 120/255 of the panel opacity: alpha 255 gives 120, alpha 128
        // gives 60.
        sub = alpha * 120 / 255;
        DrawUtil.draw(bannerSprite, 86, 460, 0xFFFFFF00 | sub);
        // Pulsing glow
        sub = GameEngine.pulseAlpha * alpha / 255;
        DrawUtil.draw(glowSprite, 86, 460, 0xFFFFFF00 | sub);

        // Menu items
        DrawUtil.draw(buttons[0], 80, 717, col);

        // Highlighted menu item
        if (timer > 0 && mode == 0 && state == 1) {
        	// Timer 4 at full opacity gives 255, timer 1 gives 75.
        	sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(game.startScreen.buttonPressedImage, 42, 697, 0xFFFFFF00 | sub);
            DrawUtil.drawFlipped(game.startScreen.buttonPressedImage, 120, 697, 78, 0xFFFFFF00 | sub);
            DrawUtil.draw(buttons[2], 59, 681, 0xFFFFFF00 | sub);
        }
        else {
        	DrawUtil.draw(game.startScreen.buttonImage, 42, 697, col);
            DrawUtil.drawFlipped(game.startScreen.buttonImage, 120, 697, 78, col);
        }

        // Pulse times panel opacity: pulse 200 at opacity 255 gives 200.
        sub = alpha * this.alpha / 255;
        DrawUtil.draw(game.startScreen.frameGlowImage, 114, 627, 0xFFFFFF00 | sub);
        DrawUtil.drawFlipped(game.startScreen.frameGlowImage, 240, 627, 126, 0xFFFFFF00 | sub);
        DrawUtil.drawFlippedVertically(game.startScreen.frameGlowImage, 114, 128, 28, 0xFFFFFF00 | sub);
        DrawUtil.drawRotated(game.startScreen.frameGlowImage, 240, 128, 180, 126, 28, 0xFFFFFF00 | sub);
    }
}
