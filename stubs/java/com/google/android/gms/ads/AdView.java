// Plain stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): only the members this game
// calls, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** The banner: an empty view. */
public final class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
