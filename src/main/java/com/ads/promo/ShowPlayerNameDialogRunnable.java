package com.ads.promo;

/**
 * Display UI to collect user name.
 */
final class ShowPlayerNameDialogRunnable implements Runnable {
    final AdManager adController;

    /**
     * Constructs a new <code>ShowPlayerNameDialogRunnable</code> object.
     *
     * @param adManager the AdManager object instancing this runnable.
     */
    ShowPlayerNameDialogRunnable(final AdManager adManager) {
        adController = adManager;
    }

    public final void run() {
        // A new dialog is built on every run, and it reads and writes the manager's prefs.
        new PlayerNameDialog(adController.activity, adController.prefs).show();
    }
}
