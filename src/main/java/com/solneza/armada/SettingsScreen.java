/*
 * Runs ship select as a three-state machine like the other menus: fade in over ten updates, take
 * input, then fade out over ten updates to the level select (mode 0) or the upgrade menu (mode 1).
 * A touch in the ship area records its start point, drags set dragX so the drawn ship follows the
 * finger, and release steps ArmadaShip.shipType by one when the drag passed 80 pixels. Both the
 * ship and its row of dots are drawn from that static field and dragX.
 */
package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * Ship select: a drag sideways steps through the four ships (ArmadaShip.shipType 1..4).
 */
public final class SettingsScreen {
    GameEngine game;
    Texture panelImage;
    Texture dotImage;
    Texture nextLabel;
    Texture[] buttons = new Texture[2];

    int state;
    int timer;
    int mode;
    int alpha;
    int alphaStep;

    float downX;
    float dragX;
    boolean touching;

    public SettingsScreen(GameEngine game) {
        this.game = game;
    }

    public final void load() {
        panelImage = TextureLoader.load("ui/ship_panel.png");
        dotImage = TextureLoader.load("ui/ship_dot.png");
        nextLabel = TextureLoader.load("ui/ship_next.png");
        buttons[0] = TextureLoader.load("indo/ynuqgtp.png");
        buttons[1] = TextureLoader.load("indo/2qyrln3.png");
    }

    /**
     * Opens the ship select.
     */
    public final void open() {
        state = 0;
        timer = 0;
        mode = 0;
        alpha = 255;
        alphaStep = 10;
        // Clearing dragX draws the ship centred when the screen opens.
        dragX = 0;
        touching = false;

        game.screenState = GameEngine.SCREEN_SHIP_SELECT;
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

                // Both buttons lead to this fade-out; mode alone decides which screen opens after
                // it.
                if (timer <= 0) {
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
                    game.levelScreen.open();
                    break;
                case 1:
                    game.upgradeMenu.open();
                    break;
                }
            }
            break;
        }
    }

    public final void onTouchEvent(float touchX, float touchY) {
        switch (state) {
        case 1:
            if (timer == 0) {
                // The areas do not overlap: y 600..690 is the wide button, below 700 on the left
                // half the back button, and 150..550 the drag zone.
                if (touchY > 600 && touchY < 690 && touchX > 90 && touchX < 390) {
                    mode = 1;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (touchY > 700 && touchX < 240) {
                    mode = 0;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (touchY > 150 && touchY < 550) {
                    // touching is set only here, in state 1 with no countdown, so onDrag and
                    // onTouchUp do nothing at other times.
                    touching = true;
                    downX = touchX;
                }
            }
            break;
        }
    }

    public final void onDrag(float touchX) {
        if (touching) {
            // dragX is the offset from the press point, not a running sum, so the ship stays
            // offset exactly as far as the finger.
            dragX = touchX - downX;
        }
    }

    public final void onTouchUp() {
        if (!touching) {
            return;
        }
        touching = false;

        // A drag of more than 80 to the left shows the next ship, to the right the one before.
        if (dragX < -80 && ArmadaShip.shipType < 4) {
            // Example: press at 300, release at 200 gives dragX -100, so ship 2 becomes 3; on ship
            // 4 the same drag changes nothing.
            ArmadaShip.shipType++;
            GameEngine.playEvent(1);
        }
        else if (dragX > 80 && ArmadaShip.shipType > 1) {
            ArmadaShip.shipType--;
            GameEngine.playEvent(1);
        }
        // Resetting dragX snaps the ship back to the centre whether or not the choice changed.
        dragX = 0;
    }

    public final void draw() {
        game.startScreen.drawBackground(255);
        game.startScreen.drawFrames(255);
        switch (state) {
        case 0:
        case 10:
            drawShips(timer * 25 + 5);
            break;
        case 1:
            drawShips(255);
            break;
        }
        DrawUtil.draw(BackgroundImage.frameOverlay, 0, 0, 0xFFFFFFFF);
    }

    private void drawShips(int alpha) {
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        DrawUtil.draw(panelImage, 60, 160, col);
        // The game scene's player is drawn here, shifted by dragX and faded with the screen.
        game.gameScene.player.render(240 + dragX, 350, alpha);

        // One dot a ship; the chosen one pulses.
        for (int i = 1; i <= 4; i++) {
            if (i == ArmadaShip.shipType) {
                // The chosen dot uses the pulse scaled by the fade; the others get a third of the
                // fade, 85 at full.
                DrawUtil.draw(dotImage, 170 + (i - 1) * 40, 520, 0xFFFFFF00 | (this.alpha * alpha / 255));
            }
            else {
                DrawUtil.draw(dotImage, 170 + (i - 1) * 40, 520, 0xFFFFFF00 | (alpha / 3));
            }
        }

        DrawUtil.draw(nextLabel, 180, 645, col);
        if (timer > 0 && mode == 1 && state == 1) {
            // The pressed button sits at 622, 5 pixels above the normal 627; timer 4 gives 255 and
            // timer 1 gives 75 at full fade.
            sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.drawFlipped(game.startScreen.wideButtonPressedImage, 240, 622, 149, 0xFFFFFF00 | sub);
            DrawUtil.draw(game.startScreen.wideButtonPressedImage, 96, 622, 0xFFFFFF00 | sub);
        }
        else {
            DrawUtil.draw(game.startScreen.wideButtonImage, 96, 627, col);
            DrawUtil.drawFlipped(game.startScreen.wideButtonImage, 240, 627, 144, col);
        }

        DrawUtil.draw(buttons[0], 80, 717, col);
        if (timer > 0 && mode == 0 && state == 1) {
            // Same countdown alpha as the wide button: it fades from 255 as the four-update press
            // runs out.
            sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(game.startScreen.buttonPressedImage, 42, 697, 0xFFFFFF00 | sub);
            DrawUtil.drawFlipped(game.startScreen.buttonPressedImage, 120, 697, 78, 0xFFFFFF00 | sub);
            DrawUtil.draw(buttons[1], 59, 681, 0xFFFFFF00 | sub);
        }
        else {
            DrawUtil.draw(game.startScreen.buttonImage, 42, 697, col);
            DrawUtil.drawFlipped(game.startScreen.buttonImage, 120, 697, 78, col);
        }
    }
}
