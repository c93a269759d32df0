package com.engine.core.fx;

import com.engine.core.Texture;

/** Flies off in a random direction, spinning and falling, while its images play. */
public class DebrisEffect extends Effect {
    float velX = (float) (Math.random() * 10.0 - 5.0);
    float velY = (float) (-2.0 - Math.random() * 8.0);

    public DebrisEffect(Texture[] frames, float x, float y, int color, int param) {
        super(frames, x, y, color, param);
    }

    @Override
    public void update() {
        super.update();
        x += velX;
        y += velY;
        velY += 0.5f;
        angle += 15.0f;
    }
}
