package com.ads.promo;

import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Asks the player's name, then submits the score under it.
 */
final class SubmitScoreDialogRunnable implements Runnable {
    final AdManager adController;

    /**
     * The score value.
     */
    private final int score;

    /**
     * Constructs a new <code>SubmitScoreDialogRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     * @param score the score value.
     */
    SubmitScoreDialogRunnable(final AdManager adManager, final int score) {
        adController = adManager;
        this.score = score;
    }

    public final void run() {
        // Builds views, so it must run on the UI thread; AdManager.submitScore posts it there.
        final EditText input = new EditText(adController.activity);
        input.setText(adController.prefs.getString("local_user_name", ""));
        // The field starts with the saved name or empty. Cancel has no listener, so it submits
        // nothing.
        new AlertDialog.Builder(adController.activity)
                .setTitle("Submit TOP online")
                .setView(input)
                .setPositiveButton("Submit", new SaveNameClickListener(adController, "Player", input, adController.activity, score))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
