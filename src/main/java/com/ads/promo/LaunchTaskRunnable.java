package com.ads.promo;

/**
 * Runs the ad manager's launch task on its activity.
 */
final class LaunchTaskRunnable implements Runnable {
    final AdManager adController;

    private final int zoneID;

    /**
     * Construct a new <code>LaunchTaskRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     */
    LaunchTaskRunnable(final AdManager adManager) {
        adController = adManager;
        zoneID = 2;
    }

    @Override
    public final void run() {
        String.valueOf(zoneID).equalsIgnoreCase("2");
        // Passes the fixed key "hden_xu_2" to the launch task. The comparison on the line above
        // has no effect because its result is discarded.
        adController.runLaunchTask(adController.activity, "hden_xu_2");
    }
}
