/*
 * Shows a name dialog filled with the saved "local_user_name" (empty when none); OK passes the
 * field to PlayerNameClickListener, which trims it and saves it only if not blank, and Cancel just
 * closes.
 */
package com.ads.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Asks the player's name and saves a non-blank one as "local_user_name".
 */
final class PlayerNameDialog {
    private final Activity activity;
    private final AdPrefs prefs;

    PlayerNameDialog(final Activity activity, final AdPrefs prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }

    void show() {
        final EditText input = new EditText(activity);
        // Prefilling lets the player edit the current name instead of typing it again.
        input.setText(prefs.getString("local_user_name", ""));
        new AlertDialog.Builder(activity)
                .setTitle("Player name")
                .setView(input)
                .setPositiveButton("OK", new PlayerNameClickListener(prefs, input))
                .setNegativeButton("Cancel", null)
                .show();
    }
}
