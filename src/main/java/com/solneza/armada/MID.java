/*
 * Hosts the game as a full-screen portrait activity whose only content is a GL surface view. It
 * records the display size in static fields, connects PlayServicesHelper and registers itself as
 * its listener, then forwards pause, resume, destroy and activity results to the helper. On pause
 * and resume it pauses or restarts the music track that fits the game's screen state and
 * musicStage, the back key is routed to the game, and ad rewards are added to the saved coin
 * count.
 */
package com.solneza.armada;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import com.ads.promo.AdEventListener;
import com.ads.promo.PlayServicesHelper;
import com.engine.gl.GameSurfaceView;

public class MID extends Activity implements AdEventListener {
	private GLSurfaceView glView;
	/**
	 * Static flag set true in onResume and false at the end of onPause.
	 */
	public static boolean running;

	/**
	 * Display size in pixels, read once in onCreate and not updated afterwards by this class.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Set in the constructor, so it refers to the most recently constructed activity.
	 */
	public static MID instance;

    public MID() {
        super();
        instance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Android requires window features to be requested before setContentView, so this and
            // the flags come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;

            glView = new GameSurfaceView(this);
            // Keeps the display from sleeping while the surface is shown.
            glView.setKeepScreenOn(true);

            setContentView(glView);
            
            
            // The helper is attached to this activity before it is started, and only then is this
            // activity set as its listener.
            PlayServicesHelper.attach(MID.this);
			PlayServicesHelper.start();
			PlayServicesHelper.setListener(this);
    }

    @Override
     public void onDestroy() {
         super.onDestroy();
         // The helper is destroyed before System.exit terminates the process.
         PlayServicesHelper.destroy();
         System.exit(0);
     }

     @Override
     public void onPause() {
         super.onPause();

         // The helper is paused first, before any game state is checked.
         PlayServicesHelper.pause();

         // During play a pause opens the pause menu and stops screen shaking. game and the tracks are
         // null until the surface and the intro have made them.
         if (GameSurfaceView.game != null && GameSurfaceView.game.screenState == GameEngine.SCREEN_PLAYING) {
             GameSurfaceView.game.playerStateScreen.pause();
             GameEngine.shaking = false;
         }

         if (GameEngine.soundEnabled && GameSurfaceView.game != null) {
             // States 20, 25 and 30, and musicStage 2 and 3, use game or boss music. All other
             // states use menu music.
             if (GameSurfaceView.game.screenState == GameEngine.SCREEN_PLAYING
                     || GameSurfaceView.game.screenState == GameEngine.SCREEN_PAUSE_MENU
                     || GameSurfaceView.game.screenState == GameEngine.SCREEN_CONTINUE
                     || GameEngine.musicStage == 2 || GameEngine.musicStage == 3) {
                 if (GameEngine.gameMusic != null && GameEngine.gameMusic.isPlaying()) {
                     GameEngine.gameMusic.pause();
                 }

                 if (GameEngine.bossMusic != null && GameEngine.bossMusic.isPlaying()) {
                     GameEngine.bossMusic.pause();
                 }
             }
             else {
                 if (GameEngine.menuMusic != null && GameEngine.menuMusic.isPlaying()) {
                     GameEngine.menuMusic.pause();
                 }
             }
         }

         running = false;
     }

     @Override
     public void onResume() {
         super.onResume();

         PlayServicesHelper.resume();

         running = true;

         // A null check on game guards against a resume that comes before the surface has created
         // it.
         if (GameEngine.soundEnabled && GameSurfaceView.game != null) {
             // Game music plays in states 20, 25 and 30, and wherever musicStage is 2 or 3.
             if (GameSurfaceView.game.screenState == GameEngine.SCREEN_PLAYING
                     || GameSurfaceView.game.screenState == GameEngine.SCREEN_PAUSE_MENU
                     || GameSurfaceView.game.screenState == GameEngine.SCREEN_CONTINUE
                     || GameEngine.musicStage == 2 || GameEngine.musicStage == 3) {

                 // Only musicStage 3 and 2 pick a track here, so in states 20, 25 or 30 with
                 // musicStage 1 no music is restarted.
                 if (GameEngine.musicStage == 3) {
                     if (GameEngine.bossMusic != null) {
                         GameEngine.bossMusic.start();
                     }
                 } else if (GameEngine.musicStage == 2) {
                     if (GameEngine.gameMusic != null) {
                         GameEngine.gameMusic.start();
                     }
                 }
             }
             else {
                 if (GameEngine.menuMusic != null) {
                     GameEngine.menuMusic.start();
                 }
             }
         }
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // The superclass sees the result only when the helper reports it did not handle it.
         if (!PlayServicesHelper.handleActivityResult(requestCode, resultCode, data)) {
             super.onActivityResult(requestCode, resultCode, data);
         }
     }

     @Override
     public boolean onKeyDown(int iKeyCode, KeyEvent event)
     {
         // Back with no game yet is consumed by returning true; any other key returns false so the
         // system handles it.
         if (iKeyCode == KeyEvent.KEYCODE_BACK)
         {
             if (GameSurfaceView.game != null) {
                 return GameSurfaceView.game.onKeyDown(iKeyCode);
             }
             else {
                 return true;
             }
         }

         return false;
     }

	@Override
	public final void addProgress(final int coins) {
		// The coins are saved right away on every reward.
		GameScene.coins += coins;
		// The coin total is a static field, so the added coins are visible game-wide before being
		// saved.
		GameFlags.save();
	}
}
