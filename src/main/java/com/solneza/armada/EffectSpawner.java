/*
 * Spawns visual effects into a fixed pool of 100 slots. spawn picks the effect class and the frame
 * set from effectFrames by a numeric type, stores the effect at index count and then advances
 * count. Once count reaches the pool size, further spawn calls do nothing.
 */
package com.solneza.armada;

import com.engine.core.Texture;
import com.engine.core.fx.BurstEffect;
import com.engine.core.fx.DebrisEffect;
import com.engine.core.fx.Effect;
import com.engine.core.fx.FlashEffect;
import com.engine.core.fx.SmokeEffect;

public final class EffectSpawner {
    Effect[] effects = new Effect[100];
    Texture[][] effectFrames = new Texture[16][];
    int count;

    public final void spawn(int type, float x, float y, int color, int ticksPerFrame) {
        if (this.count < this.effects.length) {
            switch (type) {
                case 1:
                    this.effects[this.count] = new Effect(this.effectFrames[0], x, y, color, ticksPerFrame);
                    // Type 1 is the only type that also raises engine event 0 when it spawns.
                    GameEngine.playEvent(0);
                    break;
                case 2:
                    this.effects[this.count] = new Effect(this.effectFrames[6], x, y, color, ticksPerFrame);
                    break;
                case 10:
                    // Type 10 ignores the caller's ticksPerFrame and takes a random 4, 5 or 6 from
                    // randomInt(4, 7).
                    this.effects[this.count] = new Effect(this.effectFrames[1], x, y, color, DrawUtil.randomInt(4, 7));
                    break;
                case 11:
                    this.effects[this.count] = new Effect(this.effectFrames[5], x, y, color, ticksPerFrame);
                    break;
                case 20:
                    this.effects[this.count] = new BurstEffect(this.effectFrames[3], x, y, color, ticksPerFrame);
                    break;
                case 30:
                    this.effects[this.count] = new SmokeEffect(this.effectFrames[4], x, y, color, ticksPerFrame);
                    break;
                case 40:
                    // FlashEffect takes no frame timing, so ticksPerFrame goes unused for type 40.
                    this.effects[this.count] = new FlashEffect(this.effectFrames[7], x, y, color);
                    break;
                case 50:
                    this.effects[this.count] = new DebrisEffect(this.effectFrames[8], x, y, color, ticksPerFrame);
                    break;
            }
            this.count++;
        }
    }
}
