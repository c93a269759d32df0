package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/** The power-ups dropped by kills and by the player's death. */
public final class EnemyPool {
    Enemy[] slots = new Enemy[20];
    int count;
    /** Three colours a ship type: index (shipType - 1) * 3 + colour. */
    Texture[] textures = new Texture[12];

    public final void load() {
        for (int i = 0; i < textures.length; i++) {
            // Both parts are 1-based: i = 4 loads powerup_2_2.png, which is ship type 2, colour 2.
            textures[i] = TextureLoader.load("item/powerup_" + (i / 3 + 1) + "_" + (i % 3 + 1) + ".png");
        }
    }

    /** Adds a power-up at (x, y) that bounces around the screen for a while. */
    public final void spawnAt(float x, float y) {
        // With all 20 slots taken, the new power-up is dropped without notice.
        if (count < slots.length) {
            Enemy en = new Enemy();
            en.pool = this;
            en.x = x;
            en.y = y;
            // Each velocity part is uniform in -3..3.
            en.velX = 6.0f * GameEngine.random.nextFloat() - 3.0f;
            en.velY = 6.0f * GameEngine.random.nextFloat() - 3.0f;
            en.mode = 0;
            en.bounceTime = 300;
            en.frame = GameEngine.random.nextInt(3);
            en.alive = true;
            slots[count++] = en;
        }
    }
}
