/*
 * Runs the main menu as a tick-driven state machine and gives the looping background the menu
 * screens draw. enter resets it and switches to menu music and the banner. update cycles the
 * background and glow, then moves from state 0 (10-tick fade-in) to 1 (taps), to 10 (10-tick
 * fade-out), to 2, where it opens the chosen screen once. onTouch picks a button only in state 1,
 * and draw renders background, buttons and overlay.
 */
package com.solneza.armada;

import com.ads.promo.PlayServicesHelper;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * The main menu, and the animated background every menu screen draws.
 */
public final class BackgroundImage {
    GameEngine game;

    Texture baseTexture;
    /**
     * Each image shows for two update ticks, so the 14 images loop every 28 ticks.
     */
    Texture[] frames = new Texture[14];
    Texture buttonImage;
    Texture buttonPressedImage;
    Texture wideButtonImage;
    Texture wideButtonPressedImage;
    Texture frameGlowImage;
    /** 0 is the coin-box icon and 2 the coin icon; 1 is not drawn. */
    Texture[] coinIcons = new Texture[3];
    /**
     * Static so other screens can draw the same overlay.
     */
    public static Texture frameOverlay;
    Texture[] labels = new Texture[6];

    int frame;
    int state;
    int timer;
    /**
     * The chosen button: 0 is the bottom-left button, 1 to 5 the wide buttons from the top.
     */
    int mode;
    /**
     * Glow alpha that bounces between 50 and 255 by alphaStep.
     */
    int alpha;
    int alphaStep;

    public BackgroundImage(GameEngine game) {
        this.game = game;
        buttonImage = TextureLoader.load("ui/button.png");
        buttonPressedImage = TextureLoader.load("ui/button_pressed.png");
        wideButtonImage = TextureLoader.load("ui/wide_button.png");
        wideButtonPressedImage = TextureLoader.load("ui/wide_button_pressed.png");
        frameGlowImage = TextureLoader.load("ui/frame_glow.png");
        coinIcons[0] = TextureLoader.load("ui/coin_box.png");
        coinIcons[2] = TextureLoader.load("ui/coin.png");
        frameOverlay = TextureLoader.load("ui/frame_overlay.png");
        // The back label, as the other screens load it, then Play, Options, Missions, About, Rank.
        labels[0] = TextureLoader.load("indo/ynuqgtp.png");
        labels[1] = TextureLoader.load("ui/menu_play.png");
        labels[2] = TextureLoader.load("ui/menu_options.png");
        labels[3] = TextureLoader.load("ui/menu_missions.png");
        labels[4] = TextureLoader.load("ui/menu_about.png");
        labels[5] = TextureLoader.load("ui/menu_rank.png");
    }

    public final void skipIntro() {
        enter();
    }

    public final void enter() {
        state = 0;
        timer = 0;
        mode = 0;
        alpha = 255;
        alphaStep = 10;

        // Coming back from a level, the game or boss music gives way to the menu music.
        if (GameEngine.musicStage != 1) {
            if (GameEngine.soundEnabled) {
                if (GameEngine.gameMusic.isPlaying()) {
                    GameEngine.gameMusic.pause();
                }
                if (GameEngine.bossMusic.isPlaying()) {
                    GameEngine.bossMusic.pause();
                }
                GameEngine.menuMusic.start();
            }
            GameEngine.musicStage = 1;
        }
        // Each entry asks for the ad banner to be shown again.
        PlayServicesHelper.showBanner();

        game.screenState = GameEngine.SCREEN_MAIN;
    }

