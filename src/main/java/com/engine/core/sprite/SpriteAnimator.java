package com.engine.core.sprite;

import com.solneza.armada.ArmadaShip;
import com.solneza.armada.FlyerLayer;
import com.solneza.armada.GameEngine;

/** Fires the player ship's shots into the flyer layer on a fire-rate timer. */
public final class SpriteAnimator {
    /** Muzzle flash shown while firing. */
    public boolean visible;
    int timer;

    /** Shot spacing in px and spread in degrees between neighbouring shots, by ship type 1..4. */
    static final float[] GAP = {0, 14, 6, 10, 20};
    /**
     * Index 0 is unused, so shipType must be 1..4.
     */
    static final float[] SPREAD = {0, 0, 8, 4, 2};

    /**
     * kind is the power-up colour (0 gun, 1 beam, 2 flame), level 0..2 the weapon level; level 3 is
     * the bomb's full fire.
     */
    public final void fire(FlyerLayer layer, float x, float y, int shipType, int kind, int level) {
        visible = true;
        // The side flash spreads over three ticks after each volley.
        if (ArmadaShip.volleyFlash > 0 && ++ArmadaShip.volleyFlash > 3) ArmadaShip.volleyFlash = 0;

        timer++;
        // Calls between volleys: 2 for the bomb, 3 for flame, 5 otherwise. Both the timer and the
        // flash advance only while fire is called.
        if (timer < (level == 3 ? 2 : kind == 2 ? 3 : 5)) return;
        timer = 0;
        // volleyFlash then reads 2 and 3 on the next two calls and 0 on the third.
        ArmadaShip.volleyFlash = 1;

        int group, frame, frames = 1, damage;
        float speed;
        if (level == 3) {
            group = 4; frame = 0; frames = 3; damage = 4; speed = 26.0f;
        } else if (kind == 1) {
            group = 1; frame = level; damage = 3; speed = 32.0f;
        } else if (kind == 2) {
            group = 3; frame = 0; frames = 5; damage = 1; speed = 18.0f;
        } else {
            // Two gun images per ship type, the second used from level 1 up. For example, ship 3
            // at level 2 uses image 5.
            group = 0; frame = (shipType - 1) * 2 + (level > 0 ? 1 : 0); damage = 2; speed = 24.0f;
        }

        // level + 2 shots (2 to 4), or 9 for the bomb.
        int n = level == 3 ? 9 : level + 2;
        float spread = level == 3 ? 12.0f : SPREAD[shipType] + (kind == 2 ? 4.0f : 0.0f);
        for (int i = 0; i < n; i++) {
            // step is centred on 0. With ship 3 at level 2 (n = 4), steps -1.5..1.5 give x offsets
            // of ±5 and ±15 and angles of ±2° and ±6°.
            float step = i - (n - 1) / 2.0f;
            double angle = Math.toRadians(step * spread);
            // The velocity points along the turned angle, so 0° is straight up.
            layer.add(group, frame, frames, x + step * GAP[shipType], y - 40.0f,
                    (float) (speed * Math.sin(angle)), (float) (-speed * Math.cos(angle)), damage);
        }
        // Levels 2 and 3 add a pair of wing shots (group 2 holds images 2 and 3 only).
        if (level >= 2) {
            layer.add(2, level, 1, x - 40.0f, y, 0.0f, -20.0f, 3);
            layer.add(2, level, 1, x + 40.0f, y, 0.0f, -20.0f, 3);
        }
        // Sound 8, 9 or 10 by kind.
        GameEngine.playEvent(8 + kind);
    }
}
