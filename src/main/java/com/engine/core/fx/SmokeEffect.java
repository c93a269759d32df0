/*
 * Adds to Effect's frame stepping a rise of 1.5 px and a growth of 0.02 scale each tick; after 50
 * ticks it is 75 px higher at double size.
 */
package com.engine.core.fx;

import com.engine.core.Texture;

/** Rises and spreads while its images play. */
public class SmokeEffect extends Effect {
    public SmokeEffect(Texture[] frames, float x, float y, int color, int ticksPerFrame) {
        super(frames, x, y, color, ticksPerFrame);
    }

    @Override
    public void update() {
        super.update();
        y -= 1.5f;
        scale += 0.02f;
    }
}
