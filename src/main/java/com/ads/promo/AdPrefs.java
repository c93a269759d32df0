/*
 * Keeps the ads' settings as strings in one private SharedPreferences file named "ads": reads fall
 * back to a given default and writes go through an editor.
 */
package com.ads.promo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ads' saved settings ("popup_type", "local_user_name", the launch task's key).
 */
final class AdPrefs {
    private final SharedPreferences prefs;

    AdPrefs(final Context context) {
        prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
    }

    String getString(final String key, final String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    void putString(final String key, final String value) {
        // apply() updates the in-memory value at once and writes it to disk in the background, so
        // a read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
