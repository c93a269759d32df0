/*
 * Sets fixed-function GL for a 480x800 logical screen: initDisplay maps it onto the viewport,
 * initState turns on alpha blending and vertex arrays, and initCache makes the shared SpriteBatch.
 */
package com.engine.core;

import android.opengl.GLES10;

/** GL state for the 480x800 logical screen. */
public final class GraphicsSetup {
    public static final float WIDTH = 480.0f;
    public static final float HEIGHT = 800.0f;

    public static void initDisplay() {
        GLES10.glMatrixMode(GLES10.GL_PROJECTION);
        GLES10.glLoadIdentity();
        // Top and bottom are swapped so y grows downward: (0, 0) is the top-left and (480, 800)
        // the bottom-right, whatever the viewport size.
        GLES10.glOrthof(0.0f, WIDTH, HEIGHT, 0.0f, -1.0f, 1.0f);
        GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
        GLES10.glLoadIdentity();
    }

    public static void initCache() {
        SpriteBatch.get();
    }

    public static void initState() {
        GLES10.glDisable(GLES10.GL_DEPTH_TEST);
        GLES10.glEnable(GLES10.GL_BLEND);
        // Source alpha blending: a pixel with alpha 0.5 shows half its colour over half of what is
        // beneath.
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
    }
}
