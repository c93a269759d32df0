/*
 * Shows a short notice scene chosen by a numeric scene id. enter() records the scene and the state
 * to switch to afterwards, then sets the game's screen state to SCREEN_NOTICE. update() runs a
 * phase machine: phase 0 loads the scene's textures and waits five ticks, phase 1 counts its timer
 * down, and phase 10 counts down, releases the textures and moves game.screenState on to the
 * stored state, or to the start screen for scene 10. draw() places the loaded textures for each
 * scene at the caller's opacity.
 */
package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;

public final class StageScreen {
    GameEngine game;
    Texture mainIcon, sideIcon;
    Texture[][] overlayIcons = new Texture[2][2];
    Texture[] characterIcons = new Texture[2];
    /**
     * phase selects the update step (0 load, 1 wait, 10 exit), frameTimer counts ticks within it,
     * and nextState is the screen state applied on exit.
     */
    int sceneId, nextState, phase, frameTimer, blinkCounter;

    public StageScreen(GameEngine game) {
        this.game = game;
    }

    /**
     * Releases every texture slot and sets it to null; phase 0 loads only while mainIcon is null,
     * so clearing it lets the next scene load its own textures. The loop runs to
     * characterIcons.length, which is 2, and so also covers both rows of overlayIcons.
     */
    private void releaseIcons() {
        TextureLoader.release(this.mainIcon);
        this.mainIcon = null;
        TextureLoader.release(this.sideIcon);
        this.sideIcon = null;
        int i = 0;
        while (i < this.characterIcons.length) {
            TextureLoader.release(this.characterIcons[i]);
            this.characterIcons[i] = null;
            TextureLoader.release(this.overlayIcons[i][0]);
            this.overlayIcons[i][0] = null;
            TextureLoader.release(this.overlayIcons[i][1]);
            this.overlayIcons[i][1] = null;
            i++;
        }
    }

    public final void update() {
        switch (phase) {
            case 0:
                // Loading happens on the first tick of phase 0, and once mainIcon is set, later
                // ticks skip this block.
                if (mainIcon == null) {
                    switch (sceneId) {
                        case 0:
                            mainIcon = TextureLoader.load("indo/demwc.png");
                            break;

                        case 1:
                            mainIcon = TextureLoader.load("indo/jrmd2.png");
                            overlayIcons[1][0] = TextureLoader.load("indo/fl6jceh.png");
                            overlayIcons[1][1] = TextureLoader.load("indo/uelnhiw.png");
                            characterIcons[1] = TextureLoader.load("indo/va6zgw.png");
                            sideIcon = TextureLoader.load("indo/zbgaoms.png");
                            break;

                        case 10:
                            mainIcon = TextureLoader.load("indo/mdxkyy.jpg");
                            break;

                        case 20:
                            mainIcon = TextureLoader.load("indo/foxeeu.png");
                            characterIcons[0] = TextureLoader.load("indo/awgxw06.png");
                            characterIcons[1] = TextureLoader.load("indo/meoj7hxcb.png");
                            overlayIcons[0][0] = TextureLoader.load("indo/ibjzytxxn.png");
                            // Scenes 20 to 23 differ only in their two character textures; their
                            // main, overlay and side textures come from the same files.
                            sideIcon = TextureLoader.load("indo/zbgaoms.png");
                            break;

                        case 21:
                            mainIcon = TextureLoader.load("indo/foxeeu.png");
                            characterIcons[0] = TextureLoader.load("indo/jzu6zzv.png");
                            characterIcons[1] = TextureLoader.load("indo/sesdjhtmd.png");
                            overlayIcons[0][0] = TextureLoader.load("indo/ibjzytxxn.png");
                            sideIcon = TextureLoader.load("indo/zbgaoms.png");
                            break;

                        case 22:
                            mainIcon = TextureLoader.load("indo/foxeeu.png");
                            characterIcons[0] = TextureLoader.load("indo/vbhgkvt.png");
                            characterIcons[1] = TextureLoader.load("indo/nkzlfcxv6.png");
                            overlayIcons[0][0] = TextureLoader.load("indo/ibjzytxxn.png");
                            sideIcon = TextureLoader.load("indo/zbgaoms.png");
                            break;

                        case 23:
                            mainIcon = TextureLoader.load("indo/foxeeu.png");
                            characterIcons[0] = TextureLoader.load("indo/3p6q0iw.png");
                            characterIcons[1] = TextureLoader.load("indo/5mycjyspv.png");
                            overlayIcons[0][0] = TextureLoader.load("indo/ibjzytxxn.png");
                            sideIcon = TextureLoader.load("indo/zbgaoms.png");
                            break;

                        case 30:
                            mainIcon = TextureLoader.load("vnxcke.png");
                            break;

                        case 40:
                        case 41:
                        case 42:
                            // The scene number minus 40 picks the file, so scene 41 loads
                            // indo/ts_tg1.png.
                            mainIcon = TextureLoader.load("indo/ts_tg" + (sceneId - 40) + ".png");
                            break;
                    }
                }

                frameTimer++;
                // Phase 0 lasts five ticks, counted from the frameTimer reset in enter(), before
                // moving to phase 1.
                if (frameTimer >= 5) {
                    frameTimer = 0;
                    phase = 1;
                }
                break;

            case 1:
                // Phase 1 only counts frameTimer down to 0 and never changes phase itself.
                if (frameTimer > 0) {
                    frameTimer--;
                }
                break;

            case 10:
                // Phase 10 counts down from whatever frameTimer holds when it starts; at 0 the
                // textures are freed first and then the screen state changes.
                frameTimer--;
                if (frameTimer <= 0) {
                    releaseIcons();
                    switch (sceneId) {
                        case 0:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 30:
                        case 40:
                        case 41:
                        case 42:
                            // Hands over to the state given to enter(), cast to a byte.
                            game.screenState = (byte) nextState;
                            break;

                        case 10:
                            // Scene 10 returns to the start screen unless skipScreens is set, in
                            // which case it follows nextState like the other scenes.
                            if (!GameFlags.skipScreens) {
                                game.startScreen.enter();
                                break;
                            }
                            game.screenState = (byte) nextState;
                            break;
                    }
                }
                break;
        }
    }

