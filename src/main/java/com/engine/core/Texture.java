package com.engine.core;

/** A GL texture and the size of the image it was made from. */
public final class Texture {
    public final int id;
    /**
     * Pixel size of the source bitmap. SpriteBatch divides region edges by it to get texture
     * coordinates.
     */
    public final Size size;

    public static final class Size {
        public final float width;
        public final float height;

        Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Only this package can make textures, through TextureLoader.
     */
    Texture(int id, float width, float height) {
        this.id = id;
        this.size = new Size(width, height);
    }
}
