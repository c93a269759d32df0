package com.ads.promo;

import android.content.DialogInterface;

/**
 * This OnClickListener is attached to dialog's dismiss button.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    final AdManager adController;

    /**
     * Constructs a new <code>DismissClickListener</code> object.
     *
     * @param adManager the AdManager object instancing this click listener.
     */
    DismissClickListener(final AdManager adManager) {
        adController = adManager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing behaves exactly like CancelClickListener and cancels the dialog.
        dialog.cancel();
    }
}
