package com.ads.promo;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * This OnClickListener is attached to dialog's confirm button.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AdManager adController;

    /**
     * The activity that instantiates this object.
     */
    private final Activity activity;
    
    /**
     * The URL passed on to the reward handler.
     */
    private final String url;

    /**
     * Constructs a new <code>ConfirmClickListener</code> object.
     *
     * @param adManager the AdManager object instancing this click listener.
     * @param parent the parent activity.
     * @param promoUrl the URL passed on to the reward handler.
     */
    ConfirmClickListener(AdManager adManager, Activity parent, String promoUrl) {
        adController = adManager;
        activity = parent;
        url = promoUrl;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whichever button this listener is attached to, it hands the activity and URL captured at
        // construction to doReward. The dialog itself is not dismissed here.
        adController.doReward(activity, url);
    }
}
