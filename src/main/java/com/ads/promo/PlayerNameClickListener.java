package com.ads.promo;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Click listener that saves a non-blank player name as "local_user_name".
 */
final class PlayerNameClickListener implements DialogInterface.OnClickListener {
    private final AdPrefs prefs;

    /**
     * The name field of the dialog.
     */
    private final EditText input;

    /**
     * Constructs a new <code>PlayerNameClickListener</code> object.
     *
     * @param prefs the game's ad preferences.
     * @param input the name field of the dialog.
     */
    PlayerNameClickListener(final AdPrefs prefs, final EditText input) {
        this.prefs = prefs;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is trimmed before the check, so an all-space entry leaves the saved name as it
        // was instead of blanking it.
        final String name = input.getText().toString().trim();
        if (name.length() > 0) {
            // The trimmed name is saved. The name and score dialogs show it as their starting
            // text.
            prefs.putString("local_user_name", name);
        }
    }
}
