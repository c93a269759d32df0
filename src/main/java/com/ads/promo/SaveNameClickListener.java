package com.ads.promo;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Click listener for submit score button.
 */
final class SaveNameClickListener implements DialogInterface.OnClickListener {
    final AdManager adController;

    /**
     * Activity that created this object.
     */
    private final Activity activity;

    /**
     * The default player name assigned by the application.
     */
    private final String defaultName;

    /**
     * The name input field.
     */
    private final EditText nameInput;

    /**
     * The score value to submit.
     */
    private final int score;

    /**
     * Constructs a new <code>SaveNameClickListener</code> object.
     * @param adManager the AdManager object for the game.
     *
     * @param defaultName the default player name.
     * @param nameInput the player name.
     * @param activity the parent activity that created this object.
     * @param score the score value to submit.
     */
    SaveNameClickListener(final AdManager adManager, final String defaultName, final EditText nameInput, final Activity activity, final int score) {
        adController = adManager;
        this.defaultName = defaultName;
        this.nameInput = nameInput;
        this.activity = activity;
        this.score = score;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String pName = defaultName;

        // The name starts as defaultName and is replaced by the trimmed input. A blank input
        // therefore yields "" rather than the default, and it is not saved.
        if (nameInput.getText() != null) {
            pName = nameInput.getText().toString().trim();
            if (pName.length() > 0) {
                // Only non-empty names are stored, so blank submissions keep the name saved
                // earlier.
                adController.prefs.putString("local_user_name", pName);
            }
        }
        
        activity.runOnUiThread(new SubmitScoreRunnable(adController, activity, pName, score));
    }
}
