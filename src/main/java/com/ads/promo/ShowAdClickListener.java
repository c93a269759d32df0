package com.ads.promo;

import android.content.DialogInterface;

/**
 * Click listener that shows an ad on the UI thread.
 */
final class ShowAdClickListener implements DialogInterface.OnClickListener {
    final AdManager adController;

    /**
     * Constructs a new <code>ShowAdClickListener</code> object.
     *
     * @param adManager the instance of <code>AdManager</code> that will reference this object. 
     */
    ShowAdClickListener(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The ad calls are posted to the activity's UI thread, because the dialog callback may
        // come from any context.
        adController.activity.runOnUiThread(new InterstitialShowRunnable(this));
    }
}
