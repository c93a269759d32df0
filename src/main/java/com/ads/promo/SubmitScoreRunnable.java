package com.ads.promo;

import android.app.Activity;
import android.widget.Toast;

/**
 * This class submits the player score and shows the result in a toast.
 */
final class SubmitScoreRunnable implements Runnable {
    final AdManager adController;

	private final Activity activity;

	/**
	 * Player name.
	 */
	private final String playerName;

	/**
	 * The score value.
	 */
	private final int score;

	/**
	 * Construct a new <code>SubmitScoreRunnable</code> object.
	 * 
     * @param adManager the AdManager object for the game.
     * @param activity the parent activity object.
     * @param playerName the player name.
     * @param score the score value.
	 */
	SubmitScoreRunnable(final AdManager adManager, final Activity activity, final String playerName, final int score) {
	    adController = adManager;
	    
		this.activity = activity;
		this.playerName = playerName;
		this.score = score;
	}

	/**
	 * Submit the score to server and display notification to user.
	 */
	@Override
	public final void run() {
		// With no connection, nothing is sent and only a toast is shown.
		if (NetworkUtil.isConnected(activity)) {
			String pName = playerName;
			// A null, empty or blank name is reported as "Player", so the server never receives an
			// empty name.
			if (pName == null || pName.trim().equals("")) {
				pName = "Player";
			}
			
			// The score is sent as its decimal text. The success toast depends only on the boolean
			// returned by reportPoints.
			if (ServerApi.reportPoints(pName, String.valueOf(score), activity)) {
				Toast.makeText(activity, "Submit TOP online successful!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity, "Submit score was fail", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "Need to connect 3g/Wifi to submit TOP online!", Toast.LENGTH_LONG).show();
		}
	}
}
