/*
 * Base frame animation: update steps to the next image every ticksPerFrame ticks and clears alive
 * after the last one, and draw renders the current image centred at (x, y) with scale, angle and
 * alpha. Subclasses call or replace update to add motion, growth or fading.
 */
package com.engine.core.fx;

import com.engine.core.SpriteBatch;
import com.engine.core.Texture;

/** A frame animation centred at (x, y); ticksPerFrame is the number of ticks each image shows. */
public class Effect {
    public boolean alive = true;
    Texture[] frames;
    float x, y;
    float scale = 1.0f;
    float angle;
    int color;
    int alpha = 255;
    int ticksPerFrame;
    int frame;
    int timer;

    public Effect(Texture[] frames, float x, float y, int color, int ticksPerFrame) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        // Callers pass 0 for no tint.
        this.color = color == 0 ? -1 : color;
        // Clamped to at least 1, so 0 or a negative value advances one image per tick.
        this.ticksPerFrame = Math.max(1, ticksPerFrame);
    }

    public void update() {
        if (++timer >= ticksPerFrame) {
            timer = 0;
            if (++frame >= frames.length) {
                // Stays on the last image so draw keeps a valid index; with 3 images at 2 ticks
                // each, alive turns false on tick 6.
                frame = frames.length - 1;
                alive = false;
            }
        }
    }

    public void draw() {
        Texture tex = frames[frame];
        // The colour's own alpha byte is replaced by alpha, so 0xFF0000FF with alpha 128 draws
        // 0xFF000080.
        SpriteBatch.get().draw(tex, x, y, tex.size.width / 2.0f, tex.size.height / 2.0f, scale, scale, (int) angle,
                (color & 0xFFFFFF00) | alpha);
    }
}