    public final void draw(int opacity) {
        // Same packing as the menu: opacity in the low byte with the upper three bytes set.
        int opacityBits = opacity | 0xFFFFFF00;
        switch (sceneId) {
            case 0:
                DrawUtil.draw(mainIcon, 85, 200, opacityBits);
                break;

            case 10:
                // Scene 10 is drawn from the origin (0, 0), unlike the other scenes.
                DrawUtil.draw(mainIcon, 0, 0, opacityBits);
                break;

            case 20:
            case 21:
            case 22:
            case 23:
                DrawUtil.draw(mainIcon, 86, 200, opacityBits);
                // Centers the first character horizontally on x 240, so a 100-wide texture lands
                // at x 190.
                DrawUtil.draw(characterIcons[0], 240 - (characterIcons[0].size.width / 2.0f), 330, opacityBits);
                DrawUtil.draw(characterIcons[1], 135, 510, opacityBits);
                DrawUtil.draw(overlayIcons[0][0], 146, 520, opacityBits);
                DrawUtil.draw(sideIcon, 347, 200, opacityBits);
                break;

            case 30:
                DrawUtil.draw(mainIcon, 130, 300, opacityBits);
                break;

            case 40:
            case 41:
            case 42:
                DrawUtil.draw(mainIcon, 85, 300, opacityBits);
                break;
        }
    }

    public final void enter(int scene, int next) {
        // Resetting phase and the counters makes every entry start again from the loading step.
        sceneId = scene;
        nextState = next;
        phase = 0;
        frameTimer = 0;
        blinkCounter = 0;
        // Scenes 20 and 21 fall back to scene 23 once their level is unlocked.
        if (sceneId >= 20 && sceneId < 22 && LevelScreen.unlocked[sceneId - 20]) {
            // For example, enter(21, s) with LevelScreen.unlocked[1] true shows scene 23, while
            // scene 22 lies outside the range and stays 22.
            sceneId = 23;
        }
        // Sets the game's screen state to SCREEN_NOTICE; nextState is applied later, when phase 10
        // finishes.
        game.screenState = GameEngine.SCREEN_NOTICE;
    }
}
