package com.ads.promo;

/**
 * Receives the rewards the ads give.
 */
public interface AdEventListener {
    /**
     * Adds a reward of coins.
     *
     * @param coins the number of coins.
     */
    void addProgress(int coins);
}
