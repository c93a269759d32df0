package com.ads.promo;

import android.content.DialogInterface;

/**
 * This OnClickListener cancels the dialog when clicked.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final AdManager adController;

    /**
     * Constructs a new <code>CancelClickListener</code> object.
     *
     * @param adManager the instance of <code>AdManager</code> that will reference this object. 
     */
    CancelClickListener(AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Calling cancel, rather than dismiss, also fires any cancel listener set on the dialog.
        dialog.cancel();
    }
}
