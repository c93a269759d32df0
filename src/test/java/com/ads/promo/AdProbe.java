package com.ads.promo;

import applovin.AppLovinInterstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import java.lang.reflect.Field;

/** Test set-up for the full-screen ads, which the game keeps in PlayServicesHelper's private manager. */
public final class AdProbe {
    private static final StringBuilder SHOWN = new StringBuilder();

    private AdProbe() {
    }

    /**
     * Readies the interstitial (closing logs "I", then "+" when ReloadAdListener loaded it again) and an
     * AppLovin ad (logs "A") as told, and clears the log.
     */
    public static void ready(boolean interstitial, boolean appLovin) throws ReflectiveOperationException {
        // The manager is a private static field, so it is read by reflection, and get(null) works
        // only because it is static.
        Field f = PlayServicesHelper.class.getDeclaredField("manager");
        f.setAccessible(true);
        AdManager m = (AdManager) f.get(null);
        ReloadAdListener reload = new ReloadAdListener(m);
        m.interstitialAd = new InterstitialAd();
        m.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The reload runs first, so isLoaded() afterwards tells whether ReloadAdListener
                // loaded a new ad: "I+" if it did, "I" if not.
                reload.onAdClosed();
                SHOWN.append(m.interstitialAd.isLoaded() ? "I+" : "I");
            }
        });
        if (interstitial) {
            m.interstitialAd.loadAd(null);
        }
        m.appLovin = new AppLovinInterstitial(() -> SHOWN.append('A'));
        if (appLovin) {
            m.appLovin.load();
        }
        // Cleared after the loads, so shown() holds only ads shown after ready() returns.
        SHOWN.setLength(0);
    }

    /** The full-screen ads shown since ready(). */
    public static String shown() {
        return SHOWN.toString();
    }
}
