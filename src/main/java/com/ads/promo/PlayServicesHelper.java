package com.ads.promo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import java.io.IOException;
import java.io.InputStream;

/**
 * The game's door to the ads and the online score.
 */
public final class PlayServicesHelper {
    private static Activity activity;
    private static AdManager manager;

    private PlayServicesHelper() {
    }

    /**
     * Must run before start(), which builds the AdManager on this activity.
     */
    public static void attach(final Activity parent) {
        activity = parent;
    }

    /**
     * Sets up the ads, shows the banner and runs the launch task.
     */
    public static void start() {
        // Each call builds a new AdManager, reloading every ad and adding another banner view.
        manager = new AdManager(activity);
        manager.showBanner();
        manager.launch();
    }

    public static void setListener(final AdEventListener listener) {
        // This and every call below need start() first, because manager is null until then.
        manager.listener = listener;
    }

    // The ads hold nothing that runs between calls, so there is nothing to pause, resume or release.
    public static void pause() {
    }

    public static void resume() {
    }

    public static void destroy() {
    }

    /**
     * @return false: no ad uses activity results.
     */
    public static boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        return false;
    }

    public static InputStream openAsset(final AssetManager assets, final String name) throws IOException {
        // A missing asset throws IOException.
        return assets.open(name);
    }

    /** The shop's offer of coins for a video. */
    public static void showAd() {
        manager.showVideoOnUi();
    }

    public static void hideAd() {
        // Only the banner is hidden; the video and interstitial ads are not touched.
        manager.hideBanner();
    }

    public static void showBanner() {
        manager.showBanner();
    }

    /** A level's result. */
    public static void showPopup() {
        manager.showPopup();
    }

    /** Quitting a level from the pause menu. */
    public static void showPopupRetry() {
        manager.showPopupRetry();
    }

    public static void submitScore(final int score) {
        manager.submitScore(score);
    }

    public static void editName() {
        manager.editName();
    }
}
