/*
 * Static drawing and loading helpers: every draw variant forwards to the shared SpriteBatch and
 * differs only in which offset, scale, rotation and source-region arguments it fixes, with
 * mirroring done by a -1 scale plus a shift from the caller or the texture width. The number
 * helpers treat a texture as a strip of ten equal digit cells and draw one cell per decimal digit
 * from the right edge leftwards, while numberWidth supplies the shift for left-aligned or centered
 * placement. loadNumbers turns an asset's bytes into an int array in two passes, first counting
 * the numbers and then filling them in.
 */
package com.solneza.armada;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.ads.promo.PlayServicesHelper;
import com.engine.core.SpriteBatch;
import com.engine.core.Texture;

import java.io.IOException;
import java.io.InputStream;

public final class DrawUtil {
    /**
     * The remainder of the engine's random int by (max - min) lies between -(max-min-1) and
     * max-min-1, and abs folds it to 0..max-min-1, so randomInt(4, 7) gives 4, 5 or 6. Equal
     * bounds make the divisor zero, which throws ArithmeticException.
     */
    public static int randomInt(int min, int max) {
        return Math.abs(GameEngine.random.nextInt() % (max - min)) + min;
    }

    /**
     * The rotation is truncated to an int before it reaches the batch, so 45.9 becomes 45;
     * drawRotated and drawScaledRotated truncate the same way.
     */
    public static void draw(Texture texture, float x, float y, float rotation, float offsetX, float offsetY, float scaleX, float scaleY, int packedColor) {
        SpriteBatch.get().draw(texture, x, y, offsetX, offsetY, scaleX, scaleY, (int) rotation, packedColor);
    }

    // Draws the source rectangle (srcLeft, srcTop)-(srcRight, srcBottom) of the texture at (x, y).
    public static void draw(Texture texture, float x, float y, float srcLeft, float srcTop, float srcRight, float srcBottom, int color) {
        // drawRegion takes the source corners before the position, and here offsets are zero with
        // scale 1, so the region keeps its natural size and has no rotation.
        SpriteBatch.get().drawRegion(texture, srcLeft, srcTop, srcRight, srcBottom, x, y, 0.0f, 0.0f, 1.0f, 1.0f, color);
    }

    public static void drawRotated(Texture texture, float x, float y, float rotation, float offsetX, float offsetY, int color) {
        SpriteBatch.get().draw(texture, x, y, offsetX, offsetY, 1.0f, 1.0f, (int) rotation, color);
    }

    // Stretches the texture to the given width and height.
    public static void draw(Texture texture, float x, float y, float width, float height, int packedColor) {
        // Each scale factor is the target size over the texture size, so a 64-wide texture drawn
        // 128 wide gets scaleX 2.0.
        SpriteBatch.get().draw(texture, x, y, 0.0f, 0.0f, width / texture.size.width, height / texture.size.height, 0, packedColor);
    }

    public static void draw(Texture texture, float x, float y, int packedColor) {
        SpriteBatch.get().draw(texture, x, y, 0.0f, 0.0f, 1.0f, 1.0f, 0, packedColor);
    }

    // Draws the texture flipped vertically.
    public static void drawFlippedVertically(Texture texture, float x, float y, int offsetY, int packedColor) {
        // The -1 scaleY mirrors the image, and offsetY is added to y so the caller chooses where
        // the mirrored image lands.
        SpriteBatch.get().draw(texture, x, y + offsetY, 0.0f, 0.0f, 1.0f, -1.0f, 0, packedColor);
    }

    // Draws exactly digitCount digits of the number from a ten-digit strip, right to left.
    public static void drawDigits(Texture texture, float x, float y, int number, int digitCount, int packedColor) {
        // The cell width is the strip width over ten, truncated to an int, so a 205-wide strip
        // gives 20-pixel cells.
        int digitWidth = (int) (texture.size.width / 10);
        int digitHeight = (int) texture.size.height;
        for (int i = 0; i < digitCount; i++) {
            // Digit i fills the cell ending i cells left of x, and its source cell starts at digit
            // * width. Shorter numbers get leading zeros and longer ones lose their high digits: 7
            // with digitCount 3 shows 007, and 1234 with digitCount 2 shows 34.
            draw(texture, x - i * digitWidth - digitWidth, y, (number % 10) * digitWidth, 0, (number % 10) * digitWidth + digitWidth, digitHeight, packedColor);
            number /= 10;
        }
    }

    /**
     * Counts decimal digits by repeated division and returns that many cell widths, so 345 on a
     * 200-wide strip gives 3 * 20 = 60. Zero skips the loop and gets one cell, which matches the
     * single 0 that drawNumber draws.
     */
    private static float numberWidth(Texture texture, int number) {
        float unit = texture.size.width / 10.0f;
        int digits = 0;
        while (number > 0) {
            digits++;
            number /= 10;
        }
        if (digits > 0) {
            return digits * unit;
        }
        return unit;
    }

