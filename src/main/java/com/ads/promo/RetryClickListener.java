package com.ads.promo;

import android.content.DialogInterface;

/**
 * Click listener that shows the video ad.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    final AdManager adController;

    /**
     * Constructs a new <code>RetryClickListener</code> object.
     *
     * @param adManager the instance of <code>AdManager</code> that will reference this object. 
     */
    RetryClickListener(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Retrying goes through the manager's showVideoOnUi, so this listener does no thread
        // switching of its own.
        adController.showVideoOnUi();
    }
}
