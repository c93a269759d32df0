/*
 * Replaces GLES10's texture generation and deletion under Robolectric with a counter and a set.
 * live holds the ids generated and not yet deleted, so a test can check whether a texture was
 * freed. Both fields are static and shared by every test.
 */
package com.solneza.armada;

import android.opengl.GLES10;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps the GL textures made and not yet deleted, which Robolectric's GLES10 does not. */
@Implements(GLES10.class)
public class GlTextures {
    static final Set<Integer> live = new HashSet<>();
    private static int last;

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            // The pre-increment makes the first id 1 and never reuses an id.
            textures[offset + i] = ++last;
            live.add(last);
        }
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        for (int i = 0; i < n; i++) {
            live.remove(textures[offset + i]);
        }
    }
}
