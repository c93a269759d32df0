package com.ads.promo;

/**
 * Shows a full screen ad again, falling back to the other kind if the preferred one is not shown.
 */
final class PopupTypeRetryRunnable implements Runnable {
    final AdManager adController;

    /**
     * Construct a new <code>PopupTypeRetryRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    PopupTypeRetryRunnable(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void run() {
        // The logic is identical to PopupTypeRunnable, so keep the two in step.
        adController.popupType = adController.prefs.getString("popup_type", "1");
        if (adController.interstitialShown || adController.popupType.equals("2")) {
            if (!adController.showAppLovinAd()) {
                adController.showPromoInterstitial();
            }
        } else {
            if (!adController.showPromoInterstitial()) {
                adController.showAppLovinAd();
            }
        }
    }
}
