// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this game
// calls, no network.
package com.google.android.gms.ads;

/** A full screen ad: not ready until loaded; loading makes it ready; showing opens and closes it. */
public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * Loads at once and never fails here, unlike the real SDK, which loads over the network and
     * reports later, possibly through onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClosed();
            }
        }
    }
}
