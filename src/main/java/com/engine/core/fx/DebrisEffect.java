package com.engine.core.fx;

import com.engine.core.Texture;
import com.solneza.armada.GameEngine;

/** Flies off in a random direction, spinning and falling, while its images play. */
public class DebrisEffect extends Effect {
    /**
     * Starting x speed is -5..5 and y speed -2..-10; negative y is upward.
     */
    float velX = GameEngine.random.nextFloat() * 10.0f - 5.0f;
    float velY = -2.0f - GameEngine.random.nextFloat() * 8.0f;

    public DebrisEffect(Texture[] frames, float x, float y, int color, int ticksPerFrame) {
        super(frames, x, y, color, ticksPerFrame);
    }

    @Override
    public void update() {
        super.update();
        x += velX;
        y += velY;
        // Gravity of 0.5 a tick: a start velY of -10 turns to falling after 20 ticks.
        velY += 0.5f;
        angle += 15.0f;
    }
}
