/*
 * Checks game rules one at a time on a booted game: event sounds, number parsing from an asset,
 * coin pickup motion, the reload meter and bombs, and how hits are absorbed. Sounds are counted
 * per raw resource from ShadowSoundPool's playback records. Numbers are read from a zip built at
 * run time and mounted in its own AssetManager. The gameplay tests use LevelTest's scene, s, until
 * and shoot helpers, and step frames to watch static state change. Random sound choices are
 * checked over 200 calls, with a tolerance of 20.
 */
package com.solneza.armada;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import static com.solneza.armada.LevelTest.s;
import static com.solneza.armada.LevelTest.shoot;
import static com.solneza.armada.LevelTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {
    /** The sounds in the order GameEngine loads them into soundIds. */
    static final int[] RAW = {R.raw.s_b1, R.raw.s_b2, R.raw.s_an, R.raw.s_dj, R.raw.s_jb, R.raw.s_s, R.raw.s_bs,
            R.raw.s_xing, R.raw.s_zd1, R.raw.s_zd2, R.raw.s_jg, R.raw.s_huo, R.raw.s_boss};

    /** How often each soundIds index is played by n calls of playEvent(event). */
    static int[] played(int event, int n) {
        ShadowSoundPool pool = shadowOf(GameEngine.soundPool);
        // Clears the record first so that only this call's playbacks are counted.
        pool.clearPlayed();
        for (int i = 0; i < n; i++) GameEngine.playEvent(event);
        int[] count = new int[RAW.length];
        // Counts are kept per raw resource, so count[i] matches soundIds[i] only while RAW follows
        // GameEngine's load order.
        for (int i = 0; i < RAW.length; i++) count[i] = pool.getResourcePlaybacks(RAW[i]).size();
        return count;
    }

    /** 200 calls of the event play only soundIds[index], with probability p. */
    static void plays(int event, int index, double p) {
        int[] count = played(event, 200);
        // The event must play nothing but soundIds[index], so the total of all counts must equal
        // that one count.
        assertEquals("event " + event, IntStream.of(count).sum(), count[index]);
        // The count must be p*200: exactly 200 when p is 1, otherwise within 20. For example, p
        // 0.4 accepts 60 to 100.
        assertEquals("event " + event, p * 200, count[index], p == 1 ? 0 : 20);
    }

    @Test
    public void eventsPlayTheirSounds() {
        Boot.mainMenu();
        // Events 1 to 7 always play the sound one index above their own number, and event 11 plays
        // index 12, s_boss.
        for (int e = 1; e <= 7; e++) plays(e, e + 1, 1);
        plays(11, 12, 1);
        // Events 8, 9 and 10 play their sound only on about 50%, 40% and 20% of calls.
        plays(8, 9, 0.5);
        plays(9, 10, 0.4);
        plays(10, 11, 0.2);
        // Event 0 always plays one of the first two sounds, split roughly evenly (100 ± 20 of
        // 200).
        int[] count = played(0, 200);
        assertEquals(200, count[0] + count[1]);
        assertEquals(100, count[0], 20);

        GameEngine.soundEnabled = false;
        assertEquals(0, IntStream.of(played(1, 1)).sum());
    }

    @Test
    public void loadNumbersReadsNegativesAndANumberEndingTheFile() throws Exception {
        Boot.start();
        File zip = File.createTempFile("numbers", ".zip");
        // The text goes under assets/ so that the AssetManager built from the zip exposes it as
        // n.txt.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/n.txt"));
            // The separators are a space, a comma, a letter and a newline. A lone '-' gives no
            // number, '-40' after 'x' keeps its sign, and 7 ends the file with nothing after it,
            // so the result is -12, 3, -40, 7.
            out.write("-12 3,x-40 -\n7".getBytes());
        }
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        assets.addAssetPath(zip.getPath());
        Resources app = MID.instance.getResources();
        Resources own = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
        // Only getResources is overridden, so loadNumbers gets the zip's assets while other
        // context calls go to the activity.
        Context context = new ContextWrapper(MID.instance) {
            @Override
            public Resources getResources() {
                return own;
            }
        };
        assertArrayEquals(new int[] {-12, 3, -40, 7}, DrawUtil.loadNumbers("n.txt", context));
    }

    @Test
    public void coinDriftsPausesAndFallsOffOrTheMagnetBringsIt() {
        Launcher d = LevelTest.scene();
        // Puts the ship at the far side from a coin spawned at x 0, so the coin is not picked up
        // by contact.
        ArmadaShip.shipX = 480;
        s().items.spawnAt(0, 100);
        Item coin = s().items.items[0];
        // The first frame moves the coin by exactly velX.
        float x = coin.x + coin.velX;
        d.frames(1);
        assertEquals(x, coin.x, 0.001);
        // The coin drifts into state 1, then stops in state 2 with velY 0. It then falls faster
        // until velY reaches 25, and one frame later velY is still exactly 25.
        until(d, () -> coin.state == 1, 20);
        until(d, () -> coin.state == 2, 10);
        assertEquals(0, coin.velY, 0);
        until(d, () -> coin.velY >= 25, 40);
        d.frames(1);
        assertEquals(25, coin.velY, 0);
        float coins = GameScene.coins;
        // The coin leaves the bottom of the screen past y 820 without adding any coins.
        until(d, () -> s().items.count == 0, 40);
        assertTrue(coin.y > 820);
        assertEquals(coins, GameScene.coins, 0);

        // With upgrade slots 0 and 1 both set, the next coin enters state 3 and is drawn in, and
        // collecting it adds 1.5 coins.
        ShipUpgradeMenu.upgradeCounts[1] = 1;
        ShipUpgradeMenu.upgradeCounts[0] = 1;
        s().items.spawnAt(0, 100);
        Item drawn = s().items.items[0];
        until(d, () -> drawn.state == 3, 30);
        until(d, () -> s().items.count == 0, 30);
        assertEquals(coins + 1.5f, GameScene.coins, 0.001);
    }

    @Test
    public void reloadMeterEarnsABombAndBombsDrainIt() {
        Launcher d = LevelTest.scene();
        GameScene s = s();
        // At one point per frame, 790 reaches 800, a full meter, and earns one bomb. Five more
        // frames at 800 award no second bomb.
        s.reloadProgress = 790;
        GameFlags.bombs = 0;
        d.frames(10);
        assertEquals(800, s.reloadProgress);
        assertEquals(1, GameFlags.bombs);
        d.frames(5);
        assertEquals(1, GameFlags.bombs);

        // With slot 5 set, the meter gains 2 per frame: 700 + 10 × 2 = 720.
        ShipUpgradeMenu.upgradeCounts[5] = 1;
        s.reloadProgress = 700;
        d.frames(10);
        assertEquals(720, s.reloadProgress);
        ShipUpgradeMenu.upgradeCounts[5] = 0;

        // Tap 60 560 fires the bomb and spends it, and one frame later the meter reads 713.
        d.command("tap 60 560");
        assertEquals(0, GameFlags.bombs);
        d.frames(1);
        assertEquals(713, s.reloadProgress);
        // The meter drains to 0 while the bomb fires. With no bombs left and an empty meter, the
        // next tap fires nothing.
        until(d, () -> !s.player.bombFiring, 130);
        assertEquals(0, s.reloadProgress);
        d.command("tap 60 560");
        assertFalse(s.player.bombFiring);

        // With one charge and a full meter the bomb fires even though bombs is 0, and afterwards
        // the meter is back at 800.
        GameFlags.charges = 1;
        s.reloadProgress = 800;
        d.command("tap 60 560");
        assertTrue(s.player.bombFiring);
        assertEquals(0, GameFlags.bombs);
        until(d, () -> !s.player.bombFiring, 130);
        assertEquals(800, s.reloadProgress);
    }

    @Test
    public void hitsAreAbsorbedByShieldOrInvulnerabilityAndMissTheExitingShip() {
        Launcher d = LevelTest.scene();
        GameScene s = s();
        // Of two bullets at offsets (50, 50) and (60, 50), only the one at 60 is left after the
        // frame.
        shoot(50, 50);
        shoot(60, 50);
        d.frames(1);
        assertEquals(1, s.bullets.count);
        assertEquals(60, s.bullets.bullets[0].x - ArmadaShip.shipX, 0.01);

        s.bullets.clear();
        // With the ship vulnerable, a bullet at (20, 0) remains and lives stay at 3.
        s.player.invulnTimer = 0;
        shoot(20, 0);
        d.frames(1);
        assertEquals(1, s.bullets.count);
        assertEquals(3, GameScene.lives);

        s.bullets.clear();
        // Slot 4 absorbs the bullet at (10, -10): the bullet is removed and slot 4 is used up. The
        // frame leaves 119 frames of invulnerability, one less than the 120 a shield gives, and
        // sets off a bomb.
        ShipUpgradeMenu.upgradeCounts[4] = 1;
        shoot(10, -10);
        d.frames(1);
        assertEquals(0, s.bullets.count);
        assertEquals(0, ShipUpgradeMenu.upgradeCounts[4]);
        assertEquals(119, s.player.invulnTimer);
        assertTrue(s.bombTriggered);
        assertEquals(3, GameScene.lives);

        s.player.invulnTimer = 0;
        // Unshielded, the ship loses a life to a bullet at (10, 10) and the scene pauses.
        shoot(10, 10);
        d.frames(1);
        assertEquals(2, GameScene.lives);
        assertTrue(s.paused);

        // The tap unpauses. Once startExit runs, a bullet on the ship's centre stays in play and
        // no life is lost.
        d.command("tap 240 300");
        d.frames(20);
        s.player.startExit();
        s.player.invulnTimer = 0;
        shoot(0, 0);
        d.frames(1);
        assertEquals(1, s.bullets.count);
        assertEquals(2, GameScene.lives);
    }
}
