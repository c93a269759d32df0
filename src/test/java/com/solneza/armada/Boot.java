/*
 * Resets every game static the tests depend on to fixed first-run values, then starts the game
 * through Launcher.start. Statics outlive a test, so each test needs this reset. The score 165487
 * and the 1586 coins are values that other tests assert against. Random is seeded with 7 only
 * after start, so frames after start repeat from run to run.
 */
package com.solneza.armada;

import com.engine.gl.GameSurfaceView;

import java.util.Arrays;
import java.util.Random;

import launcher.Launcher;

/** Starts the game as the launcher does, from the game's first-run state (statics outlive a test). */
final class Boot {
    private Boot() {
    }

    static Launcher start() {
        // Cleared so that game() cannot return a previous test's engine.
        GameSurfaceView.game = null;
        GameScene.lives = 3;
        GameScene.score = 165487;
        GameScene.coins = 1586.0f;
        GameScene.level = 1;
        GameScene.bossMaxHealth = 0;
        GameScene.bossHealth = 0;
        GameScene.bossSlide = 0;
        Arrays.fill(ShipUpgradeMenu.upgradeCounts, 0);
        Arrays.fill(LevelScreen.unlocked, false);
        Arrays.fill(LevelScreen.hintOff, false);
        ArmadaShip.shipType = 1;
        ChallengeScreen.boost = false;
        BonusLayer.active = false;
        LevelPanel.controlsOnRight = false;
        GameEngine.soundEnabled = true;
        GameEngine.musicStage = 0;
        GameEngine.shaking = false;
        GameEngine.shakeTimer = 0;
        Launcher device = Launcher.start();
        GameEngine.random = new Random(7);
        return device;
    }

    /** Through the intro into the main menu, ready for input. */
    static Launcher mainMenu() {
        Launcher device = start();
        device.frames(20);
        // Tap 240 400 passes the intro, and 10 more frames leave the main menu ready for taps.
        device.command("tap 240 400");
        device.frames(10);
        return device;
    }

    static GameEngine game() {
        return GameSurfaceView.game;
    }
}
