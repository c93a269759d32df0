package com.engine.core.fx;

import com.engine.core.Texture;

/** Plays its images quickly and fades with them. */
public class FlashEffect extends Effect {
    public FlashEffect(Texture[] frames, float x, float y, int color) {
        super(frames, x, y, color, 2);
    }

    @Override
    public void update() {
        super.update();
        // With 4 images, alpha goes 255, 192, 128, 64 as frame goes 0..3.
        alpha = 255 - frame * 255 / frames.length;
    }
}
