package com.solneza.armada;

import com.engine.core.Texture;

/** Enemy bullets. GameScene loads the textures, moves the bullets and removes the dead ones. */
public final class BulletPool {
    GameScene game;
    Texture[] shotTextures = new Texture[3];
    Texture[][] weaponTextures = new Texture[2][];
    Bullet[] bullets = new Bullet[200];
    int count;

    public BulletPool(GameScene game) {
        this.game = game;
    }

    public final void clear() {
        for (int i = 0; i < bullets.length; i++) {
            // Cleared slots drop their references.
            bullets[i] = null;
        }
        count = 0;
    }

    /** Adds a bullet of the given kind (see Bullet.kind) while there is room. */
    public final void fire(float x, float y, float velX, float velY, int kind) {
        // With 200 bullets live, a new one is dropped without notice.
        if (count < bullets.length) {
            // Bullets fill slots 0 to count - 1 with no gaps.
            bullets[count++] = new Bullet(this, x, y, velX, velY, kind);
        }
    }
}
