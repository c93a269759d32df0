package com.engine.core.fx;

import com.engine.core.Texture;

/** Grows from a third of its size while it fades out. */
public class BurstEffect extends Effect {
    public BurstEffect(Texture[] frames, float x, float y, int color, int ticksPerFrame) {
        super(frames, x, y, color, ticksPerFrame);
        scale = 0.3f;
    }

    @Override
    public void update() {
        scale += 0.1f;
        // The images never advance because super.update() is not called. From 255 at 16 a tick,
        // the effect dies on the 16th tick at scale 1.9.
        alpha -= 16;
        if (alpha <= 0) {
            alpha = 0;
            alive = false;
        }
    }
}
