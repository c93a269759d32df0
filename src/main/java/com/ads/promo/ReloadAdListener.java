package com.ads.promo;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * This class get notifications about various events in the life of an advertisement.
 * 
 */
final class ReloadAdListener extends AdListener {
    final AdManager adController;

    /**
     * Construct a new <code>ReloadAdListener</code> object.
     * @param adManager the AdManager object for the game.
     */
    ReloadAdListener(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void onAdClosed() {
        //  Reload ad
        final AdRequest adRequest = new AdRequest.Builder().build();
        // A fresh request is loaded as soon as the ad closes, so the next interstitial is ready.
        // Load failures are ignored and are not retried.
        adController.interstitialAd.loadAd(adRequest);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdOpened() {
    }
}
