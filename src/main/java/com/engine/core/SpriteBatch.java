/*
 * Draws one quad per call with GL ES 1.0 client arrays, refilling two direct buffers of four 2D
 * points each time. draw covers a whole texture and the public drawRegion a pixel sub-rectangle;
 * both go through the private drawRegion, which moves the corners about the pivot and fills the
 * texture coordinates. fillRect draws an untextured rectangle, and quad sets the colour and draws
 * a four-vertex triangle strip.
 */
package com.engine.core;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws textured quads one at a time. The pivot (ox, oy) of the image lands on (x, y); the image is scaled
 * and turned (degrees) about it. Colours are RGBA with the alpha in the low byte. A texture not loaded yet
 * (null) draws nothing: a screen opened during an update is drawn once before it loads its images.
 */
public final class SpriteBatch {
    private static SpriteBatch instance;
    /**
     * Horizontal offset added to every textured vertex for screen shake; fillRect does not use it.
     */
    public static float shakeX;

    private final FloatBuffer vertices = buffer();
    private final FloatBuffer texCoords = buffer();

    private static FloatBuffer buffer() {
        // Eight floats of four bytes each hold x, y for four corners; GL reads them in native byte
        // order.
        return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Made on the first call and shared by every later caller.
     */
    public static SpriteBatch get() {
        if (instance == null) {
            instance = new SpriteBatch();
        }
        return instance;
    }

    public void draw(Texture tex, float x, float y, float ox, float oy, float sx, float sy, int rotation, int color) {
        if (tex == null) {
            return;
        }
        drawRegion(tex, 0.0f, 0.0f, tex.size.width, tex.size.height, x, y, ox, oy, sx, sy, rotation, color);
    }

    public void drawRegion(Texture tex, float l, float t, float r, float b, float x, float y, float ox, float oy, float sx, float sy, int color) {
        if (tex == null) {
            return;
        }
        drawRegion(tex, l, t, r, b, x, y, ox, oy, sx, sy, 0, color);
    }

    private void drawRegion(Texture tex, float l, float t, float r, float b, float x, float y, float ox, float oy, float sx, float sy, int rotation, int color) {
        double angle = Math.toRadians(rotation);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Corners in strip order top-left, top-right, bottom-left, bottom-right, relative to the
        // region's top-left; a region 0..64 by 0..32 gives (0,0), (64,0), (0,32), (64,32).
        float[] corners = {0.0f, 0.0f, r - l, 0.0f, 0.0f, b - t, r - l, b - t};
        vertices.clear();
        for (int i = 0; i < 8; i += 2) {
            // Each corner is shifted so the pivot is the origin, scaled, rotated, then placed at
            // (x, y); with ox 32, oy 16, scale 1 and rotation 90, corner (0,0) gives px -32, py
            // -16 and lands at (x + 16, y - 32).
            float px = (corners[i] - ox) * sx;
            float py = (corners[i + 1] - oy) * sy;
            vertices.put(x + shakeX + px * cos - py * sin);
            vertices.put(y + px * sin + py * cos);
        }
        vertices.flip();
        float w = tex.size.width;
        float h = tex.size.height;
        texCoords.clear();
        // Pixel bounds over the image size give 0..1 coordinates; a region from 32 to 96 in a
        // 128-wide texture spans 0.25 to 0.75.
        texCoords.put(new float[] {l / w, t / h, r / w, t / h, l / w, b / h, r / w, b / h});
        texCoords.flip();
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        // Texturing and the coordinate array are switched on for each draw because fillRect
        // switches them off.
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, tex.id);
        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, texCoords);
        quad(color);
    }

    public void fillRect(float x, float y, float w, float h, int color) {
        vertices.clear();
        vertices.put(new float[] {x, y, x + w, y, x, y + h, x + w, y + h});
        vertices.flip();
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        quad(color);
    }

    private void quad(int color) {
        // The colour is 0xRRGGBBAA, so 0xFF000080 is red at alpha 128/255, about 0.5.
        GLES10.glColor4f(((color >>> 24) & 0xFF) / 255.0f, ((color >>> 16) & 0xFF) / 255.0f,
                ((color >>> 8) & 0xFF) / 255.0f, (color & 0xFF) / 255.0f);
        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertices);
        // Four vertices as a strip make two triangles that cover the quad.
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
