package com.ads.promo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encode to URL the player's name and show the promotion dialog with it.
 */
final class EncodeNameRunnable implements Runnable {
    final AdManager adController;

    /**
     * The request type passed on to the promotion dialog.
     */
    private final int requestType;

    /**
     * Construct a new <code>EncodeNameRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     * @param requestType the request type passed on to the promotion dialog.
     */
    EncodeNameRunnable(final AdManager adManager, final int requestType) {
        adController = adManager;
        this.requestType = requestType;
    }

    public final void run() {
        // Falls back to "Player" when no name has been saved.
        String playerName = adController.prefs.getString("local_user_name", "Player");
        playerName = NameFormatter.format(playerName);
        // Hyphens become spaces after formatting, before encoding. For example, "Ace-One" is
        // encoded as "Ace+One".
        playerName = playerName.replace("-", " ");

        try {
            playerName = URLEncoder.encode(playerName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        adController.showPromotionDialog(adController.activity, requestType, playerName);
    }
}
