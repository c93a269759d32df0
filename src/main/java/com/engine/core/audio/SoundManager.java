package com.engine.core.audio;

import com.engine.core.Texture;
import com.engine.core.TextureLoader;
import com.solneza.armada.DrawUtil;
import com.solneza.armada.GameEngine;
import com.solneza.armada.GameScene;

/** The boss warning: a sound and a blinking sign for 3 s when a boss appears. */
public final class SoundManager {
    Texture warning;
    int lastMaxHealth;
    int timer;

    public final void load() {
        warning = TextureLoader.load("ui/boss_warning.png");
    }

    public final void reset() {
        lastMaxHealth = 0;
        timer = 0;
    }

    public final void update() {
        // Fires only on the tick the boss maximum health goes from 0 to above 0, not on every tick
        // a boss is present.
        if (lastMaxHealth == 0 && GameScene.bossMaxHealth > 0) {
            GameEngine.playEvent(11);
            // At 30 ticks a second, 90 ticks is the 3 s warning.
            timer = 90;
        }
        // Kept every tick, so once a boss is gone (maximum back to 0) the next boss warns again.
        lastMaxHealth = GameScene.bossMaxHealth;
        if (timer > 0) timer--;
    }

    public final void draw() {
        // On for 8 ticks, off for 8.
        if (timer > 0 && timer / 8 % 2 == 0) {
            DrawUtil.draw(warning, 40.0f, 300.0f, -1);
        }
    }
}
