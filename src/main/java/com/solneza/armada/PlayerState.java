/*
 * Runs the pause menu's state machine over the live game: state 0 fades in at the speed held in
 * step, state 1 waits for one of three buttons, and after a four-update press countdown mode picks
 * Resume, Options or Quit. Resume fades out over ten updates and sets the screen state back to
 * playing; Options and Quit count ten updates, then open the LevelPanel with this menu as its
 * return target, or release the scene's textures, save progress and enter the main menu.
 * drawContent draws the title, buttons and glow.
 */
package com.solneza.armada;

import com.ads.promo.PlayServicesHelper;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * The pause menu (screen state 25), drawn by GameEngine over the live game scene.
 * States: 0 fade in, 1 input, 10 Resume fade out, 20 to Options, 30 Quit.
 */
public final class PlayerState {
    GameEngine engine;
    Texture titleSprite;
    Texture[] labels = new Texture[3];

    int state;
    int timer;
    // Fade-in speed of state 0: 1 from pause(), 10 when LevelPanel returns here.
    int step;
    int mode;
    int alpha;
    /**
     * alpha and alphaStep drive the glow pulse, 50..255 in steps of 10, independent of the fade
     * alpha given to drawContent.
     */
    int alphaStep;

    public PlayerState(GameEngine engine) {
        this.engine = engine;
    }

    public final void load() {
        titleSprite = TextureLoader.load("ui/pause_title.png");
        labels[0] = TextureLoader.load("ui/pause_resume.png");
        labels[1] = TextureLoader.load("ui/pause_options.png");
        labels[2] = TextureLoader.load("ui/pause_quit.png");
    }

    /** Opens the pause menu over the game; the game music plays on. */
    public final void pause() {
        state = 0;
        timer = 0;
        step = 1;
        mode = 0;
        alpha = 255;
        alphaStep = 10;
        engine.screenState = GameEngine.SCREEN_PAUSE_MENU;
    }

    public final void update() {
        engine.startScreen.update();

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
            // LevelPanel's return sets timer 30: the timer is brought back to 10 first.
            if (timer > 10) {
                timer = 10;
            }
            // With step 1 the fade-in takes ten updates; with step 10 a single update reaches 10.
            timer += step;
            if (timer >= 10) {
                timer = 0;
                state = 1;
            }
            break;
        case 1:
            if (timer > 0) {
                timer--;

                // The next state is chosen only when the countdown reaches zero, so the pressed
                // button shows for four updates first.
                if (timer <= 0) {
                    switch (mode) {
                    case 0:
                        state = 10;
                        timer = 10;
                        break;
                    case 1:
                        state = 20;
                        timer = 0;
                        break;
                    case 2:
                        state = 30;
                        timer = 0;
                        break;
                    }
                }
            }
            break;
        case 10:
            timer--;
            if (timer <= 0) {
                engine.screenState = GameEngine.SCREEN_PLAYING;
            }
            break;
        case 20:
        case 30:
            // States 20 and 30 share this ten-update count; only the action at its end differs.
            timer++;
            if (timer >= 10) {
                if (state == 20) {
                    engine.levelPanel.open(GameEngine.SCREEN_PAUSE_MENU);
                }
                else {
                    // Textures are released and flags saved before the main menu is entered, so
                    // coins, unlocks and upgrades held now are written even though the run is
                    // left.
                    engine.gameScene.releaseTextures();
                    GameFlags.save();
                    PlayServicesHelper.showPopupRetry();
                    engine.startScreen.enter();
                }
            }
            break;
        }
    }

    public final void handleInput(float touchX, float touchY) {
        switch (state) {
        case 1:
            // Only state 1 with no countdown running takes presses, and only between x 90 and 390.
            if (timer == 0 && touchX > 90 && touchX < 390) {
                // Resume 370..460 (the back key's (240, 417)), Options 480..570, Quit 590..680.
                for (int i = 0; i < 3; i++) {
                    // The three bands do not overlap, so at most one button matches a touch.
                    if (touchY > 370 + i * 110 && touchY < 460 + i * 110) {
                        mode = i;
                        timer = 4;

                        GameEngine.playEvent(1);
                    }
                }
            }
            break;
        }
    }

    public final void drawContent(int alpha) {
        // LevelPanel's return leaves timer 30 for the first frame of state 0.
        if (alpha > 255) {
            alpha = 255;
        }
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        DrawUtil.draw(titleSprite, 240 - titleSprite.size.width / 2.0f, 200, col);

        for (int i = 0; i < 3; i++) {
            int y = 383 + i * 110;
            if (timer > 0 && mode == i && state == 1) {
                // Pressed buttons sit 5 pixels higher and their flipped half 5 wider (149 against
                // 144); their alpha follows the countdown, timer 4 giving 255 at full fade.
                sub = (timer * 60 + 15) * alpha / 255;
                DrawUtil.draw(engine.startScreen.wideButtonPressedImage, 96, y - 5, 0xFFFFFF00 | sub);
                DrawUtil.drawFlipped(engine.startScreen.wideButtonPressedImage, 240, y - 5, 149, 0xFFFFFF00 | sub);
            }
            else {
                DrawUtil.draw(engine.startScreen.wideButtonImage, 96, y, col);
                DrawUtil.drawFlipped(engine.startScreen.wideButtonImage, 240, y, 144, col);
            }
            DrawUtil.draw(labels[i], 240 - labels[i].size.width / 2.0f, y + 18, col);
        }

        // The glow combines the pulse with the fade, so it dims together with the menu.
        sub = alpha * this.alpha / 255;
        DrawUtil.draw(engine.startScreen.frameGlowImage, 114, 690, 0xFFFFFF00 | sub);
        DrawUtil.drawFlipped(engine.startScreen.frameGlowImage, 240, 690, 126, 0xFFFFFF00 | sub);
        DrawUtil.drawFlippedVertically(engine.startScreen.frameGlowImage, 114, 150, 28, 0xFFFFFF00 | sub);
        DrawUtil.drawRotated(engine.startScreen.frameGlowImage, 240, 150, 180, 126, 28, 0xFFFFFF00 | sub);
    }
}
