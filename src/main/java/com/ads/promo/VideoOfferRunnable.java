package com.ads.promo;

import android.app.AlertDialog;
import com.google.android.gms.ads.AdRequest;

/**
 * Offers a video for coins; when none is ready, one is requested and the offer can be retried.
 */
final class VideoOfferRunnable implements Runnable {
    final AdManager adController;

    /**
     * Constructs a new <code>VideoOfferRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    VideoOfferRunnable(final AdManager adManager) {
        adController = adManager;
    }

    public final void run() {
        final AlertDialog.Builder offer = new AlertDialog.Builder(adController.activity).setTitle("Not enough coins");
        // A video from either network is enough to make the offer.
        if (adController.rewardedAd.isLoaded() || adController.vungle.isAdPlayable()) {
            offer.setMessage("Watch a video to get " + AdManager.REWARD + " coins?")
                    .setPositiveButton("Watch", new ShowAdClickListener(adController))
                    .setNegativeButton("Cancel", new CancelClickListener(adController));
        } else {
            // Only the Google rewarded ad is reloaded here; Vungle is not asked for a new video.
            // The load runs while the dialog is up, so Retry may find it ready.
            adController.rewardedAd.loadAd(new AdRequest.Builder().build());
            offer.setMessage("No video is ready yet. Try again?")
                    .setPositiveButton("Retry", new RetryClickListener(adController))
                    .setNegativeButton("Dismiss", new DismissClickListener(adController));
        }
        offer.show();
    }
}
