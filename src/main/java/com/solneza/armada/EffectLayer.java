/*
 * Turns the level file into enemies and runs them each tick. update() spawns rows whose tick has
 * come, moves each foe by kind and fires through game.bullets. It then sums damage from the ship's
 * shots, the bonus layer, a bomb and ramming. Dead or departed foes are swapped out of the array.
 * loadTextures() must run before update(), since it fills rows, and reset() restarts both the foes
 * and the row cursor. drawBack() and drawFront() split the foes by kind so ground and air enemies
 * can be drawn at different depths.
 */
package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/**
 * The enemies of a level, spawned from its level file (rows of "tick kind x", the boss last).
 * Kinds: 1 tank and 2 turret on the ground; 3 fighter, 4 swooper, 5 bomber and 6 boss in the air.
 */
public final class EffectLayer {
    /**
     * timer counts updates since spawn and sets every foe's firing cadence.
     */
    static final class Foe {
        int kind, health, timer;
        float x, y, velX;
        boolean alive = true;
    }

    /** Per kind (index 0 unused): health, score, half the hit box. */
    static final int[] HEALTH = {0, 6, 12, 3, 4, 40, 0};
    static final int[] POINTS = {0, 200, 300, 100, 150, 1000, 10000};
    /**
     * Passed to flyers.collide as half sizes, so the boss box is 240 by 160.
     */
    static final int[] HALF_W = {0, 25, 30, 25, 25, 60, 120};
    static final int[] HALF_H = {0, 25, 30, 25, 25, 50, 80};

    GameEngine engine;
    Texture[] textures = new Texture[7];
    /**
     * A flat list of three ints per spawn (tick, kind, x); next is the index of the first row not
     * yet spawned.
     */
    int[] rows;
    int next;
    int tick;
    Foe[] foes = new Foe[64];
    int count;

    public EffectLayer(GameEngine engine) {
        this.engine = engine;
    }

    public final void loadTextures() {
        textures[1] = TextureLoader.load("enemy/tank.png");
        textures[2] = TextureLoader.load("enemy/turret.png");
        textures[3] = TextureLoader.load("enemy/fighter.png");
        textures[4] = TextureLoader.load("enemy/swooper.png");
        textures[5] = TextureLoader.load("enemy/bomber.png");
        textures[6] = TextureLoader.load("enemy/boss" + GameScene.level + ".png");
        rows = DrawUtil.loadNumbers("level" + GameScene.level + ".txt", MID.instance);
    }

    public final void releaseTextures() {
        for (int i = 0; i < textures.length; i++) {
            TextureLoader.release(textures[i]);
            textures[i] = null;
        }
    }

    public final void reset() {
        for (int i = 0; i < foes.length; i++) {
            foes[i] = null;
        }
        count = 0;
        next = 0;
        tick = 0;
    }

