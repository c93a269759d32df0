package com.solneza.armada;

import com.engine.core.Texture;

/**
 * The tutorial: points at one button of the screen under it. GameEngine draws it over that screen
 * and takes the touch on the button; the touch is then handed on to that screen.
 */
public final class DialogScreen {
    GameEngine engine;
    Texture panelImage;

    int dialogType;
    int previousScreen;
    int state;
    int timer;
    float touchX;
    float touchY;

    public DialogScreen(GameEngine engine) {
        this.engine = engine;
    }

    public final void show(int type, int previous) {
        dialogType = type;
        previousScreen = previous;
        state = 0;
        timer = 0;
        engine.screenState = GameEngine.SCREEN_DIALOG;
    }

    public final void update() {
        switch (state) {
        case 0:
            timer++;
            // Fades in over 5 ticks. update does nothing in state 1.
            if (timer >= 5) {
                timer = 0;
                state = 1;
            }
            break;
        case 10:
            timer--;
            if (timer <= 0) {
                // tutorialStep counts the tutorial steps already shown.
                GameFlags.tutorialStep++;
                GameFlags.save();
                // The state is restored before the touch is replayed, so a screen change made by
                // that touch is not overwritten.
                engine.screenState = (byte) previousScreen;
                // No other screen gets the touch replayed.
                switch (previousScreen) {
                case GameEngine.SCREEN_UPGRADE_SHOP:
                    engine.upgradeMenu.onTouchEvent(touchX, touchY);
                    break;
                case GameEngine.SCREEN_PLAYING:
                    engine.gameScene.onTouchEvent(touchX, touchY);
                    break;
                }
            }
            break;
        }
    }

    public final void drawContent(int alpha) {
        final int col = 0xFFFFFF00 | alpha;

        // Beside the hit box GameEngine takes for this type.
        switch (dialogType) {
        case 0:
            DrawUtil.draw(panelImage, 60, 235, col);
            break;
        case 1:
            DrawUtil.draw(panelImage, 60, 470, col);
            break;
        case 2:
            // The panel's bottom edge is at y 595.
            DrawUtil.draw(panelImage, 90, 595 - panelImage.size.height, col);
            break;
        case 3:
        case 4:
            float y = dialogType == 3 ? 635 : 530;
            if (LevelPanel.controlsOnRight) {
                // With the controls on the right, the panel's right edge is at x 355. Otherwise
                // its left edge is at x 125.
                DrawUtil.draw(panelImage, 355 - panelImage.size.width, y, col);
            }
            else {
                DrawUtil.draw(panelImage, 125, y, col);
            }
            break;
        }
    }
}
