package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;
import com.engine.core.audio.SoundManager;

public final class GameScene {
    /** Singleton instance — set in the constructor. */
    public static GameScene instance;

    /** Touch flag, cleared on every touch press and on reset. */
    boolean touchHandled;

    /** Reload meter progress: 800 = full. Reaching 800 earns a bomb. */
    int reloadProgress;

    /** Background layer. */
    BackgroundLayer background;

    /** Bonus layer. */
    public BonusLayer bonusLayer;

    /** Player ship. */
    public ArmadaShip player;

    /** Flyer entity layer. */
    public FlyerLayer flyers;

    /** Effect layer. */
    public EffectLayer effects;

    /** Bullet pool. */
    public BulletPool bullets;

    /** Explosion spawner. */
    public EffectSpawner explosions;

    /** Sound player. */
    public SoundManager soundManager;

    /** Item pool. */
    public ItemPool items;

    /** Enemy spawner. */
    public EnemyPool enemies;

    // ── score / lives / misc state (static — persists across restarts) ───────

    /** Lives remaining, start 3. */
    public static int lives = 3;
    /** Score for current level. */
    public static int score = 165487;
    /** The coins the player holds, spent in the upgrade shop. */
    public static float coins = 1586.0f;

    // ── engine reference ─────────────────────────────────────────────────────

    GameEngine engine;

    // ── layer configuration ──────────────────────────────────────────────────

    /** The level being played, 1 to 7. */
    public static int level = 1;

    public static int frameCount = 0;

    // ── time tracking ─────────────────────────────────────────────────────────

    public long endTime;

    /** Level time base (epoch seconds). */
    public long startTime;

    // ── bonus systems ────────────────────────────────────────────────────────

    public float levelCoins;
    public float levelKills;

    // ── sprite textures ──────────────────────────────────────────────────────

    /** Bonus-layer button icon when upgradeCounts[3] is available. */
    Texture bombOnIcon;
    /** Bonus-layer button icon when upgradeCounts[3] is used up. */
    Texture bombOffIcon;
    Texture panelBase;
    Texture panelOverlay;
    /** One segment of the reload meter ring. */
    Texture panelSegment;
    Texture topBar;
    Texture menuButton;
    Texture bossTexture1;
    Texture bossTexture2;

    /** Animated glow alpha for bomb-ready pulse animation (50–255). */
    int pulseAlpha;
    /** Glow alpha step per frame (±15, ping-pong). */
    int pulseStep;

    /** Small ship icons for the lives display, indexed by ship type. */
    Texture[] smallIcons = new Texture[4];

    /** Indicator icon for upgradeCounts[1]. */
    Texture itemIcon1;

    // ── HUD textures ─────────────────────────────────────────────────────────

    Texture sidePanel;
    Texture itemIcon0;
    /** Rotating overlay drawn on buttons that are not ready. */
    public static Texture notReadyOverlay;
    Texture numberFont;

    // ── animation state ──────────────────────────────────────────────────────

    /** Rotation angle for the not-ready overlay (0→360, increments 3 per frame). */
    int rotation = 0;

    /** HUD animation sub-frame counter (0-5 cycle). */
    int animFrame = 0;

    // ═════════════════════════════════════════════════════════════════════════
    //  Constructor
    // ═════════════════════════════════════════════════════════════════════════