    /**
     * Cycles the background frames. The menu screens call it too, so the main menu's own steps
     * below act only once: after acting it rests in state 2 until enter().
     */
    public final void update() {
        frame++;
        // frame counts ticks and frame / 2 picks the image, hence the limit of twice the image
        // count.
        if (frame >= frames.length * 2) {
            frame = 0;
        }

        // With a step of 10 it falls from 255 to the floor of 50 in 21 ticks and rises back in 21.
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
        // Fade-in: draw uses timer * 25 + 5, so the menu goes from 5 to 230 over 10 ticks before
        // taps are taken.
        case 0:
            timer++;
            if (timer >= 10) {
                timer = 0;
                state = 1;
            }
            break;
        case 1:
            // A tap sets timer to 4; the button shows pressed while it counts down, and the choice
            // acts when it reaches 0.
            if (timer > 0) {
                timer--;

                if (timer <= 0) {
                    if (mode == 0) {
                        // The exit prompt is drawn over the menu, which stays in state 1 under it.
                        game.screenState = GameEngine.SCREEN_EXIT_PROMPT;
                    }
                    else {
                        // A wide button starts the 10-tick fade-out of state 10.
                        timer = 10;
                        state = 10;
                    }
                }
            }
            break;
        case 10:
            // draw uses timer * 25 + 5 here too, so the menu dims to 30 at timer 1 before the
            // target screen opens at 0.
            timer--;
            if (timer <= 0) {
                // State 2 does nothing in update, onTouch or draw, so this switch runs once and
                // the opened screen takes over.
                state = 2;
                switch (mode) {
                case 1:
                    game.levelScreen.open();
                    break;
                case 2:
                    game.levelPanel.open(GameEngine.SCREEN_MAIN);
                    break;
                case 3:
                    // The missions screen is reset field by field here and set to return to the
                    // main menu.
                    MenuScreen mission = game.menuScreen;
                    mission.phase = 0;
                    mission.timer = 0;
                    mission.selectedIndex = 0;
                    mission.alpha = 255;
                    mission.alphaStep = 10;
                    mission.returnScreen = GameEngine.SCREEN_MAIN;
                    game.screenState = GameEngine.SCREEN_MISSION;
                    break;
                case 4:
                    // The about screen is entered by resetting mainMenuPanel's fields and setting
                    // screenState.
                    MainMenuPanel control = game.mainMenuPanel;
                    control.state = 0;
                    control.timer = 0;
                    control.mode = 0;
                    control.alpha = 255;
                    control.alphaStep = 10;
                    game.screenState = GameEngine.SCREEN_ABOUT;
                    break;
                case 5:
                    game.rankScreen.open();
                    break;
                }
            }
            break;
        }
    }

    public final void onTouch(float touchX, float touchY) {
        switch (state) {
        case 1:
            // Taps are ignored while a press is still counting down.
            if (timer == 0) {
                // The bottom-left corner below y 700 is the button that leads to the exit prompt.
                if (touchY > 700 && touchX < 240) {
                    mode = 0;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                // Five wide buttons, 64 high, one every 90 from y 180.
                else if (touchX > 96 && touchX < 384 && touchY > 180 && touchY < 630 && (touchY - 180) % 90 < 64) {
                    // A tap at y 400 gives (400 - 180) / 90 = 2.44, mode 3; its remainder 40 is
                    // under 64, so it fell on a button and not in a gap.
                    mode = (int) ((touchY - 180) / 90) + 1;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
            }
            break;
        }
    }

    // Alpha is held at 255: the pause menu's first frame back from its options is drawn with timer 30.
    public final void drawBackground(int alpha) {
        // The low byte takes the alpha, capped at 255 so a larger value cannot spill into the blue
        // byte.
        DrawUtil.draw(baseTexture, 0, 0, 0xFFFFFF00 | Math.min(alpha, 255));
    }

    public final void drawFrames(int alpha) {
        DrawUtil.draw(frames[frame / 2], 0, 0, 0xFFFFFF00 | Math.min(alpha, 255));
    }

    public final void draw() {
        drawBackground(255);
        drawFrames(255);
        switch (state) {
        case 0:
        case 10:
            drawMenu(timer * 25 + 5);
            break;
        case 1:
            drawMenu(255);
            break;
        }
        DrawUtil.draw(frameOverlay, 0, 0, 0xFFFFFFFF);
    }

    private void drawMenu(int alpha) {
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        for (int i = 1; i <= 5; i++) {
            int y = 180 + (i - 1) * 90;
            // Labels are centred on x 240 and on the middle of the 64-high button at y + 32.
            DrawUtil.draw(labels[i], 240 - labels[i].size.width / 2, y + 32 - labels[i].size.height / 2, col);
            if (timer > 0 && mode == i && state == 1) {
                // The pressed image fades with the countdown: timer 4 gives 255 at full menu alpha
                // and timer 1 gives 75.
                sub = (timer * 60 + 15) * alpha / 255;
                DrawUtil.draw(wideButtonPressedImage, 96, y - 5, 0xFFFFFF00 | sub);
                // A left half at 96 and its mirror at 240 make one symmetric button.
                DrawUtil.drawFlipped(wideButtonPressedImage, 240, y - 5, 149, 0xFFFFFF00 | sub);
            }
            else {
                DrawUtil.draw(wideButtonImage, 96, y, col);
                DrawUtil.drawFlipped(wideButtonImage, 240, y, 144, col);
            }
        }

        DrawUtil.draw(labels[0], 80, 717, col);
        if (timer > 0 && mode == 0 && state == 1) {
            sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(buttonPressedImage, 42, 697, 0xFFFFFF00 | sub);
            DrawUtil.drawFlipped(buttonPressedImage, 120, 697, 78, 0xFFFFFF00 | sub);
        }
        else {
            DrawUtil.draw(buttonImage, 42, 697, col);
            DrawUtil.drawFlipped(buttonImage, 120, 697, 78, col);
        }

        // The glow combines the menu fade with the pulse: 255 and 128 give 128.
        sub = alpha * this.alpha / 255;
        DrawUtil.draw(frameGlowImage, 114, 627, 0xFFFFFF00 | sub);
        DrawUtil.drawFlipped(frameGlowImage, 240, 627, 126, 0xFFFFFF00 | sub);
        // The four glow pieces frame the button column, the lower two as drawn and mirrored, the
        // upper two flipped vertically and turned 180 degrees.
        DrawUtil.drawFlippedVertically(frameGlowImage, 114, 128, 28, 0xFFFFFF00 | sub);
        DrawUtil.drawRotated(frameGlowImage, 240, 128, 180, 126, 28, 0xFFFFFF00 | sub);
    }
}
