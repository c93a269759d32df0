/*
 * Drives the game through the launcher under Robolectric. It boots the game, then runs pause and
 * resume twice: once while GameSurfaceView.game is null and once after it is restored. It then
 * checks that a tap leaves the intro showing until twenty frames have loaded images, sounds, menu
 * music and flags, and that the next tap opens the main menu.
 */
package com.solneza.armada;

import com.engine.gl.GameSurfaceView;

import launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void introLoadsEverythingThenATapOpensTheMainMenu() {
        Launcher device = Boot.start();
        GameEngine game = Boot.game();
        GameSurfaceView.game = null;
        device.command("pause");
        device.command("resume");
        GameSurfaceView.game = game;
        device.command("pause");
        device.command("resume");

        // 240 700 is a point in the game's 480x800 coordinates, which the launcher scales to the
        // real screen size.
        device.command("tap 240 700");
        assertEquals(GameEngine.SCREEN_INTRO, game.screenState);

        device.frames(20);
        assertNotNull(game.startScreen.frames[13]);
        assertNotEquals(0, GameEngine.soundIds[12]);
        assertTrue(GameEngine.menuMusic.isPlaying());
        assertTrue(GameFlags.active);
        assertEquals(GameEngine.SCREEN_INTRO, game.screenState);

        device.command("tap 240 700");
        assertEquals(GameEngine.SCREEN_MAIN, game.screenState);
    }
}