    // Reads every (optionally negative) integer found in the asset text.
    public static int[] loadNumbers(String fileName, Context context) {
        // An IOException from opening or reading makes the method return null instead of an array,
        // so callers must check for it.
        try {
            AssetManager assets = context.getResources().getAssets();
            InputStream file = PlayServicesHelper.openAsset(assets, fileName);
            byte[] buffer = new byte[file.available()];
            file.read(buffer);
            file.close();
            int count = 0;
            boolean inNumber = false;
            // The first pass counts runs of ASCII digits ('0' is 48, '9' is 57). Minus signs can
            // be ignored here because a negative number's digits still form a run, so the count
            // matches the slots the second pass fills.
            for (int i = 0; i < buffer.length; i++) {
                if (!inNumber) {
                    if (buffer[i] >= 48 && buffer[i] <= 57) {
                        count++;
                        inNumber = true;
                    }
                } else if (buffer[i] < 48 || buffer[i] > 57) {
                    inNumber = false;
                }
            }
            Log.d("=== ret = new int[n]  ===", "  " + count);
            int[] result = new int[count];

            boolean inNumber2 = false;
            boolean negative = false;
            int index = 0;
            int value = 0;
            // The second pass parses the values. A '-' (45) starts a negative number only when a
            // digit follows, so a lone dash is skipped, and that next digit then accumulates from
            // value 0 through the digit branch.
            for (int i = 0; i < buffer.length; i++) {
                if (!inNumber2) {
                    if (buffer[i] >= 48 && buffer[i] <= 57) {
                        value = buffer[i] - 48;
                        negative = false;
                        inNumber2 = true;
                    } else if (buffer[i] == 45 && i + 1 < buffer.length && buffer[i + 1] >= 48 && buffer[i + 1] <= 57) {
                        value = 0;
                        negative = true;
                        inNumber2 = true;
                    }
                } else if (buffer[i] >= 48 && buffer[i] <= 57) {
                    value = (value * 10) + buffer[i] - 48;
                } else {
                    // Any non-digit ends the current number and stores it, so in "12 -3" the space
                    // stores 12.
                    result[index] = value;
                    if (negative) {
                        result[index] = result[index] * -1;
                    }
                    index++;
                    inNumber2 = false;
                }
            }
            // A number that runs to the last byte has no separator after it, so it is stored here;
            // without this step the 6 in "5,6" would be left as 0.
            if (inNumber2) {
                result[index] = value;
                if (negative) {
                    result[index] = result[index] * -1;
                }
            }
            return result;
        } catch (IOException e) {
            return null;
        }
    }

    public static void drawScaledRotated(Texture texture, float x, float y, float offsetX, float offsetY, float scaleX, float scaleY, float rotation, int color) {
        SpriteBatch.get().draw(texture, x, y, offsetX, offsetY, scaleX, scaleY, (int) rotation, color);
    }

    public static void drawScaled(Texture texture, float x, float y, float offsetX, float offsetY, float scaleX, float scaleY, int color) {
        SpriteBatch.get().draw(texture, x, y, offsetX, offsetY, scaleX, scaleY, 0, color);
    }

    public static void drawFlipped(Texture texture, float x, float y, int color) {
        // Adding the texture width to x pairs with the -1 scaleX so that the mirrored image is
        // anchored from its far edge.
        SpriteBatch.get().draw(texture, x + texture.size.width, y, 0.0f, 0.0f, -1.0f, 1.0f, 0, color);
    }

    public static void drawFlipped(Texture texture, float x, float y, int offsetX, int color) {
        // Same mirror as above, but the caller supplies the shift in place of the texture width.
        SpriteBatch.get().draw(texture, x + offsetX, y, 0.0f, 0.0f, -1.0f, 1.0f, 0, color);
    }

    // Draws the number from a ten-digit strip, ending at x.
    public static void drawNumber(Texture texture, float x, float y, int number, int color) {
        // The do-while makes zero still draw a single 0 cell. Digit index fills x-(index+1)*width
        // to x-index*width, so 123 with 20-wide cells covers x-60 to x.
        float digitWidth = texture.size.width / 10.0f;
        float digitHeight = texture.size.height;
        int index = 0;
        do {
            draw(texture, x - index * digitWidth - digitWidth, y, (number % 10) * digitWidth, 0.0f, digitWidth + ((number % 10) * digitWidth), digitHeight, color);
            number /= 10;
            index++;
        } while (number > 0);
    }

    public static void drawNumberLeftAligned(Texture texture, float x, float y, int number, int color) {
        // Moves the right edge out by the full number width so the digits start at x; for example,
        // 345 with 20-wide cells ends at x+60.
        drawNumber(texture, x + numberWidth(texture, number), y, number, color);
    }

    public static void drawNumberCentered(Texture texture, float x, float y, int number, int color) {
        // Moves the right edge out by half the width so the digits center on x; 345 with 20-wide
        // cells spans x-30 to x+30.
        drawNumber(texture, x + (numberWidth(texture, number) / 2.0f), y, number, color);
    }
}
