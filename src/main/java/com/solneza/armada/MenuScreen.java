/*
 * Runs a menu as a small phase machine. update() drives it once per tick, handleTouch() feeds it
 * selections, and draw() renders it at the caller's opacity. Phase 0 waits 10 ticks and phase 1
 * accepts touches; a touch sets selectedIndex and a 4-tick timer, which update() counts down
 * before acting. Index 0 then fades out through phase 10 to the start screen, while indices 1 and
 * 2 enter stage scene 30. The same timer and phase also drive the fading highlight and
 * pressed-button drawing, and alpha pulses a glow frame every tick.
 */
package com.solneza.armada;

import com.engine.core.Texture;

public final class MenuScreen {
    GameEngine game;
    Texture[] menuIcons = new Texture[3];
    Texture logoIcon, optionIcon, highlightIcon, bannerIcon, titleIcon, backgroundIcon, extraIcon, digitFont;
    Texture[] iconList = new Texture[4];
    /**
     * alpha moves between 50 and 255 by alphaStep each tick; timer counts ticks within a phase and
     * also serves as the countdown after a touch.
     */
    int selectedIndex, alphaStep, alpha, phase, timer;
    int returnScreen;

    public MenuScreen(GameEngine game) {
        this.game = game;
    }

    public final void update() {
        // The start screen advances every tick as well, and draw() reuses its coin, button and
        // glow textures.
        game.startScreen.update();
        // Pulse the glow alpha back and forth between 50 and 255.
        alpha += alphaStep;
        // For example, alpha 250 with step 10 overshoots to 260, is clamped to 255, and the step
        // turns to -10.
        if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }

