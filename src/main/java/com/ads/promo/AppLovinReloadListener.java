package com.ads.promo;

import applovin.AppLovinInterstitial;

/**
 * Loads the next AppLovin ad once the shown one is hidden.
 */
final class AppLovinReloadListener implements AppLovinInterstitial.Listener {
    final AdManager adController;

    /**
     * Constructs a new <code>AppLovinReloadListener</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    AppLovinReloadListener(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void adHidden() {
        // Apart from AdManager's constructor, this is the only place appLovin loads a new ad.
        adController.appLovin.load();
    }
}
