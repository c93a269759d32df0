package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/** The coins dropped by kills and by the player's death. */
public final class ItemPool {
    Item[] items = new Item[200];
    int count;
    /** [0]: the six images of the spinning coin. */
    Texture[][] textures = new Texture[1][];

    public final void load() {
        textures[0] = new Texture[6];
        for (int i = 0; i < textures[0].length; i++) {
            textures[0][i] = TextureLoader.load("item/coin_" + (i + 1) + ".png");
        }
    }

    /** Adds a coin drifting outward from (x, y) in a random direction. */
    public final void spawnAt(float x, float y) {
        if (count < items.length) {
            Item it = new Item();
            // The direction is uniform over the full circle and the speed is 2..8, so each
            // velocity part lies in -8..8.
            double angle = GameEngine.random.nextFloat() * Math.PI * 2.0;
            float speed = 2.0f + 6.0f * GameEngine.random.nextFloat();
            it.kind = 1;
            it.x = x;
            it.y = y;
            it.velX = (float) (speed * Math.cos(angle));
            it.velY = (float) (speed * Math.sin(angle));
            // The drift lasts 10..19 ticks.
            it.timer = 10 + GameEngine.random.nextInt(10);
            it.state = 0;
            it.frames = textures[0];
            // There are 12 frames over the six images, and a random start of 0..11 keeps the coins
            // from spinning in step.
            it.frameCount = 12;
            it.frame = GameEngine.random.nextInt(12);
            it.alive = true;
            items[count++] = it;
        }
    }
}