        switch (phase) {
            case 0:
                timer++;
                if (timer >= 10) {
                    timer = 0;
                    phase = 1;
                }
                break;
            case 1:
                // In phase 1 only handleTouch sets timer above 0, and this countdown lets the
                // highlight fade for four ticks before the chosen action runs.
                if (timer > 0) {
                    timer--;
                    if (timer <= 0) {
                        switch (selectedIndex) {
                            case 0:
                                timer = 10;
                                phase = 10;
                                break;
                            case 1:
                                // With skipScreens set, options 1 and 2 return and the menu stays
                                // where it is.
                                if (GameFlags.skipScreens) {
                                    return;
                                }
                                // Both options enter stage scene 30 and queue the mission state as
                                // its follow-up.
                                game.stageScreen.enter(30, GameEngine.SCREEN_MISSION);
                                break;
                            case 2:
                                if (GameFlags.skipScreens) {
                                    return;
                                }
                                game.stageScreen.enter(30, GameEngine.SCREEN_MISSION);
                                break;
                        }
                    }
                }
                break;
            case 10:
                timer--;
                // Once the 10-tick fade ends, the only case that acts is option 0 with
                // returnScreen equal to SCREEN_MAIN, which re-enters the start screen.
                if (timer <= 0) {
                    switch (selectedIndex) {
                        case 0:
                            switch (returnScreen) {
                                case GameEngine.SCREEN_MAIN:
                                    game.startScreen.enter();
                                    return;
                            }
                            return;
                    }
                }
                break;
        }
    }

    public final void handleTouch(float x, float y) {
        switch (phase) {
            case 1:
                // Touches are ignored while an earlier selection's countdown is still running.
                if (timer == 0) {
                    // The hit areas match where draw() places things: the bottom-left button near
                    // y 697 and the option images at x 270, drawn at y 190 and 390.
                    if (y > 700 && x < 240) {
                        selectedIndex = 0;
                        timer = 4;
                        GameEngine.playEvent(1);
                    } else if (x > 270 && x < 450 && y > 190 && y < 300) {
                        selectedIndex = 1;
                        timer = 4;
                        GameEngine.playEvent(1);
                    } else if (x > 270 && x < 450 && y > 390 && y < 500) {
                        selectedIndex = 2;
                        timer = 4;
                        GameEngine.playEvent(1);
                    } else if (x > 70 && x < 410 && y > 500 && y < 590) {
                        // This band selects nothing and only asks the game to update its hint.
                        game.updateHint();
                    }
                }
                break;
        }
    }

    public final void draw(int opacity) {
        // Colors are packed with the opacity in the lowest byte.
        int opacityBits = opacity | 0xFFFFFF00;
        // The upper three bytes are all set, so opacity 200 packs to 0xFFFFFFC8.
        DrawUtil.draw(this.titleIcon, 43, 158, opacityBits);
        DrawUtil.drawFlipped(this.titleIcon, 240, 158, opacityBits);
        DrawUtil.draw(this.logoIcon, 89, 171, opacityBits);
        DrawUtil.draw(this.logoIcon, 89, 595, opacityBits);

        int i = 0;
        while (i < 2) {
            // Draws option rows 1 and 2 at y 190 and 390, pairing menuIcons indices with
            // selectedIndex values 1 and 2.
            DrawUtil.draw(this.menuIcons[i + 1], 60, i * 200 + 190, opacityBits);
            DrawUtil.draw(this.optionIcon, 270, i * 200 + 190, opacityBits);
            if (phase == 1 && timer > 0 && i + 1 == selectedIndex) {
                // The highlight fades with the countdown: timer 4 gives full opacity, and timer 2
                // at opacity 255 gives 127.
                DrawUtil.draw(this.highlightIcon, 270, i * 200 + 190, timer * opacity / 4 | 0xFFFFFF00);
            }
            i++;
        }

        // The background is drawn twice: a fixed base layer at 120/255 and a second layer whose
        // strength follows GameEngine.pulseAlpha.
        DrawUtil.draw(this.backgroundIcon, 86, 470, opacity * 120 / 255 | 0xFFFFFF00);
        DrawUtil.draw(this.backgroundIcon, 86, 470, GameEngine.pulseAlpha * opacity / 255 | 0xFFFFFF00);

        DrawUtil.draw(game.startScreen.coinIcons[0], 321, 715, opacityBits);
        DrawUtil.draw(game.startScreen.coinIcons[2], 359, 722, opacityBits);
        DrawUtil.drawNumberCentered(this.digitFont, 397, 724, (int) GameScene.coins, opacityBits);
        DrawUtil.draw(this.iconList[0], 80, 717, opacityBits);

        if (timer > 0 && selectedIndex == 0 && phase == 1) {
            // The pressed-button alpha falls with the countdown: at full opacity timer 4 gives 255
            // and timer 1 gives 75.
            opacityBits = (timer * 60 + 15) * opacity / 255 | 0xFFFFFF00;
            DrawUtil.draw(game.startScreen.buttonPressedImage, 42, 697, opacityBits);
            DrawUtil.drawFlipped(game.startScreen.buttonPressedImage, 120, 697, 78, opacityBits);
            DrawUtil.draw(this.iconList[2], 59, 681, opacityBits);
        } else {
            DrawUtil.draw(game.startScreen.buttonImage, 42, 697, opacityBits);
            DrawUtil.drawFlipped(game.startScreen.buttonImage, 120, 697, 78, opacityBits);
        }

        opacityBits = this.alpha * opacity / 255 | 0xFFFFFF00;
        // The four glow corners share the pulsing alpha: one is drawn plain, one mirrored
        // sideways, one mirrored vertically and one rotated by 180 so it is mirrored both ways.
        DrawUtil.draw(game.startScreen.frameGlowImage, 114, 627, opacityBits);
        DrawUtil.drawFlipped(game.startScreen.frameGlowImage, 240, 627, 126, opacityBits);
        DrawUtil.drawFlippedVertically(game.startScreen.frameGlowImage, 114, 128, 28, opacityBits);
        DrawUtil.drawRotated(game.startScreen.frameGlowImage, 240, 128, 180, 126, 28, opacityBits);
    }
}
