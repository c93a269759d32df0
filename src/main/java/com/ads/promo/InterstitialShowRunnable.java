package com.ads.promo;

/**
 * Shows the loaded rewarded ad, or else a playable Vungle ad.
 */
final class InterstitialShowRunnable implements Runnable {
    final ShowAdClickListener clickListener;

    /**
     * Construct a new <code>InterstitialShowRunnable</code> object.
     *
     * @param adClickListener the click listener that started this runnable.
     */
    InterstitialShowRunnable(final ShowAdClickListener adClickListener) {
        clickListener = adClickListener;
    }

    @Override
    public final void run() {
        // The rewarded ad is preferred. Vungle is tried only when no rewarded ad is loaded, and if
        // neither is ready nothing happens.
        if (clickListener.adController.rewardedAd.isLoaded()) {
            clickListener.adController.rewardedAd.show();
        } else if (clickListener.adController.vungle.isAdPlayable()) {
            clickListener.adController.vungle.playAd();
        }
    }
}
