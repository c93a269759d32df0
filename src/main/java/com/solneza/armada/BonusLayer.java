package com.solneza.armada;

import com.engine.core.SpriteBatch;
import com.engine.core.Texture;
import com.engine.core.TextureLoader;

/** The bonus layer: a wave sweeps up the screen and shakes it; the enemy layer damages every enemy meanwhile. */
public final class BonusLayer {
    /** Set while the effect runs. */
    public static boolean active;
    static int timer;
    static final int DURATION = 90;

    GameScene game;
    Texture waveTexture;

    public BonusLayer(GameScene game) {
        this.game = game;
    }

    public static void reset() {
        active = false;
        timer = 0;
        GameEngine.shaking = false;
    }

    /** Spends one bonus-layer charge and starts the effect. */
    public final void trigger() {
        // Nothing here checks the count; the caller must see a charge left.
        ShipUpgradeMenu.upgradeCounts[3]--;
        active = true;
        timer = 0;
    }

    public final void update() {
        timer++;
        // The shake runs on ticks 1 to 89. It ends in the same update as active.
        GameEngine.shaking = timer < DURATION;
        if (timer >= DURATION) active = false;
    }

    /** A white flash over the ground, fading out. */
    public final void drawBack() {
        // The flash alpha runs from 120 at tick 0 to 0 at tick 90, in integer steps. For example,
        // tick 45 gives 60.
        SpriteBatch.get().fillRect(0.0f, 0.0f, 480.0f, 800.0f, 0xFFFFFF00 | (120 - timer * 120 / DURATION));
    }

    /** The wave, rising from below the screen to above it. */
    public final void drawFront() {
        // The wave top goes from y 800 down to 800 - 1040 = -240 at tick 90.
        DrawUtil.draw(waveTexture, 0.0f, 800.0f - timer * 1040.0f / DURATION, -1);
    }

    public final void loadTextures() {
        waveTexture = TextureLoader.load("fx/bonus_wave.png");
    }

    public final void release() {
        TextureLoader.release(waveTexture);
        waveTexture = null;
    }
}
