package com.ads.promo;

import com.google.android.gms.ads.RewardedVideoAdListener;
import vungle.Vungle;

/**
 * Rewards a rewarded video or a Vungle video watched to the end.
 */
final class VideoRewardListener implements RewardedVideoAdListener, Vungle.Listener {
    final AdManager adController;

    /**
     * Constructs a new <code>VideoRewardListener</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    VideoRewardListener(final AdManager adManager) {
        adController = adManager;
    }

    /**
     * Google's rewarded callback.
     */
    @Override
    public final void onRewarded() {
        adController.reward();
    }

    /**
     * Vungle's end-of-video callback. Both callbacks give the same REWARD through reward().
     */
    @Override
    public final void onAdEnd() {
        adController.reward();
    }
}
