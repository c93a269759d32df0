package com.ads.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import applovin.AppLovinAdView;
import applovin.AppLovinInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.RewardedVideoAd;
import com.solneza.armada.R;
import vungle.Vungle;

/**
 * Holds the game's ads and dialogs. Every method that makes a handler posts it with runOnUiThread.
 */
final class AdManager {
    /** Coins given for a watched video or the promotion. */
    static final int REWARD = 200;

    Activity activity;
    AdPrefs prefs;
    AdEventListener listener;
    /** The AppLovin banner, used when popupType is "2"; otherwise null. */
    AppLovinAdView bannerView;
    /** The Google banner, used otherwise. */
    AdView bannerAd;
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedAd;
    Vungle vungle;
    AppLovinInterstitial appLovin;
    String popupType;
    boolean interstitialShown;

    /**
     * The saved popup_type is read only here, so a later change to it takes effect only in a new
     * AdManager. Every ad starts loading in this constructor, so one can be ready before the first
     * offer.
     */
    AdManager(final Activity parent) {
        activity = parent;
        prefs = new AdPrefs(parent);
        popupType = prefs.getString("popup_type", "1");
        final View banner;
        // Only "2" picks the AppLovin banner. Any other value, including the default "1", picks
        // the Google banner, so exactly one of bannerView and bannerAd is non-null.
        if (popupType.equals("2")) {
            bannerView = new AppLovinAdView(parent);
            banner = bannerView;
        } else {
            bannerAd = new AdView(parent);
            banner = bannerAd;
        }
        // Laid over the activity's existing content, at its own size, pinned to the bottom centre.
        parent.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        interstitialAd = new InterstitialAd();
        interstitialAd.setAdListener(new ReloadAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Each video network gets its own VideoRewardListener. Both paths end in reward().
        rewardedAd = new RewardedVideoAd(new VideoRewardListener(this));
        rewardedAd.loadAd(new AdRequest.Builder().build());
        vungle = new Vungle(new VideoRewardListener(this));
        vungle.load();
        appLovin = new AppLovinInterstitial(new AppLovinReloadListener(this));
        appLovin.load();
    }

    void launch() {
        activity.runOnUiThread(new LaunchTaskRunnable(this));
    }

    void showBanner() {
        activity.runOnUiThread(new ShowBannerRunnable(this));
    }

    void hideBanner() {
        activity.runOnUiThread(new HideBannerRunnable(this));
    }

    void showPopup() {
        activity.runOnUiThread(new PopupTypeRunnable(this));
    }

    void showPopupRetry() {
        activity.runOnUiThread(new PopupTypeRetryRunnable(this));
    }

    void editName() {
        activity.runOnUiThread(new ShowPlayerNameDialogRunnable(this));
    }

    void message(final String text) {
        activity.runOnUiThread(new ToastRunnable(this, activity, text));
    }

    /** @return whether the AppLovin ad was shown. */
    boolean showAppLovinAd() {
        if (!appLovin.isReady()) {
            return false;
        }
        appLovin.show();
        return true;
    }

    /** @return whether the interstitial was shown. */
    boolean showPromoInterstitial() {
        if (!interstitialAd.isLoaded()) {
            return false;
        }
        interstitialAd.show();
        // Set only here; this class never clears it.
        interstitialShown = true;
        return true;
    }

    /**
     * Offers a video for coins; when none is ready, one is requested and the offer can be retried.
     */
    void showVideoOnUi() {
        activity.runOnUiThread(new VideoOfferRunnable(this));
    }

    /**
     * Asks the player's name, then submits the score under it.
     */
    void submitScore(final int score) {
        activity.runOnUiThread(new SubmitScoreDialogRunnable(this, score));
    }

    /**
     * Runs the promotion once: the key is saved in prefs the first time.
     */
    void runLaunchTask(final Activity parent, final String key) {
        // A missing or empty value means the task has not run. The key is saved before the dialog
        // is posted, so later calls never post it again, even if the dialog was dismissed.
        if (prefs.getString(key, "").length() == 0) {
            prefs.putString(key, "1");
            parent.runOnUiThread(new EncodeNameRunnable(this, 1));
        }
    }

    void showPromotionDialog(final Activity parent, final int type, final String name) {
        final String url = parent.getString(R.string.leaderboard_url) + "?type=" + type + "&name=" + name;
        new AlertDialog.Builder(parent)
                .setTitle("Free coins")
                .setMessage("Visit the online TOP and get " + REWARD + " coins!")
                .setPositiveButton("OK", new ConfirmClickListener(this, parent, url))
                .setNegativeButton("Later", null)
                .show();
    }

    /**
     * Opens the promotion's page and gives its reward.
     */
    void doReward(final Activity parent, final String url) {
        parent.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        // The reward is given as soon as the page is asked to open, whether or not the player
        // looks at it.
        reward();
    }

    void reward() {
        // listener must be set through PlayServicesHelper.setListener before any reward arrives; a
        // null listener throws here.
        listener.addProgress(REWARD);
        message("You got " + REWARD + " coins!");
    }
}
