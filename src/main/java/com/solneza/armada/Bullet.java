package com.solneza.armada;

import com.engine.core.Texture;

/** One enemy bullet. GameScene tests it against the ship and removes it once it is dead. */
public final class Bullet {
    BulletPool pool;
    float x, y, velX, velY;
    /** 0..2: shotTextures[kind]; 3..4: the two frames of weaponTextures[kind - 3]. */
    int kind;
    int timer;
    boolean alive = true;

    Bullet(BulletPool pool, float x, float y, float velX, float velY, int kind) {
        this.pool = pool;
        this.x = x;
        this.y = y;
        this.velX = velX;
        this.velY = velY;
        this.kind = kind;
    }

    public final void update(GameScene game) {
        x += velX;
        y += velY;
        timer++;
        // A bullet dies 20 pixels past any edge of the 480x800 screen.
        if (x < -20.0f || x > 500.0f || y < -20.0f || y > 820.0f) alive = false;
    }

    public final void draw() {
        // The frame switches every 4 ticks: ticks 0 to 3 use frame 0, ticks 4 to 7 use frame 1. So
        // weaponTextures[kind - 3] needs two entries.
        Texture t = kind < 3 ? pool.shotTextures[kind] : pool.weaponTextures[kind - 3][timer / 4 % 2];
        // x and y are the bullet's centre.
        DrawUtil.draw(t, x - t.size.width / 2.0f, y - t.size.height / 2.0f, -1);
    }
}
