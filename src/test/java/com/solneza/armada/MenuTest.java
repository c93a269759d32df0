/*
 * Tests the menus by sending text commands and stepping frames. go() sends a command and runs
 * frames, at() checks the engine's screen, and coins() compares the coin total exactly. Each test
 * starts from Boot.mainMenu or LevelTest.play, so the statics are reset first. shop() opens the
 * upgrade menu directly with tutorialStep 3, which keeps the tutorial dialogs closed. The tests
 * cover the exit prompt, level and ship select, shop prices and limits, the pause menu with
 * texture release tracked by GlTextures, options, missions, hints, saved progress and touch
 * scaling.
 */
package com.solneza.armada;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.ViewGroup;

import launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.solneza.armada.GameEngine.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Menus, the upgrade shop, the pause menu and saved progress. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private Launcher d;
    private GameEngine g;

    private void menu() {
        d = Boot.mainMenu();
        g = Boot.game();
    }

    private void go(String command, int frames) {
        d.command(command);
        d.frames(frames);
    }

    private void at(int screen) {
        assertEquals(screen, g.screenState);
    }

    private void coins(float expected) {
        assertEquals(expected, GameScene.coins, 0);
    }

    private static SharedPreferences prefs() {
        return MID.instance.getSharedPreferences("armada", 0);
    }

    /** The upgrade shop opened with its tutorial already done, ready for input. */
    private void shop() {
        // With tutorialStep 3 the shop skips the tutorial dialogs that
        // shopTutorialBuysThroughItsDialogsThenPlays goes through.
        GameFlags.tutorialStep = 3;
        g.upgradeMenu.open();
        d.frames(11);
    }

    @Test
    public void backOpensTheExitPromptItsRightHalfReturnsAndBackQuits() {
        menu();
        go("back", 5);
        at(SCREEN_EXIT_PROMPT);
        // The prompt's right half returns to the main menu. A back press on the prompt finishes
        // the activity at once, with no frames run.
        go("tap 360 400", 1);
        at(SCREEN_MAIN);
        go("back", 5);
        at(SCREEN_EXIT_PROMPT);
        assertFalse(MID.instance.isFinishing());
        go("back", 0);
        assertTrue(MID.instance.isFinishing());
    }

    @Test
    public void levelSelectDragsShowsTheLockNoticeAndStartsANewRun() {
        menu();
        go("tap 240 210", 25);
        at(SCREEN_LEVEL_SELECT);
        // Dragging left selects level 2, which is locked, so the tap opens notice scene 0, and a
        // second tap closes it.
        go("drag 400 400 100 400", 20);
        go("tap 240 400", 6);
        at(SCREEN_NOTICE);
        assertEquals(0, g.stageScreen.sceneId);
        go("tap 240 400", 6);
        at(SCREEN_LEVEL_SELECT);

        // Once level 2 is unlocked, the same tap starts a new run at level 2 with score 0 and
        // lives back to 3.
        LevelScreen.unlocked[0] = true;
        GameScene.lives = 1;
        go("tap 240 400", 15);
        at(SCREEN_SHIP_SELECT);
        assertEquals(2, GameScene.level);
        assertEquals(0, GameScene.score);
        assertEquals(3, GameScene.lives);
    }

    @Test
    public void shipSelectDragsShipsOpensTheShopAndGoesBack() {
        menu();
        GameFlags.tutorialStep = 3;
        g.settingsScreen.open();
        d.frames(10);
        // A leftward drag picks ship 2, and a rightward drag returns to ship 1; each needs only
        // one frame.
        go("drag 400 350 100 350", 1);
        assertEquals(2, ArmadaShip.shipType);
        go("drag 100 350 400 350", 1);
        assertEquals(1, ArmadaShip.shipType);
        go("tap 240 645", 25);
        at(SCREEN_UPGRADE_SHOP);
        go("back", 20);
        at(SCREEN_SHIP_SELECT);
        go("tap 100 750", 15);
        at(SCREEN_LEVEL_SELECT);
    }

    @Test
    public void shopTutorialBuysThroughItsDialogsThenPlays() {
        menu();
        // With no tutorial step set, the shop runs its tutorial. Dialog 0 buys slot 1 for 500
        // (1586 → 1086), dialog 1 buys slot 4 for 500 (→ 586), and dialog 2's play button starts
        // the level and saves shipChoice 3.
        g.upgradeMenu.open();
        d.frames(17);
        at(SCREEN_DIALOG);
        assertEquals(0, g.dialogScreen.dialogType);
        go("tap 240 200", 12);
        assertEquals(1, GameFlags.tutorialStep);
        assertEquals(1, ShipUpgradeMenu.upgradeCounts[1]);
        coins(1086);
        at(SCREEN_DIALOG);
        assertEquals(1, g.dialogScreen.dialogType);
        go("tap 240 435", 12);
        assertEquals(1, ShipUpgradeMenu.upgradeCounts[4]);
        coins(586);
        assertEquals(2, g.dialogScreen.dialogType);
        go("tap 240 645", 20);
        at(SCREEN_PLAYING);
        assertEquals(3, prefs().getInt("shipChoice", 0));
    }

    /**
     * GlTextures stands in for GLES10 here, so the test can check that Quit deletes the weapon and
     * font textures.
     */
    @Test
    @Config(shadows = GlTextures.class)
    public void pauseMenuResumesOpensOptionsAndQuits() {
        d = LevelTest.play(1);
        g = Boot.game();
        // Both tap 440 95 and back open the pause menu, and tap 240 415 resumes.
        go("tap 440 95", 12);
        at(SCREEN_PAUSE_MENU);
        go("tap 240 415", 15);
        at(SCREEN_PLAYING);
        go("back", 12);
        at(SCREEN_PAUSE_MENU);
        go("tap 240 415", 15);
        at(SCREEN_PLAYING);

        // An app pause opens the pause menu and stops the game music; resume restarts it.
        go("pause", 0);
        at(SCREEN_PAUSE_MENU);
        assertFalse(GameEngine.gameMusic.isPlaying());
        go("resume", 12);
        assertTrue(GameEngine.gameMusic.isPlaying());

        // Tap 240 525 opens options with returnScreen at 25. There a resume restarts the game
        // music, not the menu music, and back returns to the pause menu.
        go("tap 240 525", 25);
        at(SCREEN_SETTINGS);
        assertEquals(25, g.levelPanel.returnScreen);
        go("pause", 0);
        assertFalse(GameEngine.gameMusic.isPlaying());
        go("resume", 0);
        assertTrue(GameEngine.gameMusic.isPlaying());
        assertFalse(GameEngine.menuMusic.isPlaying());
        go("back", 10);
        at(SCREEN_PAUSE_MENU);
        d.frames(2);
        assertNotNull(g.gameScene.bullets.shotTextures[0]);
        GameScene.coins = 1234;
        // The ids are read before Quit. Afterwards GlTextures.live must no longer hold them, and
        // the coins set just before are saved.
        int weapon = g.gameScene.bullets.weaponTextures[1][1].id;
        int font = g.gameScene.numberFont.id;
        go("tap 240 635", 15);
        at(SCREEN_MAIN);
        assertNull(g.gameScene.bullets.shotTextures[0]);
        assertFalse(GlTextures.live.contains(weapon));
        assertFalse(GlTextures.live.contains(font));
        assertEquals(1234, prefs().getFloat("killCount", 0), 0);
    }

    @Test
    public void optionsSwitchSoundControlsAndShowTheHelpImage() {
        menu();
        go("tap 240 300", 25);
        at(SCREEN_SETTINGS);
        LevelPanel o = g.levelPanel;
        // Tap 290 500 turns sound and the menu music off, tap 190 500 turns them back on, and tap
        // 240 380 moves the controls to the right.
        go("tap 290 500", 1);
        assertFalse(GameEngine.soundEnabled);
        assertFalse(GameEngine.menuMusic.isPlaying());
        go("tap 190 500", 1);
        assertTrue(GameEngine.soundEnabled);
        assertTrue(GameEngine.menuMusic.isPlaying());
        go("tap 240 380", 1);
        assertTrue(LevelPanel.controlsOnRight);

        // The help image moves to state 2 and then 3 as frames pass. Tap 100 750 sets it to 4, and
        // it then settles at 1.
        go("tap 240 595", 5);
        assertEquals(2, o.state);
        d.frames(5);
        assertEquals(3, o.state);
        go("tap 100 750", 1);
        assertEquals(4, o.state);
        d.frames(5);
        assertEquals(1, o.state);
        go("back", 10);
        at(SCREEN_MAIN);
    }

    @Test
    public void missionsShowTheItems() {
        menu();
        go("tap 240 390", 25);
        at(SCREEN_MISSION);
        // The mission item at 360 245 opens notice scene 30, and a tap returns to missions.
        go("tap 360 245", 10);
        assertEquals(30, g.stageScreen.sceneId);
        go("tap 240 400", 6);
        at(SCREEN_MISSION);
    }

    @Test
    public void aboutOpensAndItsBackReturns() {
        menu();
        go("tap 240 480", 25);
        at(SCREEN_ABOUT);
        go("tap 100 750", 15);
        at(SCREEN_MAIN);
    }

    @Test
    public void progressIsSavedAndLoadedAcrossARestart() {
        menu();
        // 1000 coins buy slot 3 for 200, leaving the 800 that the restart loads.
        GameScene.coins = 1000;
        GameFlags.bombs = 4;
        GameFlags.hintIndex = 2;
        LevelScreen.unlocked[2] = true;
        shop();
        go("tap 150 395", 0);
        assertEquals(1, ShipUpgradeMenu.upgradeCounts[3]);

        // Boot.start resets the coins, upgrades and unlocks, and bombs, tutorialStep and hintIndex
        // are changed here by hand. So every value asserted after the restart can come only from
        // saved data.
        MID.instance.finish();
        // A restart starts from fresh statics.
        GameFlags.bombs = 1;
        GameFlags.tutorialStep = 0;
        GameFlags.hintIndex = 0;
        d = Boot.start();
        d.frames(20);
        coins(800);
        assertEquals(1, ShipUpgradeMenu.upgradeCounts[3]);
        assertEquals(4, GameFlags.bombs);
        assertEquals(3, GameFlags.tutorialStep);
        assertEquals(2, GameFlags.hintIndex);
        assertTrue(LevelScreen.unlocked[2]);
        assertFalse(LevelScreen.unlocked[0]);
    }

    private void hint(int scene, int next) {
        // On missions, tap 240 545 shows the current hint's scene and advances hintIndex, and tap
        // 370 220 closes it.
        go("tap 240 545", 6);
        assertEquals(scene, g.stageScreen.sceneId);
        assertEquals(next, GameFlags.hintIndex);
        go("tap 370 220", 6);
        at(SCREEN_MISSION);
    }

    @Test
    public void hintsRotateSkipSwitchedOffOnesWrapAndFallBackToScene23() {
        menu();
        go("tap 240 390", 25);
        // A hint's scene is 20 plus its index. Index 0 shows 20 and moves to 1, index 1 is
        // switched off and skipped so 22 shows with next 3, and index 3 shows 23 and wraps to 0.
        LevelScreen.hintOff[1] = true;
        hint(20, 1);
        hint(22, 3);
        hint(23, 0);
        // Once unlocked[i] is set, hint i shows scene 23 instead. Index 0 gives 23 with next 1,
        // and index 1, switched back on and unlocked, gives 23 with next 2, which is saved under
        // "index".
        LevelScreen.unlocked[0] = true;
        hint(23, 1);
        LevelScreen.hintOff[1] = false;
        LevelScreen.unlocked[1] = true;
        hint(23, 2);
        assertEquals(2, prefs().getInt("index", 0));
    }

    private void touchAtDevicePixels(float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        ((ViewGroup) MID.instance.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(e);
        // The touch is queued on the game's view, and the frames let the game handle it.
        d.frames(5);
    }

    @Test
    public void touchesAreScaledFromTheDeviceScreenTo480x800() {
        menu();
        // At the same y, device x 200 leaves the main menu as it is while x 150 opens the exit
        // prompt, so the scaled position decides what is hit.
        touchAtDevicePixels(200, 440);
        at(SCREEN_MAIN);
        touchAtDevicePixels(150, 440);
        at(SCREEN_EXIT_PROMPT);
    }

    @Test
    public void shopCostsMaximumsAndSlot5Charges() {
        menu();
        // Charges 8 shows as slot 5's count. A buy at 700 coins costs 300 and raises the count and
        // charges to 9, which is saved. At 9, a second tap with 400 coins buys nothing.
        GameFlags.charges = 8;
        GameScene.coins = 700;
        shop();
        assertEquals(8, ShipUpgradeMenu.upgradeCounts[5]);
        go("tap 150 530", 0);
        assertEquals(9, ShipUpgradeMenu.upgradeCounts[5]);
        assertEquals(9, GameFlags.charges);
        assertEquals(9, prefs().getInt("charges", 0));
        coins(400);
        go("tap 150 530", 0);
        assertEquals(9, ShipUpgradeMenu.upgradeCounts[5]);
        coins(400);
        // At 400 coins a tap on slot 0 buys nothing, while slot 3 costs 200 (400 → 200).
        go("tap 150 140", 0);
        assertEquals(0, ShipUpgradeMenu.upgradeCounts[0]);
        coins(400);
        go("tap 150 395", 0);
        assertEquals(1, ShipUpgradeMenu.upgradeCounts[3]);
        coins(200);
    }
}
