package com.solneza.armada;

import com.engine.core.Texture;

/** The player's shots. Each shot draws one image of a texture group, or cycles through several. */
public final class FlyerLayer {
    /** Shot images by group (filled by GameScene.loadFlyerTextures). */
    public Texture[][] textures = new Texture[7][];
    Shot[] shots = new Shot[200];
    int count;

    static final class Shot {
        float x, y, velX, velY;
        int group, frame, frameCount, damage, timer;
    }

    /** Adds a shot of group's image frame (frameCount > 1 cycles frame .. frame+frameCount-1). */
    public final void add(int group, int frame, int frameCount, float x, float y, float velX, float velY, int damage) {
        // With 200 shots already in the list, the new shot is dropped.
        if (count < shots.length) {
            Shot s = new Shot();
            s.group = group;
            s.frame = frame;
            s.frameCount = frameCount;
            s.x = x;
            s.y = y;
            s.velX = velX;
            s.velY = velY;
            s.damage = damage;
            shots[count++] = s;
        }
    }

    public final void update(GameScene scene) {
        for (int i = 0; i < count; i++) {
            Shot s = shots[i];
            s.x += s.velX;
            s.y += s.velY;
            s.timer++;
            // A shot is removed once it is more than 60 outside the 0..480 by 0..800 field.
            if (s.y < -60.0f || s.y > 860.0f || s.x < -60.0f || s.x > 540.0f) {
                // The last shot is swapped into slot i and i-- checks it again, so shot order is
                // not kept.
                shots[i] = shots[count - 1];
                shots[count - 1] = null;
                count--;
                i--;
            }
        }
    }

    public final void draw() {
        for (int i = 0; i < count; i++) {
            Shot s = shots[i];
            // The image steps every 2 ticks: frame 2, frameCount 3 and timer 5 give 2 + (5 / 2) %
            // 3 = image 4.
            Texture tex = textures[s.group][s.frame + (s.timer / 2) % s.frameCount];
            // The image is turned to its flight direction (angle from straight up).
            float angle = (float) Math.toDegrees(Math.atan2(s.velX, -s.velY));
            DrawUtil.drawRotated(tex, s.x, s.y, angle, tex.size.width / 2.0f, tex.size.height / 2.0f, -1);
        }
    }

    public final void reset() {
        clear();
    }

    public final void clear() {
        for (int i = 0; i < shots.length; i++) {
            shots[i] = null;
        }
        count = 0;
    }

    /** Removes every shot inside the box centred at (x, y) and returns the sum of their damage. */
    public int collide(float x, float y, float halfWidth, float halfHeight) {
        int damage = 0;
        for (int i = 0; i < count; i++) {
            Shot s = shots[i];
            // The test is strict, so a shot exactly halfWidth away misses. Every shot in the box
            // counts, so one call can add up several hits.
            if (Math.abs(s.x - x) < halfWidth && Math.abs(s.y - y) < halfHeight) {
                damage += s.damage;
                shots[i] = shots[count - 1];
                shots[count - 1] = null;
                count--;
                i--;
            }
        }
        return damage;
    }
}