    public final void update(GameScene game) {
        int level = GameScene.level;

        // Spawn every row whose tick has come.
        tick++;
        // Rows are taken in file order only, so a row waits for any earlier row with a later tick;
        // a trailing row of fewer than three numbers is never read.
        while (next + 2 < rows.length && rows[next] <= tick) {
            // With all 64 slots taken the row is dropped, not delayed, because next still
            // advances.
            if (count < foes.length) {
                Foe f = new Foe();
                f.kind = rows[next + 1];
                f.x = rows[next + 2];
                f.y = f.kind == 6 ? -120.0f : -60.0f;
                // Boss example at level 3: health 500+450=950, sway speed 1.5+0.6=2.1; the boss
                // bar is seeded from this.
                f.health = f.kind == 6 ? 500 + 150 * level : HEALTH[f.kind];
                if (f.kind == 6) {
                    f.velX = 1.5f + 0.2f * level;
                    GameScene.bossMaxHealth = f.health;
                    GameScene.bossHealth = f.health;
                }
                foes[count++] = f;
            }
            next += 3;
        }

        for (int i = 0; i < count; i++) {
            Foe f = foes[i];
            f.timer++;
            // The firing window only gates tanks, turrets and bombers; fighters and swoopers fire
            // by timer alone.
            boolean firing = f.y > 0.0f && f.y < 600.0f;
            switch (f.kind) {
                case 1: // tank: rolls down the ground, aimed shots
                    f.y += BackgroundLayer.SPEED + 1.0f;
                    // Level 3: a tank fires every 55 ticks, a turret every 72, a bomber ring every
                    // 65.
                    if (firing && f.timer % (70 - 5 * level) == 0) aim(game, f, 5.0f, 0.0f, 0);
                    break;
                case 2: // turret: fixed to the ground, three-way shots
                    f.y += BackgroundLayer.SPEED;
                    if (firing && f.timer % (90 - 6 * level) == 0) {
                        aim(game, f, 4.0f, -0.3f, 1);
                        aim(game, f, 4.0f, 0.0f, 1);
                        aim(game, f, 4.0f, 0.3f, 1);
                    }
                    break;
                case 3: // fighter: dives straight, one aimed shot
                    f.y += 6.0f;
                    if (f.timer == 25) aim(game, f, 6.0f, 0.0f, 0);
                    break;
                case 4: // swooper: dives, then veers out to its side with a shot
                    f.y += 5.0f;
                    if (f.timer == 35) {
                        // Veers toward the nearer side edge, away from the centre line at x 240.
                        f.velX = f.x < 240.0f ? -5.0f : 5.0f;
                        aim(game, f, 6.0f, 0.0f, 2);
                    }
                    f.x += f.velX;
                    break;
                case 5: // bomber: slow, rings of shots
                    f.y += 1.2f;
                    if (firing && f.timer % (80 - 5 * level) == 0) ring(game, f, 8, 4.0f, 1);
                    break;
                case 6: // boss: comes down to y 170, then sways between x 120 and 360
                    if (f.y < 170.0f) {
                        f.y += 2.0f;
                        // While descending the boss neither sways nor fires, but its timer still
                        // runs, so cadence counts from spawn.
                        break;
                    }
                    f.x += f.velX;
                    if (f.x < 120.0f || f.x > 360.0f) f.velX = -f.velX;
                    if (f.timer % (60 - 4 * level) == 0) {
                        for (int k = -2; k <= 2; k++) aim(game, f, 6.0f, k * 0.2f, 3);
                    }
                    // Level 3 boss: a five-shot aimed fan 0.2 rad apart every 48 ticks, a 16-shot
                    // ring every 150.
                    if (f.timer % (180 - 10 * level) == 0) ring(game, f, 16, 4.0f, 4);
                    break;
            }

            // Damage of any kind only lands while the foe is on screen vertically.
            if (f.y > 0.0f && f.y < 800.0f) {
                int damage = game.flyers.collide(f.x, f.y, HALF_W[f.kind], HALF_H[f.kind]);
                if (damage > 0) {
                    game.explosions.spawn(10, f.x + DrawUtil.randomInt(-20, 20), f.y + DrawUtil.randomInt(-20, 20), 0, 0);
                }
                if (BonusLayer.active) damage += 1;
                // Every on-screen foe takes the bomb's 60 in this update; the flag is cleared only
                // after the loop.
                if (game.bombTriggered) damage += 60;
                // Air enemies that ram the ship are wrecked; the boss is not.
                if (f.kind >= 3 && game.player.hitTest(f.x, f.y) && f.kind < 6) damage += 10;
                f.health -= damage;
                // Clamped so the boss bar never shows a negative value.
                if (f.kind == 6) GameScene.bossHealth = Math.max(f.health, 0);
                if (f.health <= 0) kill(game, f);
            }
            // The boss is never dropped for leaving the screen, only by kill().
            if (f.kind != 6 && (f.y > 900.0f || f.x < -150.0f || f.x > 630.0f)) f.alive = false;

            if (!f.alive) {
                // Swap-remove: the last foe moves into slot i and i-- makes it update now, since
                // it had not yet been reached; order is not kept.
                foes[i] = foes[count - 1];
                foes[count - 1] = null;
                count--;
                i--;
            }
        }
        game.bombTriggered = false;
    }

