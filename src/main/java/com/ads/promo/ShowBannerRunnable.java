package com.ads.promo;

import android.view.View;

/**
 * This class shows the banner.
 */
final class ShowBannerRunnable implements Runnable {
    final AdManager adController;

    /**
     * Construct a new <code>ShowBannerRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    ShowBannerRunnable(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void run() {
        // bannerView takes precedence over bannerAd. If both are null, nothing happens.
        if (adController.bannerView != null) {
            adController.bannerView.show();
        } else if (adController.bannerAd != null) {
            adController.bannerAd.setVisibility(View.VISIBLE);
        }
    }
}
