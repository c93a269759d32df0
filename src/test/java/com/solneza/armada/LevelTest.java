/*
 * Gameplay tests plus helpers that LevelRulesTest also uses. play() drives the menus into a chosen
 * level, while scene() enters play directly by loading textures and resetting the scene; both
 * store the engine in g for s(). until() steps one frame at a time until a condition holds and
 * fails after max frames. die() forces a hit and checks that the scene froze, and boss() moves the
 * level's row schedule to the boss. The tests cover movement, scoring, power-ups, boss music and
 * results, the last level's end scene, texture release, and continuing or losing.
 */
package com.solneza.armada;

import java.util.function.BooleanSupplier;

import launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
    /**
     * Set by play() and scene(); s() reads it, so one of them must run first.
     */
    static GameEngine g;

    static GameScene s() {
        return g.gameScene;
    }

    /** From the main menu through Play, the level card, the ship select and the shop into the level. */
    static Launcher play(int level) {
        Launcher d = Boot.mainMenu();
        g = Boot.game();
        GameFlags.tutorialStep = 5;
        GameScene.level = level;
        // Level n is entered from its card, so unlocked[n-2] is set first. Level 1 needs no flag.
        if (level > 1) LevelScreen.unlocked[level - 2] = true;
        d.command("tap 240 210");
        d.frames(30);
        pick(d);
        d.frames(20);
        return d;
    }

    /** Level card, ship select's wide button, shop's play button. */
    static void pick(Launcher d) {
        d.command("tap 240 400");
        d.frames(30);
        d.command("tap 240 645");
        d.frames(30);
        d.command("tap 240 645");
        d.frames(20);
        assertEquals(GameEngine.SCREEN_PLAYING, g.screenState);
    }

    /** What the shop's play button calls, for the rule tests. */
    static Launcher scene() {
        Launcher d = Boot.mainMenu();
        g = Boot.game();
        GameFlags.tutorialStep = 5;
        s().loadTextures();
        s().reset();
        d.frames(20);
        return d;
    }

    static void until(Launcher d, BooleanSupplier c, int max) {
        // The condition is checked before each frame, and i counts the frames run, so at most max
        // frames pass before the assertion fails.
        for (int i = 0; !c.getAsBoolean(); i++) {
            assertTrue("timed out", i < max);
            d.frames(1);
        }
    }

    /** An enemy bullet standing at the ship's position plus (dx, dy). */
    static void shoot(float dx, float dy) {
        s().bullets.fire(ArmadaShip.shipX + dx, ArmadaShip.shipY + dy, 0, 0, 0);
    }

    /** A vulnerable ship is shot; the scene pauses until a tap. */
    static void die(Launcher d, int livesAfter) {
        s().player.invulnTimer = 0;
        shoot(0, 0);
        d.frames(1);
        assertTrue(s().paused);
        assertEquals(livesAfter, GameScene.lives);
        // A tick that does not move over five frames shows the scene is frozen, not only flagged
        // as paused.
        int tick = s().effects.tick;
        d.frames(5);
        assertEquals(tick, s().effects.tick);
        d.command("tap 240 300");
        assertFalse(s().paused);
        d.frames(20);
    }

    static void drag(Launcher d, int dx, int dy) {
        d.command("drag 240 300 " + (240 + dx) + " " + (300 + dy));
    }

    /** Jumps the level to its boss row and lowers the boss's health. */
    static EffectLayer.Foe boss(Launcher d) {
        EffectLayer e = s().effects;
        // next points at the third-to-last row, and tick is set one short of that row's value, so
        // the next frame spawns it. The last foe spawned must be kind 6.
        e.next = e.rows.length - 3;
        e.tick = e.rows[e.next] - 1;
        d.frames(1);
        EffectLayer.Foe b = e.foes[e.count - 1];
        assertEquals(6, b.kind);
        return b;
    }

    @Test
    public void shipDragsShootsCollectsPowersUpAndDiesIntoAPause() {
        Launcher d = play(1);
        // Dragging 20 right and 50 up gives (260, 550), so the ship starts at (240, 600).
        drag(d, 20, -50);
        assertEquals(260, ArmadaShip.shipX, 0.01);
        assertEquals(550, ArmadaShip.shipY, 0.01);

        // The first kill scores 100 and leaves an explosion and a dropped item.
        until(d, () -> GameScene.score > 0, 200);
        assertEquals(100, GameScene.score);
        assertTrue(s().explosions.count > 0);
        assertTrue(s().items.count > 0);

        float coins = GameScene.coins;
        Item coin = s().items.items[0];
        // Waits until the coin pauses in state 2, then drags the ship under it so it is collected.
        until(d, () -> coin.state == 2, 40);
        drag(d, (int) (coin.x - ArmadaShip.shipX), 0);
        until(d, () -> GameScene.coins > coins, 60);

        // After the death, the ship is dragged onto enemies slot 0 until its weapon level or kind
        // rises.
        die(d, 2);
        Enemy pu = s().enemies.slots[0];
        drag(d, (int) (pu.x - ArmadaShip.shipX), (int) (pu.y - ArmadaShip.shipY));
        until(d, () -> ArmadaShip.weaponLevel + ArmadaShip.weaponKind > 0, 100);
    }

    @Test
    public void sidePanelShieldAndABonusLayerCutShortByTheLastLife() {
        Launcher d = play(1);
        drag(d, 240, 0);
        ShipUpgradeMenu.upgradeCounts[4] = 1;
        ShipUpgradeMenu.upgradeCounts[3] = 1;

        s().player.invulnTimer = 0;
        // Tap 60 450 spends slot 4, giving 120 frames of invulnerability that absorb a bullet on
        // the ship.
        d.command("tap 60 450");
        assertEquals(0, ShipUpgradeMenu.upgradeCounts[4]);
        assertEquals(120, s().player.invulnTimer);
        shoot(0, 0);
        d.frames(1);
        assertEquals(0, s().bullets.count);
        assertEquals(3, GameScene.lives);

        // Waits until the first effect-layer foe is below y 50. Tap 60 650 then spends slot 3 on
        // the bonus layer, which within ten frames shakes the screen and brings the score to 200.
        until(d, () -> s().effects.count > 0 && s().effects.foes[0].y > 50, 150);
        d.command("tap 60 650");
        assertTrue(BonusLayer.active);
        assertEquals(0, ShipUpgradeMenu.upgradeCounts[3]);
        d.frames(10);
        assertTrue(GameEngine.shaking);
        assertEquals(200, GameScene.score);

        // Losing the last life during the bonus opens the continue screen and stops the shaking.
        // Back then leads to the result, and the next level entered starts with neither the bonus
        // nor the shake.
        GameScene.lives = 1;
        die(d, 0);
        assertEquals(GameEngine.SCREEN_CONTINUE, g.screenState);
        assertFalse(GameEngine.shaking);
        d.frames(10);
        d.command("back");
        until(d, () -> g.screenState == GameEngine.SCREEN_LEVEL_RESULT, 20);
        d.frames(50);
        assertFalse(GameEngine.shaking);
        d.command("back");
        d.frames(25);
        pick(d);
        assertFalse(BonusLayer.active);
        assertFalse(GameEngine.shaking);
    }

    @Test
    public void bossWarnsAndItsDeathClimbsToTheWonResult() {
        Launcher d = play(6);
        GameScene.lives = 2;
        // Cleared so that the check below sees only the boss warning sound.
        shadowOf(GameEngine.soundPool).clearPlayed();
        EffectLayer.Foe b = boss(d);
        assertEquals(1400, GameScene.bossMaxHealth);
        assertTrue(shadowOf(GameEngine.soundPool).wasResourcePlayed(R.raw.s_boss));
        d.frames(1);
        assertTrue(GameEngine.bossMusic.isPlaying());
        assertFalse(GameEngine.gameMusic.isPlaying());
        // After one frame the boss music plays instead of the level music, and musicStage is 3.
        assertEquals(3, GameEngine.musicStage);

        // With health 3 the ship's shots soon kill the boss: the ship reaches state 20, the screen
        // shakes and the boss health resets. With lives at 2 the result shows 2 stars, unlocks
        // index 5 and saves unlocked5.
        b.health = 3;
        until(d, () -> ArmadaShip.shipState == 20, 100);
        assertTrue(GameEngine.shakeTimer > 0);
        assertEquals(0, GameScene.bossMaxHealth);
        until(d, () -> g.screenState == GameEngine.SCREEN_LEVEL_RESULT, 150);
        assertEquals(2, g.battleScreen.starCount);
        assertTrue(LevelScreen.unlocked[5]);
        assertTrue(MID.instance.getSharedPreferences("armada", 0).getBoolean("unlocked5", false));
        assertTrue(GameEngine.winMusic.isPlaying());

        // A pause on the result is a menu screen's: level select then plays the menu music alone.
        d.frames(50);
        d.command("pause");
        d.command("resume");
        d.command("back");
        d.frames(25);
        assertEquals(GameEngine.SCREEN_LEVEL_SELECT, g.screenState);
        assertTrue(GameEngine.menuMusic.isPlaying());
        assertFalse(GameEngine.gameMusic.isPlaying());
        assertFalse(GameEngine.bossMusic.isPlaying());
    }

    @Test
    public void lastLevelShowsItsEndSceneThenTheNextLevelLoadsItsOwn() {
        Launcher d = play(7);
        boss(d).health = 3;
        // Unlike level 6, level 7 shows notice scene 40 before its result, and a tap moves on to a
        // 3-star result.
        until(d, () -> g.screenState == GameEngine.SCREEN_NOTICE, 200);
        assertEquals(40, g.stageScreen.sceneId);
        d.frames(5);
        d.command("tap 240 400");
        d.frames(5);
        until(d, () -> g.screenState == GameEngine.SCREEN_LEVEL_RESULT, 100);
        assertEquals(3, g.battleScreen.starCount);

        d.frames(50);
        d.command("back");
        d.frames(25);
        assertEquals(GameEngine.SCREEN_LEVEL_SELECT, g.screenState);
        // Going back to level select frees the level's background and sprite textures.
        assertNull(s().background.ground);
        assertNull(s().effects.textures[6]);
        assertNull(s().enemies.textures[0]);
        assertNull(s().items.textures[0]);

        // With index 4 unlocked, the rightward drag selects level 6. Picking it reloads the
        // textures and a row schedule whose third entry is 420.
        LevelScreen.unlocked[4] = true;
        d.command("drag 100 400 420 400");
        d.frames(10);
        pick(d);
        assertEquals(6, GameScene.level);
        assertNotNull(s().background.ground);
        assertNotNull(s().effects.textures[6]);
        assertEquals(420, s().effects.rows[2]);
    }

    @Test
    public void continueAfterTheLastLifeOrLose() {
        Launcher d = play(1);
        // With no continue available, a hit at one life leaves lives at 1 and play goes on.
        GameFlags.continueAvailable = false;
        GameScene.lives = 1;
        die(d, 1);
        assertEquals(GameEngine.SCREEN_PLAYING, g.screenState);

        // With a continue available, the same hit takes lives to 0 and opens the continue screen.
        // Tap 240 480 resumes with 3 lives, weapon level 2 and no boost, and 20 frames later the
        // ship is back in state 0.
        GameFlags.continueAvailable = true;
        die(d, 0);
        assertEquals(GameEngine.SCREEN_CONTINUE, g.screenState);
        d.frames(10);
        d.command("tap 240 480");
        d.frames(10);
        assertEquals(GameEngine.SCREEN_PLAYING, g.screenState);
        assertEquals(3, GameScene.lives);
        assertEquals(2, ArmadaShip.weaponLevel);
        assertFalse(ChallengeScreen.boost);
        d.frames(20);
        assertEquals(0, ArmadaShip.shipState);

        // Losing again and pressing back ends on a 0-star result with the losing music, and the
        // coin total is saved as killCount.
        GameScene.lives = 1;
        GameScene.coins = 1234;
        die(d, 0);
        d.frames(10);
        d.command("back");
        d.frames(10);
        assertEquals(GameEngine.SCREEN_LEVEL_RESULT, g.screenState);
        assertEquals(0, g.battleScreen.starCount);
        assertTrue(GameEngine.lostMusic.isPlaying());
        assertEquals(GameScene.coins, MID.instance.getSharedPreferences("armada", 0).getFloat("killCount", 0), 0);
    }
}
