/*
 * Runs a settings-style panel as a small state machine that update() advances once per frame,
 * draw() renders and onTouchEvent() drives. open() resets it to state 0, a fade-in; state 1 takes
 * touches; state 10 fades out and hands control back to the screen passed to open(); states 2, 3
 * and 4 fade a full-screen image in, hold it until touched, then fade it out and free it. The
 * panel shares the static sound flags, the music tracks and the controlsOnRight option with the
 * rest of the game, and borrows shared button and frame images from game.startScreen.
 */
package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;

public final class LevelPanel {
    GameEngine game;
    /**
     * Index 0 and 1 are drawn whenever the menu is drawn, 2 only while the lower-left button is
     * highlighted and 3 only while the wide button is highlighted.
     */
    Texture[] buttons = new Texture[4];
    Texture headerSprite;
    Texture logoSprite;
    Texture boxSprite;
    Texture titleSprite;
    Texture playSprite;
    /**
     * Loaded only when the wide button's countdown ends, and released and set to null when state 4
     * finishes.
     */
    Texture stageImage;

    /**
     * state: 0 fade-in, 1 interactive, 2, 3 and 4 image fade-in, hold and fade-out, 10 fade-out
     * before leaving; timer counts frames inside a state and, in state 1, the highlight countdown
     * after a press.
     */
    int state;
    int timer;
    int returnScreen;
    /**
     * mode records which button started the state 1 countdown: 0 for the lower-left button, 1 for
     * the wide button.
     */
    int mode;

    /**
     * Static, so the choice outlives this panel; drawMenu reads it to place the box and title
     * sprites.
     */
    public static boolean controlsOnRight = false;

    /**
     * Pulsing brightness for the frame glow, bounced by update() between 50 and 255 in steps of
     * alphaStep.
     */
    int alpha;
    int alphaStep;

    public LevelPanel(GameEngine game) {
        this.game = game;
    }

    /**
     * Fills every texture drawMenu takes from this panel; stageImage is not loaded here.
     */
    public final void load() {
        headerSprite = TextureLoader.load("indo/rfqvx8w.png");
        logoSprite = TextureLoader.load("indo/wgyruqb.png");
        boxSprite = TextureLoader.load("indo/xvrt1wx.png");
        titleSprite = TextureLoader.load("indo/bqdjhjg.png");
        playSprite = TextureLoader.load("indo/uhlpdrz.png");

        buttons[0] = TextureLoader.load("indo/ynuqgtp.png");
        buttons[1] = TextureLoader.load("indo/lfgx.png");
        buttons[2] = TextureLoader.load("indo/2qyrln3.png");
        buttons[3] = TextureLoader.load("indo/0p9x.png");
    }

    /**
     * Resets the state machine to the fade-in and switches the engine to SCREEN_SETTINGS;
     * returnScreen is read only when the state 10 fade-out ends, to choose where to go.
     */
    public final void open(int returnScreen) {
        this.returnScreen = returnScreen;
        state = 0;
        timer = 0;
        mode = 0;

        alpha = 255;
        alphaStep = 10;

        game.screenState = GameEngine.SCREEN_SETTINGS;
    }

