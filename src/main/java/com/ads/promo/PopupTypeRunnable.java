package com.ads.promo;

/**
 * Shows a full screen ad, falling back to the other kind if the preferred one is not shown.
 */
final class PopupTypeRunnable implements Runnable {
    final AdManager adController;

    /**
     * Construct a new <code>PopupTypeRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    PopupTypeRunnable(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void run() {
        // popupType is refreshed from prefs on every run, defaulting to "1".
        adController.popupType = adController.prefs.getString("popup_type", "1");
        // After an interstitial has been shown, or when popupType is "2", AppLovin is tried first.
        // Otherwise the promo interstitial comes first, and the other kind is used only when the
        // first reports false.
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