    public GameScene(GameEngine engine) {
        // The last constructed scene replaces the static instance.
        GameScene.instance = this;

        this.engine = engine;

        background  = new BackgroundLayer();
        bonusLayer  = new BonusLayer(this);
        player      = new ArmadaShip(this);
        flyers      = new FlyerLayer();
        effects     = new EffectLayer(this.engine);
        bullets     = new BulletPool(this);
        explosions  = new EffectSpawner();
        soundManager = new SoundManager();
        items       = new ItemPool();
        enemies     = new EnemyPool();

        // Rotating overlay for buttons that are not ready.
        notReadyOverlay = TextureLoader.load("aoe/game_quan.png");
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Static reset
    // ═════════════════════════════════════════════════════════════════════════

    /** Full reset — lives=3, score=0. */
    public static void resetScoreAndLives() {
        lives = 3;
        score = 0;
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Texture lifecycle
    // ═════════════════════════════════════════════════════════════════════════

    /** Release all textures. */
    public final void releaseTextures() {
        // --- background textures ---
        background.releaseTextures();

        // --- effect textures ---
        effects.releaseTextures();

        // --- bullet pool & weapon textures ---
        BulletPool bp = bullets;
        // shotTextures has 3 entries from loadTextures().
        for (int i = 0; i < bp.shotTextures.length; i++) {
            TextureLoader.release(bp.shotTextures[i]);
            bp.shotTextures[i] = null;
        }
        // Index i is also used on shotTextures, so weaponTextures must not be longer than
        // shotTextures.
        for (int i = 0; i < bp.weaponTextures.length; i++) {
            if (bp.weaponTextures[i] != null) {
                for (int j = 0; j < bp.weaponTextures[i].length; j++) {
                    TextureLoader.release(bp.weaponTextures[i][j]);
                    bp.weaponTextures[i][j] = null;
                }
            }
            bp.shotTextures[i] = null;
        }

        // --- explosion effect frames ---
        EffectSpawner es = explosions;
        // Slot 2 is never loaded, so the null check is needed.
        for (int i = 0; i < es.effectFrames.length; i++) {
            if (es.effectFrames[i] != null) {
                for (int j = 0; j < es.effectFrames[i].length; j++) {
                    TextureLoader.release(es.effectFrames[i][j]);
                    es.effectFrames[i][j] = null;
                }
            }
            es.effectFrames[i] = null;
        }

        // --- item textures ---
        ItemPool pool = items;
        for (int i = 0; i < pool.textures.length; i++) {
            if (pool.textures[i] != null) {
                for (int j = 0; j < pool.textures[i].length; j++) {
                    TextureLoader.release(pool.textures[i][j]);
                    pool.textures[i][j] = null;
                }
            }
            pool.textures[i] = null;
        }

        // --- enemy textures ---
        EnemyPool enemyPool = enemies;
        for (int i = 0; i < enemyPool.textures.length; i++) {
            TextureLoader.release(enemyPool.textures[i]);
            enemyPool.textures[i] = null;
        }

        // --- bonus layer ---
        bonusLayer.release();

        // HUD
        TextureLoader.release(topBar);
        TextureLoader.release(menuButton);
        topBar = null;
        menuButton = null;

        TextureLoader.release(bombOnIcon);
        TextureLoader.release(bombOffIcon);
        bombOnIcon = null;
        bombOffIcon = null;

        // Boss health bar
        TextureLoader.release(bossTexture1);
        TextureLoader.release(bossTexture2);
        bossTexture1 = null;
        bossTexture2 = null;

        // Reload meter panel
        TextureLoader.release(panelBase);
        TextureLoader.release(panelOverlay);
        TextureLoader.release(panelSegment);
        panelBase = null;
        panelOverlay = null;
        panelSegment = null;

        // Indicator icons and side panel
        TextureLoader.release(itemIcon1);
        TextureLoader.release(sidePanel);
        TextureLoader.release(itemIcon0);
        itemIcon1 = null;
        sidePanel = null;
        itemIcon0 = null;

        // Number font
        TextureLoader.release(numberFont);
        numberFont = null;

        // Lives display
        for (int i = 0; i < smallIcons.length; i++) {
            TextureLoader.release(smallIcons[i]);
            smallIcons[i] = null;
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Touch handling
    // ═════════════════════════════════════════════════════════════════════════

    /** Handle touch press at screen position. */
    public final void onTouchEvent(float x, float y) {
        touchHandled = false;
        paused = false;

        // Top-right button (x>400, 60<y<130)
        if (x > 400 && y > 60 && y < 130) {
            engine.playerStateScreen.pause();
            GameEngine.playEvent(1);
            GameEngine.shaking = false;
        }
        // Bonus-layer button (side panel, 605<y<715)
        else if ((LevelPanel.controlsOnRight && x > 360 && y > 605 && y < 715) ||
                 (!LevelPanel.controlsOnRight && x < 120 && y > 605 && y < 715)) {
            // BonusLayer.active stops a second trigger while one is running. The count here is not
            // decremented in this method.
            if (ShipUpgradeMenu.upgradeCounts[3] > 0 && !BonusLayer.active) {
                bonusLayer.trigger();
                bombTriggered = true;
                GameFlags.save();
                GameEngine.playEvent(5);
            }
        }
        // Bomb button (side panel, 510<y<620)
        else if ((LevelPanel.controlsOnRight && x > 360 && y > 510 && y < 620) ||
                 (!LevelPanel.controlsOnRight && x < 120 && y > 510 && y < 620)) {
            // A bomb is allowed with a full meter even when the count is 0. The clamp below then
            // keeps the count from going negative.
            if ((reloadProgress >= 800 || GameFlags.bombs > 0) && !player.bombFiring) {
                // Using a bomb sets player.bombFiring, and the same flag blocks repeat use until it
                // clears.
                player.bombFiring = true;
                GameFlags.bombs -= 1;
                if (GameFlags.bombs < 0) GameFlags.bombs = 0;
                GameFlags.save();
                GameEngine.playEvent(4);
            }
        }
        // Shield button (side panel, 415<y<525)
        else if ((LevelPanel.controlsOnRight && x > 360 && y > 415 && y < 525) ||
                 (!LevelPanel.controlsOnRight && x < 120 && y > 415 && y < 525)) {
            if (ShipUpgradeMenu.upgradeCounts[4] > 0) {
                ShipUpgradeMenu.upgradeCounts[4] -= 1;
                // 120 is in update ticks.
                player.invulnTimer = 120;
                bombTriggered = true;
                GameFlags.save();
                GameEngine.playEvent(4);
            }
        }

        // Forward the touch to the player ship
        player.beginTouch(x, y);
    }

    /** Handle touch drag. */
    public final void onTouchMove(float x, float y) {
        player.moveTouch(x, y);
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Level / scene setup
    // ═════════════════════════════════════════════════════════════════════════

    /** Load background, effect, bullet, explosion, item, enemy and HUD textures. */
    public final void loadTextures() {
        // Background layer
        background.loadTextures(level);

        // Effect layer
        effects.loadTextures();

        // Bullet pool shot textures [3] and weapon textures [2][2]
        BulletPool bp = bullets;
        bp.shotTextures[0] = TextureLoader.load("aoe/msau.png");
        bp.shotTextures[1] = TextureLoader.load("aoe/pped.png");
        bp.shotTextures[2] = TextureLoader.load("aoe/itzg.png");
        bp.weaponTextures[0] = new Texture[2];
        bp.weaponTextures[0][0] = TextureLoader.load("aoe/4n2qy.png");
        bp.weaponTextures[0][1] = TextureLoader.load("aoe/gwfkn.png");
        bp.weaponTextures[1] = new Texture[2];
        bp.weaponTextures[1][0] = TextureLoader.load("aoe/feaoo.png");
        bp.weaponTextures[1][1] = TextureLoader.load("aoe/5pe2v.png");

        // Explosion effect types 0-1, 2 NULL gap, 3-8
        EffectSpawner es = explosions;
        es.effectFrames[0] = new Texture[9];
        for (int i = 0; i < es.effectFrames[0].length; i++) {
            es.effectFrames[0][i] = TextureLoader.load("tx1_" + (i + 1) + ".png");
        }
        es.effectFrames[1] = new Texture[4];
        for (int i = 0; i < es.effectFrames[1].length; i++) {
            es.effectFrames[1][i] = TextureLoader.load("tx12_" + (i + 1) + ".png");
        }
        // [2] is left unset
        es.effectFrames[3] = new Texture[1];
        es.effectFrames[3][0] = TextureLoader.load("aoe/tx6_1.png");
        es.effectFrames[4] = new Texture[5];
        for (int i = 0; i < es.effectFrames[4].length; i++) {
            es.effectFrames[4][i] = TextureLoader.load("aoe/tx4_" + (i + 1) + ".png");
        }
        es.effectFrames[5] = new Texture[10];
        for (int i = 0; i < es.effectFrames[5].length; i++) {
            es.effectFrames[5][i] = TextureLoader.load("aoe/tx5_" + (i + 1) + ".png");
        }
        es.effectFrames[6] = new Texture[9];
        for (int i = 0; i < es.effectFrames[6].length; i++) {
            es.effectFrames[6][i] = TextureLoader.load("aoe/tx3_" + (i + 1) + ".png");
        }
        es.effectFrames[7] = new Texture[6];
        for (int i = 0; i < es.effectFrames[7].length; i++) {
            es.effectFrames[7][i] = TextureLoader.load("aoe/tx7_" + (i + 1) + ".png");
        }
        es.effectFrames[8] = new Texture[7];
        for (int i = 0; i < es.effectFrames[8].length; i++) {
            es.effectFrames[8][i] = TextureLoader.load("aoe/tx8_" + (i + 1) + ".png");
        }

        // Item pool
        items.load();

        // Enemy textures
        enemies.load();

        // Bonus layer
        bonusLayer.loadTextures();

        // Misc icons
        topBar = TextureLoader.load("aoe/ui_top.png");
        menuButton = TextureLoader.load("aoe/ui_zt.png");
        bombOnIcon = TextureLoader.load("aoe/ui_bs.png");
        bombOffIcon = TextureLoader.load("aoe/ui_bs2.png");
        bossTexture1 = TextureLoader.load("aoe/ui_boss1.png");
        bossTexture2 = TextureLoader.load("aoe/ui_boss2.png");

        // Reload meter panel, indicator icons and side panel
        panelBase = TextureLoader.load("aoe/ui_s1.png");
        panelOverlay = TextureLoader.load("aoe/ui_s2.png");
        panelSegment = TextureLoader.load("aoe/ui_s3.png");
        itemIcon1 = TextureLoader.load("aoe/xkff.png");
        sidePanel = TextureLoader.load("aoe/fatn.png");
        itemIcon0 = TextureLoader.load("aoe/djwy.png");
        // Number font
        numberFont = TextureLoader.load("txb4.png");

        // Lives icons — the same image for every ship type
        smallIcons[0] = TextureLoader.load("aoe/ui_sm1.png");
        // All four slots load the same file. Each one is released on its own in releaseTextures().
        smallIcons[1] = TextureLoader.load("aoe/ui_sm1.png");
        smallIcons[2] = TextureLoader.load("aoe/ui_sm1.png");
        smallIcons[3] = TextureLoader.load("aoe/ui_sm1.png");
    }

    /** Load player, flyer and sound manager resources. */
    public final void loadFlyerTextures() {
        // Player textures load before the flyer tables that the ship is ticked against.
        player.loadAllTextures();

        FlyerLayer flyers = this.flyers;
        flyers.textures[0] = new Texture[8];
        flyers.textures[0][0] = TextureLoader.load("air/jygbi.png");
        flyers.textures[0][1] = TextureLoader.load("air/pmkie.png");
        flyers.textures[0][2] = TextureLoader.load("air/iwbnu.png");
        flyers.textures[0][3] = TextureLoader.load("air/puwvp.png");
        flyers.textures[0][4] = TextureLoader.load("air/y9li6.png");
        flyers.textures[0][5] = TextureLoader.load("air/rwead.png");
        flyers.textures[0][6] = TextureLoader.load("air/klzbz.png");
        flyers.textures[0][7] = TextureLoader.load("air/dkvbm.png");
        flyers.textures[1] = new Texture[3];
        flyers.textures[1][0] = TextureLoader.load("air/frzeg.png");
        flyers.textures[1][1] = TextureLoader.load("air/eedaj.png");
        flyers.textures[1][2] = TextureLoader.load("air/hujcx.png");
        // Only slots 2 and 3 of this group are loaded
        flyers.textures[2] = new Texture[4];
        flyers.textures[2][2] = TextureLoader.load("dkvbm.png");
        flyers.textures[2][3] = TextureLoader.load("tyjqd.png");
        flyers.textures[3] = new Texture[5];
        for (int i = 0; i < flyers.textures[3].length; i++) {
            flyers.textures[3][i] = TextureLoader.load("air/huo" + (i + 1) + ".png");
        }
        flyers.textures[4] = new Texture[3];
        for (int i = 0; i < flyers.textures[4].length; i++) {
            flyers.textures[4][i] = TextureLoader.load("air/hq" + (i + 1) + ".png");
        }
        flyers.textures[5] = new Texture[2];
        flyers.textures[5][0] = TextureLoader.load("air/qcmxj.png");
        flyers.textures[5][1] = TextureLoader.load("air/wjrql.png");
        flyers.textures[6] = new Texture[2];
        flyers.textures[6][0] = TextureLoader.load("air/xooktjr.png");
        flyers.textures[6][1] = TextureLoader.load("air/9ms6ht0.png");

        soundManager.load();
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Draw
    // ═════════════════════════════════════════════════════════════════════════

    /** Render all layers, pools and the HUD in fixed order. */
    public final void draw() {
        // 1. Background layer
        background.draw();

        // 2. Player ship shadow
        player.drawShadow();

        // 3. Effects drawn below the overlay
        effects.drawBack();

        // 4. Background overlay
        background.drawOverlay();

        // 5. Bonus layer (drawn only when active)
        if (BonusLayer.active) {
            bonusLayer.drawBack();
        }

        // 6. Effects drawn above the overlay
        effects.drawFront();

        // 7. Sound manager
        soundManager.draw();

        // 8. Flyer layer
        flyers.draw();

        // 9. Player ship main sprite
        player.draw();

        // 10. Item pool draw
        ItemPool pool = items;
        {
            for (int i = 0; i < pool.count; i++) {
                Item it = pool.items[i];
                switch (it.kind) {
                    case 1: {
                        // This maps the item's frame in 0..frameCount-1 onto six textures.
                        // Example: frameCount 12 and frame 7 give 7*6/12 = 3. frameCount must be
                        // above 0.
                        Texture frame = it.frames[it.frame * 6 / it.frameCount];
                        DrawUtil.draw(frame, it.x - 20.0f, it.y - 20.0f, -1);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // 11. Enemy pool draw
        EnemyPool enemyPool = enemies;
        {
            for (int i = 0; i < enemyPool.count; i++) {
                Enemy en = enemyPool.slots[i];
                // The sprite block is picked by ship type, three frames per type. Type 1 uses
                // frames 0..2 and type 2 uses 3..5. shipType 0 would give a negative index.
                Texture frame = en.pool.textures[ArmadaShip.shipType * 3 - 3 + en.frame];
                DrawUtil.draw(frame, en.x - 27.0f, en.y - 27.0f, -1);
            }
        }

        // 12. Bullet pool draw
        BulletPool bp = bullets;
        for (int i = 0; i < bp.count; i++) {
            bp.bullets[i].draw();
        }

        // 13. Explosion effect draw
        EffectSpawner es = explosions;
        for (int i = 0; i < es.count; i++) {
            es.effects[i].draw();
        }

        // Bonus layer foreground
        if (BonusLayer.active) {
            bonusLayer.drawFront();
        }

        // HUD animation frame counter
        animFrame++;
        if (animFrame >= 6) animFrame = 0;

        // -----------------------------------------------------------------------
        // Top HUD bar: score
        // -----------------------------------------------------------------------
        DrawUtil.draw(topBar, 0, 0, -1);
        DrawUtil.drawNumberCentered(numberFont, 240, 30, score, -1);

        // Pickup count
        DrawUtil.drawNumberLeftAligned(numberFont, 45, 15, (int) coins, -1);

        // Elapsed time clock (centiseconds, seconds, minutes)
        {
            // startTime holds whole seconds, so the clock starts between 0 and 999 ms into its
            // first second. The cast to int keeps the value below about 24.8 days.
            int elapsedMs = (int) (System.currentTimeMillis() - startTime * 1000L);
            // Example: elapsedMs 83456 gives 8345 cs, so the digits show 45, then 83 s shown as
            // 23, and 1 minute.
            int centiseconds = elapsedMs / 10;
            DrawUtil.drawDigits(numberFont, 470, 15, centiseconds % 100, 2, -1);

            int totalSeconds = centiseconds / 100;
            DrawUtil.drawDigits(numberFont, 422, 15, totalSeconds % 60, 2, -1);

            int minutes = totalSeconds / 60;
            // Minutes wrap at 100 because only two digits are drawn.
            DrawUtil.drawDigits(numberFont, 376, 15, minutes % 100, 2, -1);
        }

        // Lives icons (small ship per remaining life)
        for (int i = 0; i < lives; i++) {
            // shipType is 1-based here. Types 1..4 map to smallIcons[0..3].
            DrawUtil.draw(smallIcons[ArmadaShip.shipType - 1], i * 40, 80, -1);
        }

        // -----------------------------------------------------------------------
        // Right-side HUD buttons
        // -----------------------------------------------------------------------

        // Top-right button
        DrawUtil.draw(menuButton, 424, 67, -1);

        // Magnet upgrade indicator with count
        if (ShipUpgradeMenu.upgradeCounts[1] > 0) {
            DrawUtil.draw(itemIcon1, 419, 130, -1);
            DrawUtil.drawDigits(numberFont, 465, 140, ShipUpgradeMenu.upgradeCounts[1], 1, -1);
        }

        // Pickup-bonus upgrade indicator with count
        if (ShipUpgradeMenu.upgradeCounts[0] > 0) {
            DrawUtil.draw(itemIcon0, 419, 170, -1);
            DrawUtil.drawDigits(numberFont, 465, 185, ShipUpgradeMenu.upgradeCounts[0], 1, -1);
        }

        // Boss health bar sliding in from the left
        if (bossSlide > 0) {
            // bossSlide runs 0..10, so x goes from -333 up to 0 in 37 px steps.
            DrawUtil.draw(bossTexture1, bossSlide * 37 - 370, 100, -1);
            if (bossMaxHealth > 0) {
                // This scales current health to a 356 px bar. Example: 30 of 120 health gives 89
                // px filled and a 267 px offset. The bossMaxHealth > 0 check above prevents
                // division by zero.
                int filledWidth = bossHealth * 356 / bossMaxHealth;
                int textureOffset = 356 - filledWidth;
                DrawUtil.draw(bossTexture2, bossSlide * 37 - 370 + 13, 120, textureOffset, 0.0f, 356.0f, 28.0f, -1);
            }
        }

        // -----------------------------------------------------------------------
        // Side HUD panel — shield, bomb and bonus-layer buttons
        // -----------------------------------------------------------------------

        // Rotation accumulator (used by all overlay draws)
        rotation += 3;
        if (rotation > 360) rotation -= 360;

        // Panel on the right or on the left side
        if (LevelPanel.controlsOnRight) {
            DrawUtil.draw(sidePanel, 373, 424, -1);

            // Shield button count and not-ready overlay
            DrawUtil.drawNumberCentered(numberFont, 461, 498, ShipUpgradeMenu.upgradeCounts[4], -1);
            if (ShipUpgradeMenu.upgradeCounts[4] <= 0) {
                DrawUtil.drawRotated(notReadyOverlay, 418, 469, rotation, 106.0f, 105.0f, -1);
            }

            // === Reload meter ===
            DrawUtil.draw(panelBase, 318, 465, -1);
            {
                // This maps 0..800 progress onto 72 ring segments of 5 degrees each. Example: 400
                // gives 36 segments, which is half the ring.
                int filledWidth = reloadProgress * 72 / 800;
                for (int i = 0; i < filledWidth; i++) {
                    DrawUtil.drawRotated(panelSegment, 418, 565, i * 5, 3.0f, 45.0f, -1);
                }
            }

            if (reloadProgress >= 800 || GameFlags.bombs > 0) {
                // Bomb ready — draw pulsing glow
                DrawUtil.draw(panelOverlay, 318, 465, pulseAlpha | 0xFFFFFF00);
            } else {
                // Bomb not ready — draw rotating overlay
                DrawUtil.drawRotated(notReadyOverlay, 418, 565, rotation, 106.0f, 105.0f, -1);
            }

            // Bomb count
            DrawUtil.drawNumberCentered(numberFont, 461, 594, GameFlags.bombs, -1);

            // Bonus-layer button — on/off icon, counter always drawn
            if (ShipUpgradeMenu.upgradeCounts[3] > 0) {
                DrawUtil.draw(bombOnIcon, 367, 610, -1);
            } else {
                DrawUtil.draw(bombOffIcon, 367, 610, -1);
                DrawUtil.drawRotated(notReadyOverlay, 418, 661, rotation, 106.0f, 105.0f, -1);
            }
            DrawUtil.drawNumberCentered(numberFont, 461, 690, ShipUpgradeMenu.upgradeCounts[3], -1);
        } else {
            // The left layout is the right one shifted 356 px to the left.
            DrawUtil.draw(sidePanel, 17, 424, -1);

            // Shield button count and not-ready overlay
            DrawUtil.drawNumberCentered(numberFont, 105, 498, ShipUpgradeMenu.upgradeCounts[4], -1);
            if (ShipUpgradeMenu.upgradeCounts[4] <= 0) {
                DrawUtil.drawRotated(notReadyOverlay, 62, 469, rotation, 106.0f, 105.0f, -1);
            }

            // === Reload meter ===
            DrawUtil.draw(panelBase, -38, 465, -1);
            {
                int filledWidth = reloadProgress * 72 / 800;
                for (int i = 0; i < filledWidth; i++) {
                    DrawUtil.drawRotated(panelSegment, 62, 565, i * 5, 3.0f, 45.0f, -1);
                }
            }

            if (reloadProgress >= 800 || GameFlags.bombs > 0) {
                DrawUtil.draw(panelOverlay, -38, 465, pulseAlpha | 0xFFFFFF00);
            } else {
                DrawUtil.drawRotated(notReadyOverlay, 62, 565, rotation, 106.0f, 105.0f, -1);
            }

            // Bomb count
            DrawUtil.drawNumberCentered(numberFont, 105, 594, GameFlags.bombs, -1);

            // Bonus-layer button — on/off icon, counter always drawn
            if (ShipUpgradeMenu.upgradeCounts[3] > 0) {
                DrawUtil.draw(bombOnIcon, 11, 610, -1);
            } else {
                DrawUtil.draw(bombOffIcon, 11, 610, -1);
                DrawUtil.drawRotated(notReadyOverlay, 62, 661, rotation, 106.0f, 105.0f, -1);
            }
            // The left layout puts this counter at x 111, while the right one uses 461, which is
            // 356 further.
            DrawUtil.drawNumberCentered(numberFont, 111, 690, ShipUpgradeMenu.upgradeCounts[3], -1);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Reset
    // ═════════════════════════════════════════════════════════════════════════

    /** Full reset (invoked before each level start). */
    public final void reset() {
        // Background layer
        background.reset();

        // Player ship
        player.reset();

        // Flyer layer
        flyers.reset();

        // Effect layer
        effects.reset();

        // Bullet pool — clear
        bullets.clear();

        // Explosion spawner — clear all slots
        {
            // Slots are nulled as well as the count being reset, so old effects cannot be reached.
            EffectSpawner es = explosions;
            for (int i = 0; i < es.effects.length; i++) {
                es.effects[i] = null;
            }
            es.count = 0;
        }

        // Sound manager
        soundManager.reset();

        // Item pool — clear all slots
        {
            ItemPool pool = items;
            for (int i = 0; i < pool.items.length; i++) {
                pool.items[i] = null;
            }
            pool.count = 0;
        }

        // Enemy pool — clear
        {
            EnemyPool pool = enemies;
            for (int i = 0; i < pool.slots.length; i++) {
                pool.slots[i] = null;
            }
            pool.count = 0;
        }

        // Bonus layer — reset state
        BonusLayer.reset();

        // Pulse animation
        pulseAlpha = 255;
        pulseStep = 15;

        // Bonus scores
        levelCoins = 0.0f;
        levelKills = 0.0f;

        // Pause state
        paused = false;

        // Bomb trigger flag
        bombTriggered = false;

        // Level time base (epoch seconds)
        startTime = System.currentTimeMillis() / 1000L;

        // Boss health display + music transition
        bossSlide = 0;
        bossMaxHealth = 0;
        if (GameEngine.soundEnabled) {
            if (GameEngine.menuMusic.isPlaying()) {
                GameEngine.menuMusic.pause();
            }
            GameEngine.gameMusic.seekTo(0);
            GameEngine.gameMusic.start();
        }
        // musicStage 2 is also used in update() when no boss is present.
        GameEngine.musicStage = 2;

        // Reload meter starts full
        reloadProgress = 800;

        // Re-init GameFlags.bombs (set to 1 if zero)
        if (GameFlags.bombs <= 0) GameFlags.bombs = 1;

        // Reset touch state to cleared
        touchHandled = false;

        // reset() ends by putting the engine into screen state 20.
        engine.screenState = GameEngine.SCREEN_PLAYING;
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Player reset (level progression)
    // ═════════════════════════════════════════════════════════════════════════

    /** Finger lifted: end the player's touch. */
    public final void onTouchUp() {
        player.endTouch();
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Per-frame update
    // ═════════════════════════════════════════════════════════════════════════

    /** Per-frame update (called on every game loop tick when state is in-game). */
    public final void update() {
        // Tutorial steps 3 (bonus-layer button usable) and 4 (bomb ready); closing one advances tutorialStep.
        if (GameFlags.tutorialStep == 3 && ShipUpgradeMenu.upgradeCounts[3] > 0) engine.dialogScreen.show(3, GameEngine.SCREEN_PLAYING);
        else if (GameFlags.tutorialStep == 4 && (reloadProgress >= 800 || GameFlags.bombs > 0)) engine.dialogScreen.show(4, GameEngine.SCREEN_PLAYING);

        // --- 1. Pulse animation for bomb indicator icon ---
        pulseAlpha += pulseStep;
        if (pulseAlpha >= 255) {
            pulseAlpha = 255;
            // Using Math.abs on the step keeps the direction right even if the step's sign is
            // already flipped. It gives a 255↔50 ping-pong in steps of 15.
            pulseStep = -Math.abs(pulseStep);
        } else if (pulseAlpha <= 50) {
            pulseAlpha = 50;
            pulseStep = Math.abs(pulseStep);
        }

        // --- 2. Reload meter (+1 per frame, +2 with upgradeCounts[5]) ---
        if (reloadProgress < 800) {
            reloadProgress += 1;
            if (ShipUpgradeMenu.upgradeCounts[5] > 0) reloadProgress += 1;
            // The meter only grows while below 800, so a bomb is earned once per refill. The value
            // can reach 801 with the upgrade, and the checks use >=.
            if (reloadProgress >= 800) GameFlags.bombs++;  // full reload → earn a bomb
        }

        // --- 3. Background layer ---
        background.update();

        // --- 4. Flyer layer ---
        flyers.update(this);

        // --- 5. Effect layer ---
        effects.update(this);

        // --- 6. Bullet pool (each bullet moves + player collision) ---
        BulletPool bp = bullets;
        for (int i = 0; i < bp.count; i++) {
            bp.bullets[i].update(this);
            // A bullet that hits the player is killed here, and removed below in the same pass.
            if (player.hitTest(bp.bullets[i].x, bp.bullets[i].y)) {
                bp.bullets[i].alive = false;
            }

            // Swap-remove dead bullets
            if (bp.bullets[i] != null && !bp.bullets[i].alive) {
                bp.bullets[i] = bp.bullets[bp.count - 1];
                bp.bullets[bp.count - 1] = null;
                bp.count--;
                i--;
            }
        }

        // --- 7. Explosion spawner (animate all active explosions) ---
        EffectSpawner es = explosions;
        for (int i = 0; i < es.count; i++) {
            es.effects[i].update();

            if (!es.effects[i].alive) {
                es.effects[i] = es.effects[es.count - 1];
                es.effects[es.count - 1] = null;
                es.count--;
                i--;
            }
        }

        // --- 8. Sound manager ---
        soundManager.update();

        // --- 9. Item pool (each item moves + player collision → pickup) ---
        ItemPool pool = items;
        for (int i = 0; i < pool.count; i++) {
            Item item = pool.items[i];
            ArmadaShip ship = player;
            switch (item.kind) {
                case 1: {
                    // Animation cycle (0→frameCount, reset to 0)
                    item.frame++;
                    if (item.frame >= item.frameCount) {
                        item.frame = 0;
                    }

                    // State machine
                    switch (item.state) {
                        case 0: { // Drift phase
                            item.timer -= 1;
                            item.x += item.velX;
                            item.y += item.velY;

                            if (item.timer <= 0) {
                                // The pause lasts 0..9 ticks. A timer of 0 leaves the pause on the
                                // next tick.
                                item.timer = (int)(10.0f * GameEngine.random.nextFloat());
                                item.state = 1;
                            }
                            break;
                        }
                        case 1: { // Pause phase
                            item.timer -= 1;
                            if (item.timer <= 0) {
                                if (ShipUpgradeMenu.upgradeCounts[1] > 0) {
                                    // Upgraded magnet — accelerate toward player
                                    item.timer = 0;
                                    item.state = 3;
                                } else {
                                    item.velY = 0.0f;
                                    item.state = 2;
                                }
                            }
                            break;
                        }
                        case 2: { // Fall phase
                            item.y += item.velY;
                            item.velY += 1.0f;
                            // Fall speed is capped at 25 px per tick. Items are dropped once below
                            // y 820.
                            if (item.velY > 25.0f) item.velY = 25.0f;

                            if (item.y > 820.0f) {
                                item.alive = false;
                            }
                            break;
                        }
                        case 3: { // Magnet phase (accelerating toward player)
                            float dx = ship.shipX - item.x;
                            float dy = ship.shipY - item.y;
                            // If the item sits exactly on the ship, dist is 0 and the division
                            // gives NaN. The pickup check below normally removes the item first.
                            float dist = (float) Math.sqrt(dx * dx + dy * dy);
                            item.velX = dx * item.timer / dist;
                            item.velY = item.timer * dy / dist;

                            // Move
                            item.x += item.velX;
                            item.y += item.velY;

                            // Accelerate, clamped
                            item.timer += 2;
                            if (item.timer > 40) item.timer = 40;
                            break;
                        }
                        default:
                            break;
                    }

                    // Collision with player (square bounding box)
                    if (Math.abs(item.x - ship.shipX) < 80.0f &&
                        Math.abs(item.y - ship.shipY) < 80.0f) {
                        // Reward on pickup
                        coins += 1.0f;
                        if (ShipUpgradeMenu.upgradeCounts[0] > 0) coins += 0.5f;
                        levelCoins += 1.0f;
                        if (ShipUpgradeMenu.upgradeCounts[0] > 0) levelCoins += 0.5f;
                        item.alive = false;
                        GameEngine.playEvent(3); // sound effect
                    }

                    break;
                }
                default:
                    break;
            }

            // Swap-remove dead items
            if (!pool.items[i].alive) {
                pool.items[i] = pool.items[pool.count - 1];
                pool.items[pool.count - 1] = null;
                pool.count--;
                i--;
            }
        }

        // --- 10. Enemy pool (each enemy moves by mode + player collision) ---
        EnemyPool ep = enemies;
        for (int i = 0; i < ep.count; i++) {
            Enemy en = ep.slots[i];
            // Animation: increment anim timer, cycle frame (0→2)
            en.animTimer++;
            // The frame advances every 80 ticks and cycles 0→1→2.
            if (en.animTimer >= 80) {
                en.frame++;
                en.animTimer = 0;
                if (en.frame > 2) en.frame = 0;
            }

            // Movement
            switch (en.mode) {
                case 0: { // Straight / bounce movement
                    en.bounceTime--;
                    en.x += en.velX;
                    en.y += en.velY;

                    // Bounce off walls while the bounce timer runs
                    if (en.bounceTime > 0) {
                        if (en.x < 0.0f) {
                            en.velX = Math.abs(en.velX);
                        } else if (en.x > 480.0f) {
                            en.velX = -Math.abs(en.velX);
                        }

                        if (en.y < 0.0f) {
                            en.velY = Math.abs(en.velY);
                        } else if (en.y > 800.0f) {
                            en.velY = -Math.abs(en.velY);
                        }
                    }

                    // Off-screen death (bounds -100/600/-100/900)
                    if (en.x < -100.0f || en.x > 600.0f ||
                        en.y < -100.0f || en.y > 900.0f) {
                        en.alive = false;
                    }
                    break;
                }
                case 10: { // Tracking movement (aim at player)
                    // The angle is measured from straight up: sin gives the x step and -cos the y
                    // step, so the enemy moves at speed toward the ship.
                    en.angle = (float) Math.atan2(ArmadaShip.shipX - en.x, en.y - ArmadaShip.shipY);
                    en.velX = (float) (en.speed * Math.sin(en.angle));
                    en.velY = (float) (-en.speed * Math.cos(en.angle));
                    en.x += en.velX;
                    en.y += en.velY;
                    break;
                }
                default:
                    break;
            }

            // Player collision
            float dx = en.x - ArmadaShip.shipX;
            float dy = en.y - ArmadaShip.shipY;
            // 400 is 20 squared and 6400 is 80 squared, which avoids a sqrt.
            if (dx * dx + dy * dy < 400.0f) {
                // 20px hit radius — same frame raises the weapon level, another frame switches it
                if (en.frame == ArmadaShip.weaponKind) {
                    ArmadaShip.weaponLevel++;
                    if (ArmadaShip.weaponLevel > 2) ArmadaShip.weaponLevel = 2;
                } else {
                    ArmadaShip.weaponKind = en.frame;
                }
                en.alive = false;
                GameEngine.playEvent(2);
            } else if (dx * dx + dy * dy < 6400.0f) {
                // 80px detection radius — switch to tracking mode
                en.mode = 10;
                en.speed = 25.0f;
            }

            // Swap-remove dead enemies
            if (!ep.slots[i].alive) {
                ep.slots[i] = ep.slots[ep.count - 1];
                ep.slots[ep.count - 1] = null;
                ep.count--;
                i--;
            }
        }

        // --- 11. Player ship update against the flyer layer ---
        player.tick(flyers);

        // --- 12. Bonus layer update ---
        if (BonusLayer.active) {
            bonusLayer.update();
        }

        // --- 13. Boss health bar animation + music transition ---
        if (bossMaxHealth > 0) {
            // Music transition: gameMusic → bossMusic
            if (GameEngine.soundEnabled && GameEngine.gameMusic.isPlaying()) {
                GameEngine.gameMusic.pause();
                GameEngine.bossMusic.seekTo(0);
                GameEngine.bossMusic.start();
            }
            GameEngine.musicStage = 3;
            if (bossSlide < 10) bossSlide++;
        } else {
            // No boss — back to gameplay music
            if (GameEngine.soundEnabled && GameEngine.bossMusic.isPlaying()) {
                GameEngine.bossMusic.pause();
                GameEngine.gameMusic.start();
            }
            GameEngine.musicStage = 2;
            // The bar slides back out one step per tick after the boss is gone.
            if (bossSlide > 0) bossSlide--;
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  Boss and state fields
    // ═════════════════════════════════════════════════════════════════════════

    /** Slide-in step of the boss health bar (0..10). */
    public static int bossSlide = 0;
    /** Flag: set when a side-panel item is used. */
    public boolean bombTriggered;
    /** Flag: game is paused. */
    public boolean paused;
    /** Boss health display — current health value shown. */
    public static int bossHealth;
    /** Boss health display — maximum health value shown on bar. */
    public static int bossMaxHealth;
}
