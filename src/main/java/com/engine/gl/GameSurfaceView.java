package com.engine.gl;

import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.engine.core.TextureLoader;
import com.solneza.armada.GameEngine;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** The game's surface: its own renderer, updating then drawing the game every frame. */
public final class GameSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    public static GameEngine game;

    public GameSurfaceView(Context context) {
        super(context);
        // Set before setRenderer starts the GL thread, because that thread builds the game in
        // onSurfaceCreated.
        TextureLoader.assets = context.getAssets();
        setRenderer(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // game is static and outlives this view, so a re-created surface reuses the same game.
        if (game == null) {
            game = new GameEngine();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport fills the whole surface, so the 480x800 logical space is stretched to fit
        // it.
        GLES10.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // One update per drawn frame, so game speed follows the frame rate.
        game.update();
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
        game.render();
    }

    /**
     * Called on the UI thread while update and render run on the GL thread. Touches that arrive
     * before the game exists are consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Straight to the game: the GL thread's queue is not used for input.
        return game == null || game.onTouchEvent(event);
    }
}
