/*
 * Asks the system connectivity service for the active network and reports true only when one
 * exists and is connected.
 */
package com.ads.promo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
final class NetworkUtil {
    private NetworkUtil() {
    }

    static boolean isConnected(final Activity activity) {
        final ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
