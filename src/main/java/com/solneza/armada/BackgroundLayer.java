package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/** The level's scrolling ground and the clouds drawn over the ground enemies. */
public final class BackgroundLayer {
    /** Where the ship's shadow falls, from the ship. */
    static float offsetX = 20.0f, offsetY = 30.0f;
    /** Ground scroll per tick; ground enemies move with it. */
    static final float SPEED = 2.0f;

    Texture ground, clouds;
    float groundY, cloudY;

    public final void loadTextures(int level) {
        ground = TextureLoader.load("level/bg" + level + ".png");
        clouds = TextureLoader.load("level/clouds.png");
    }

    public final void releaseTextures() {
        TextureLoader.release(ground);
        TextureLoader.release(clouds);
        ground = null;
        clouds = null;
    }

    public final void reset() {
        groundY = 0.0f;
        cloudY = 0.0f;
    }

    public final void update() {
        groundY += SPEED;
        // Wrapping at 800 keeps groundY in [0, 800), so the two copies drawn at groundY - 800 and
        // groundY always cover the screen. For example, 798 + 2 = 800 wraps to 0.
        if (groundY >= 800.0f) groundY -= 800.0f;
        // Clouds move 5 per tick against the ground's 2, so they pass over it faster.
        cloudY += 5.0f;
        if (cloudY >= 800.0f) cloudY -= 800.0f;
    }

    /** The 480x800 ground image twice, one above the other. */
    public final void draw() {
        DrawUtil.draw(ground, 0.0f, groundY - 800.0f, -1);
        DrawUtil.draw(ground, 0.0f, groundY, -1);
    }

    public final void drawOverlay() {
        // The alpha is 0xC0 in the low byte, as in the 0xFFFFFF00 | alpha colours elsewhere.
        DrawUtil.draw(clouds, 0.0f, cloudY - 800.0f, 0xFFFFFFC0);
        DrawUtil.draw(clouds, 0.0f, cloudY, 0xFFFFFFC0);
    }
}
