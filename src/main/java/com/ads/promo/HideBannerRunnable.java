package com.ads.promo;

import android.view.View;

/**
 * This class hides the banner.
 */
final class HideBannerRunnable implements Runnable {
    final AdManager adController;

    /**
     * Construct a new <code>HideBannerRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    HideBannerRunnable(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void run() {
        // The same precedence applies as when showing. INVISIBLE keeps the layout space that the
        // banner takes up.
        if (adController.bannerView != null) {
            adController.bannerView.hide();
        } else if (adController.bannerAd != null) {
            adController.bannerAd.setVisibility(View.INVISIBLE);
        }
    }
}
