/*
 * Opens an image from the static AssetManager, decodes it to a bitmap, uploads it as a linearly
 * filtered GL texture and recycles the bitmap; release deletes the texture. Both issue GL calls,
 * so they run where the GL context is current, as on the renderer thread.
 */
package com.engine.core;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

/** Loads asset images into GL textures. */
public final class TextureLoader {
    /** Set by the surface view before the game is made. */
    public static AssetManager assets;

    public static Texture load(String path) {
        Bitmap bitmap;
        try (InputStream in = assets.open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // A missing or unreadable asset ends the load with an unchecked exception naming the
            // path.
            throw new IllegalStateException("missing asset " + path, e);
        }
        int[] ids = new int[1];
        GLES10.glGenTextures(1, ids, 0);
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, ids[0]);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixel size is kept here because the bitmap is recycled next and SpriteBatch needs
        // the size for texture coordinates.
        Texture texture = new Texture(ids[0], bitmap.getWidth(), bitmap.getHeight());
        bitmap.recycle();
        return texture;
    }

    public static void release(Texture texture) {
        // Null is accepted and does nothing, as SpriteBatch does for textures not loaded.
        if (texture != null) {
            GLES10.glDeleteTextures(1, new int[] {texture.id}, 0);
        }
    }
}
