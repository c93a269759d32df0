// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this game
// calls, no network.
package com.google.android.gms.ads;

/** A rewarded video: not ready until loaded; showing it plays it to the end and rewards once. */
public final class RewardedVideoAd {
    private final RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(RewardedVideoAdListener rewardListener) {
        listener = rewardListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Rewards at once here, while the real SDK rewards only after the video has been watched.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewarded();
        }
    }
}
