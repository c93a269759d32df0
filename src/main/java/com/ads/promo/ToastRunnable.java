package com.ads.promo;

import android.app.Activity;
import android.widget.Toast;

/**
 * Display a toast notification.
 */
final class ToastRunnable implements Runnable {
    final AdManager adController;

    /**
     * The parent activity.
     */
    private final Activity activity;

    /**
     * The message to be displayed on toasts.
     */
    private final String message;

    /**
     * Construct a new <code>ToastRunnable</code> object.
     *
     * @param adManager the AdManager object for the game.
     * @param parent the parent activity.
     * @param msg the message to be displayed on toasts.
     */
    ToastRunnable(final AdManager adManager, final Activity parent, final String msg) {
        adController = adManager;
        activity = parent;
        message = msg;
    }

    public final void run() {
        // Always uses LENGTH_LONG.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
