// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this game
// calls, no network.
package com.google.android.gms.ads;

/** Told when a rewarded video has been watched to the end. */
public interface RewardedVideoAdListener {
    void onRewarded();
}