    /**
     * Touches count only in state 1 while timer is 0, so a press during a highlight countdown is
     * ignored, and in state 3, where the bottom-left corner starts the image fade-out; regions are
     * tested in order and the first match wins.
     */
    public final void onTouchEvent(float touchX, float touchY) {
        switch (state) {
        case 1:
            if (timer == 0) {
                // Starts a 4-frame countdown with mode 1; when it ends, update() loads the stage
                // image and moves to state 2.
                if (touchY > 550 && touchY < 640) {
                    mode = 1;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (touchY > 700 && touchX < 240) {
                    mode = 0;
                    timer = 4;

                    GameEngine.playEvent(1);
                }
                else if (touchX > 150 && touchY > 350 && touchX < 330 && touchY < 410) {
                    controlsOnRight = !controlsOnRight;
                    GameEngine.playEvent(1);
                }
                else if (touchX > 140 && touchY > 470 && touchX < 240 && touchY < 540 && !GameEngine.soundEnabled) {
                	switch (GameEngine.musicStage) {
                	case 1:
                		GameEngine.menuMusic.start();
                		break;
                	case 2:
                		GameEngine.gameMusic.start();
                		break;
                	case 3:
                		GameEngine.bossMusic.start();
                		break;
                	}

                	GameEngine.soundEnabled = true;
                	GameEngine.playEvent(1);
                }
                else if (touchX > 240 && touchY > 470 && touchX < 340 && touchY < 540 && GameEngine.soundEnabled) {
                	if (GameEngine.menuMusic.isPlaying()) {
                		GameEngine.menuMusic.pause();
                	}
                	
                	if (GameEngine.gameMusic.isPlaying()) {
                		GameEngine.gameMusic.pause();
                	}
                	
                	if (GameEngine.bossMusic.isPlaying()) {
                		GameEngine.bossMusic.pause();
                	}

                	GameEngine.soundEnabled = false;
                }
            }
            break;
        case 3:
            if (touchX < 180 && touchY > 720) {
                state = 4;
                timer = 5;

                GameEngine.playEvent(1);
            }
            break;
        }
    }

    /**
     * Background and frames are drawn at full opacity in every state; the state only sets the menu
     * opacity and the stage image overlay.
     */
    public final void draw() {
        game.startScreen.drawBackground(255);
        game.startScreen.drawFrames(255);
        switch (state) {
        case 0:
        case 10:
            // 5 + timer * 25 maps timer 0 to 5 and timer 10 to 255, so the menu brightens as timer
            // climbs in state 0 and dims as it falls in state 10.
            drawMenu(5 + timer * 25);
            DrawUtil.draw(BackgroundImage.frameOverlay, 0, 0, 0xFFFFFFFF);
            break;
        case 2:
        case 4:
            drawMenu(255);
            DrawUtil.draw(BackgroundImage.frameOverlay, 0, 0, 0xFFFFFFFF);
            // Timer 0 gives 5, timer 4 gives 205 and timer 5 gives 255, so the image rises in
            // state 2 and falls in state 4.
            DrawUtil.draw(stageImage, 0, 0, 0xFFFFFF00 | (5 + timer * 50));
            break;
        case 1:
            drawMenu(255);
            DrawUtil.draw(BackgroundImage.frameOverlay, 0, 0, 0xFFFFFFFF);
            break;
        case 3:
            DrawUtil.draw(stageImage, 0, 0, 0xFFFFFFFF);
            break;
        }
    }

    private void drawMenu(int alpha) {
        // The value fills the low byte of the color, so alpha must stay within 0 to 255 or it
        // spills into the byte above.
        final int col = 0xFFFFFF00 | alpha;
        int sub;

        DrawUtil.draw(headerSprite, 88, 140, col);

        DrawUtil.draw(logoSprite, 83, 430, col);

        // Submenu Item
        if (controlsOnRight) {
            // The box and title positions depend on controlsOnRight.
            DrawUtil.draw(boxSprite, 289, 150, col);
            DrawUtil.draw(titleSprite, 240, 362, col);
        }
        else {
            DrawUtil.draw(boxSprite, 135, 150, col);
            DrawUtil.draw(titleSprite, 179, 362, col);
        }
        
        if (GameEngine.soundEnabled) {
        	DrawUtil.draw(playSprite, 182, 487, col);
        } else  {
        	DrawUtil.draw(playSprite, 301, 487, col);
        }
        

        DrawUtil.draw(buttons[0], 80, 717, col);

        // Highlighted menu item
        if (timer > 0 && mode == 0 && state == 1) {
        	// Fades the pressed image with the countdown, scaled by menu opacity: timer 4 at alpha
        	// 255 gives 255, timer 1 gives 75.
        	sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.draw(game.startScreen.buttonPressedImage, 42, 697, 0xFFFFFF00 | sub);
            DrawUtil.drawFlipped(game.startScreen.buttonPressedImage, 120, 697, 78, 0xFFFFFF00 | sub);
            DrawUtil.draw(buttons[2], 59, 681, 0xFFFFFF00 | sub);
        }
        else {
        	DrawUtil.draw(game.startScreen.buttonImage, 42, 697, col);
            DrawUtil.drawFlipped(game.startScreen.buttonImage, 120, 697, 78, col);
        }

        DrawUtil.draw(buttons[1], 180, 581, col);

        if (timer > 0 && mode == 1 && state == 1) {
        	sub = (timer * 60 + 15) * alpha / 255;
            DrawUtil.drawFlipped(game.startScreen.wideButtonPressedImage, 240, 558, 149, 
                    0xFFFFFF00 | sub);
            DrawUtil.draw(buttons[3], 146, 546, 0xFFFFFF00 | sub);
            DrawUtil.draw(game.startScreen.wideButtonPressedImage, 96, 558, 0xFFFFFF00 | sub);
        }
        else {
            DrawUtil.draw(game.startScreen.wideButtonImage, 96, 563, col);
            DrawUtil.drawFlipped(game.startScreen.wideButtonImage, 240, 563, 144, col);
        }

        // Menu opacity times the pulsing field: menu 255 with pulse 50 gives 50.
        sub = alpha * this.alpha / 255;
        DrawUtil.draw(game.startScreen.frameGlowImage, 114, 650, 0xFFFFFF00 | sub);
        DrawUtil.drawFlipped(game.startScreen.frameGlowImage, 240, 650, 126, 0xFFFFFF00 | sub);
        DrawUtil.drawFlippedVertically(game.startScreen.frameGlowImage, 114, 98, 28, 0xFFFFFF00 | sub);
        DrawUtil.drawRotated(game.startScreen.frameGlowImage, 240, 98, 180, 126, 28, 0xFFFFFF00 | sub);
    }

    public final void update() {
        game.startScreen.update();

        // After open() sets alpha 255 and step 10, the first frame reaches 265, is clamped to 255
        // and the step turns to -10.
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
        case 1:
            if (timer > 0) {
                timer--;

                // Reached on the fourth frame after a press; the highlight is drawn while timer is
                // above 0.
                if (timer <= 0) {
                    switch (mode) {
                    case 0:
                    	state = 10;
                        timer = 10;
                        break;
                    case 1:
                    	// Loaded here rather than in load(), and released again when state 4 ends.
                    	stageImage = TextureLoader.load("indo/0mpu.jpg");
                        state = 2;
                        timer = 0;
                        break;
                    }
                }
            }
            break;
        case 2:
            // Five frames of image fade-in, then state 3 holds it until the corner is touched.
            timer++;
            if (timer >= 5) {
                timer = 0;
                state = 3;
            }
            break;
        case 4:
            // Counts down from 5; at 0 the image is released and the menu takes touches again.
            timer--;

            if (timer <= 0) {
                TextureLoader.release(stageImage);
                stageImage = null;

                timer = 0;
                state = 1;
            }
            break;
        case 0:
            // Ten frames of fade-in before touches are accepted.
            timer++;
            if (timer >= 10) {
                timer = 0;
                state = 1;
            }
            break;
        case 10:
            // Decrements by 2, so the fade-out from 10 lasts five frames.
            timer -= 2;

            if (timer <= 0) {
                switch (mode) {
                case 0:
                	// Return screens other than 10 and 25 do nothing here and stay in state 10.
                	if (returnScreen == GameEngine.SCREEN_MAIN) {
                        game.startScreen.enter();
                    }
                	else if (returnScreen == GameEngine.SCREEN_PAUSE_MENU) {
                		PlayerState pauseMenu = game.playerStateScreen;
                    	pauseMenu.timer = 30;
                    	pauseMenu.step = 10;
                    	pauseMenu.state = 0;
                    	pauseMenu.alpha = 255;
                    	pauseMenu.alphaStep = 10;
                    	// Switches to screen state 25 after the pause menu's fields are set.
                    	pauseMenu.engine.screenState = GameEngine.SCREEN_PAUSE_MENU;
                	}
                    break;
                }
            }
            break;
        }
    }
}