    /** Fires at the ship, turned by spread radians. */
    private void aim(GameScene game, Foe f, float speed, float spread, int kind) {
        // The angle from foe to ship plus spread becomes a velocity of the given speed, e.g. ship
        // straight below gives velX 0, velY speed.
        double a = Math.atan2(ArmadaShip.shipY - f.y, ArmadaShip.shipX - f.x) + spread;
        game.bullets.fire(f.x, f.y, (float) (speed * Math.cos(a)), (float) (speed * Math.sin(a)), kind);
    }

    private void ring(GameScene game, Foe f, int n, float speed, int kind) {
        for (int k = 0; k < n; k++) {
            // Shots are evenly spaced, 45 degrees apart for 8, and the timer term turns each ring
            // between volleys.
            double a = k * 2.0 * Math.PI / n + f.timer * 0.1;
            game.bullets.fire(f.x, f.y, (float) (speed * Math.cos(a)), (float) (speed * Math.sin(a)), kind);
        }
    }

    private void kill(GameScene game, Foe f) {
        f.alive = false;
        GameScene.score += POINTS[f.kind];
        game.levelKills += 1.0f;
        // Fighters and swoopers keep this default of one coin.
        int coins = 1;
        switch (f.kind) {
            case 1:
            case 2:
                game.explosions.spawn(2, f.x, f.y, 0, 3);
                game.explosions.spawn(30, f.x, f.y, 0, 5);
                GameEngine.playEvent(0);
                coins = 2;
                break;
            case 3:
            case 4:
                game.explosions.spawn(1, f.x, f.y, 0, 3);
                game.explosions.spawn(50, f.x, f.y, 0, 3);
                break;
            case 5:
                game.explosions.spawn(1, f.x, f.y, 0, 4);
                game.explosions.spawn(40, f.x, f.y, 0, 0);
                for (int k = 0; k < 3; k++) game.explosions.spawn(50, f.x, f.y, 0, 3);
                // Unlike smaller foes, a bomber always makes this call on death.
                game.enemies.spawnAt(f.x, f.y);
                coins = 6;
                break;
            case 6:
                GameEngine.shakeTimer = 30;
                for (int k = 0; k < 6; k++) {
                    game.explosions.spawn(1, f.x + DrawUtil.randomInt(-100, 100), f.y + DrawUtil.randomInt(-80, 80), 0, 5);
                }
                game.explosions.spawn(40, f.x, f.y, 0, 0);
                game.explosions.spawn(20, f.x, f.y, 0, 0);
                GameScene.bossMaxHealth = 0;
                GameScene.bossHealth = 0;
                // The boss kill ends the level through the ship's exit.
                game.player.startExit();
                coins = 20;
                break;
        }
        for (int k = 0; k < coins; k++) game.items.spawnAt(f.x, f.y);
        // Now and then a small enemy leaves a power-up.
        if (f.kind < 5 && GameEngine.random.nextInt(20) == 0) game.enemies.spawnAt(f.x, f.y);
    }

    /** Ground enemies, under the clouds. */
    public final void drawBack() {
        for (int i = 0; i < count; i++) {
            if (foes[i].kind < 3) drawFoe(foes[i]);
        }
    }

    /** Air enemies and the boss. */
    public final void drawFront() {
        for (int i = 0; i < count; i++) {
            if (foes[i].kind >= 3) drawFoe(foes[i]);
        }
    }

    private void drawFoe(Foe f) {
        Texture t = textures[f.kind];
        DrawUtil.draw(t, f.x - t.size.width / 2.0f, f.y - t.size.height / 2.0f, -1);
    }
}
