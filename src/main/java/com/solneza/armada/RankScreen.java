/*
 * Shows GameScene.score with Submit, Name and back buttons, driven by a three-state machine: state
 * 0 fades in over ten updates, state 1 takes input, state 10 fades out over ten updates and enters
 * the main menu. Each press starts a four-update countdown; when it ends, the back button starts
 * the fade-out, while Submit and Name call PlayServicesHelper and leave the screen in state 1,
 * ready for another press. drawContent scales everything by the fade alpha and the frame glow also
 * by the pulsing alpha.
 */
package com.solneza.armada;

import com.ads.promo.PlayServicesHelper;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * The online score screen (screen state 35): GameScene.score with a Submit and a Name button.
 * States: 0 fade in, 1 input, 10 fade out to the main menu.
 */
public final class RankScreen {
    GameEngine game;
    Texture titleSprite;
    Texture digitFont;
    Texture[] buttons = new Texture[4];

    int state;
    int timer;
    int mode;
    int alpha;
    /**
     * alpha pulses between 50 and 255 in steps of 10 for the frame glow only; the fade uses the
     * timer instead.
     */
    int alphaStep;

    public RankScreen(GameEngine game) {
        this.game = game;
    }

    public final void load() {
        titleSprite = TextureLoader.load("ui/rank_title.png");
        digitFont = TextureLoader.load("mzly.png");

        buttons[0] = TextureLoader.load("indo/ynuqgtp.png");
        buttons[1] = TextureLoader.load("indo/2qyrln3.png");
        buttons[2] = TextureLoader.load("ui/rank_submit.png");
        buttons[3] = TextureLoader.load("ui/rank_name.png");
    }

    public final void open() {
        state = 0;
        timer = 0;
        mode = 0;
        alpha = 255;
        alphaStep = 10;
        game.screenState = GameEngine.SCREEN_RANK;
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

                if (timer <= 0) {
                    switch (mode) {
                    case 0:
                        timer = 10;
                        state = 10;
                        break;
                    case 1:
                        // Submit and Name leave state 1 with timer 0, so input resumes on the next
                        // update and the same button can be pressed again.
                        PlayServicesHelper.submitScore(GameScene.score);
                        break;
                    case 2:
                        PlayServicesHelper.editName();
                        break;
                    }
                }
            }
            break;
        case 10:
            timer--;
            if (timer <= 0) {
                game.startScreen.enter();
            }
            break;
        }
    }

    public final void handletouch(float touchX, float touchY) {
        switch (state) {
        case 1:
            // Input counts only while no countdown runs; the back area is tested first, though
            // none of the three areas overlap.
            if (timer == 0) {
                if (touchY > 700 && touchX < 240) {
                    mode = 0;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (touchX > 90 && touchX < 390 && touchY > 400 && touchY < 490) {
                    mode = 1;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (touchX > 90 && touchX < 390 && touchY > 520 && touchY < 610) {
                    mode = 2;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
            }
            break;
        }
    }

    public final void draw() {
        game.startScreen.drawBackground(255);
        game.startScreen.drawFrames(255);
        switch (state) {
        case 0:
        case 10:
            // timer 0 gives 5 and timer 10 gives 255, so the content rises in state 0 and falls as
            // state 10 counts down.
            drawContent(timer * 25 + 5);
            break;
        case 1:
            drawContent(255);
            break;
        }
        DrawUtil.draw(BackgroundImage.frameOverlay, 0, 0, 0xFFFFFFFF);
    }

    private void drawContent(int alpha) {
        // The low byte carries the alpha over white, so alpha has to stay within 0..255.
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        DrawUtil.draw(titleSprite, 240 - titleSprite.size.width / 2.0f, 180, col);
        // The score is read live from GameScene.score each frame and centred on x 240.
        DrawUtil.drawNumberCentered(digitFont, 240, 320, GameScene.score, col);

        // The Submit (mode 1) and Name (mode 2) buttons.
        for (int i = 1; i <= 2; i++) {
            // y is 413 for i 1 and 533 for i 2; the label comes from buttons[i + 1], so Submit
            // uses buttons[2] and Name buttons[3].
            int y = 293 + i * 120;
            if (timer > 0 && mode == i && state == 1) {
                // Example: at full fade, timer 4 gives 255 and timer 1 gives 75, so the pressed
                // image fades as the countdown runs out.
                sub = (timer * 60 + 15) * alpha / 255;
                DrawUtil.draw(game.startScreen.wideButtonPressedImage, 96, y - 5, 0xFFFFFF00 | sub);
                DrawUtil.drawFlipped(game.startScreen.wideButtonPressedImage, 240, y - 5, 149, 0xFFFFFF00 | sub);
            }
            else {
                DrawUtil.draw(game.startScreen.wideButtonImage, 96, y, col);
                DrawUtil.drawFlipped(game.startScreen.wideButtonImage, 240, y, 144, col);
            }
            DrawUtil.draw(buttons[i + 1], 240 - buttons[i + 1].size.width / 2.0f, y + 18, col);
        }

        DrawUtil.draw(buttons[0], 80, 717, col);

        if (timer > 0 && mode == 0 && state == 1) {
            sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(game.startScreen.buttonPressedImage, 42, 697, 0xFFFFFF00 | sub);
            DrawUtil.drawFlipped(game.startScreen.buttonPressedImage, 120, 697, 78, 0xFFFFFF00 | sub);
            // buttons[1] is drawn only while the back press counts down.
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
