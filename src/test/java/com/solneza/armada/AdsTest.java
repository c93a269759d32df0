/*
 * Drives the game under Robolectric through the launcher's text commands to check ads, the
 * free-coin offer, the banner and online score submission. Taps use 480x800 coordinates, and a
 * frame step follows each tap before the next screen's tap. Assertions read the game's statics,
 * the "ads" and "armada" shared preferences, Android dialogs and toasts. The private helpers chain
 * in a fixed order (menu, levels, shop, play, quit), and each one assumes the screen the previous
 * helper left. The leaderboard server that rank() starts is stopped after every test.
 */
package com.solneza.armada;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.ads.promo.AdProbe;

import java.net.URI;

import launcher.Launcher;
import launcher.LeaderboardServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads and online score, through the game. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @After
    public void stopServer() {
        // Runs after each test, even a failed one. The first rank test also stops the server
        // itself to make a submission fail, so in that test stop() is called twice.
        LeaderboardServer.stop();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Main menu, tutorials done. */
    private static Launcher menu() {
        Launcher d = Boot.mainMenu();
        GameFlags.tutorialStep = 5;
        return d;
    }

    /** Main menu → level select (Play). */
    private static void levels(Launcher d) {
        // Tap 240 200 is Play on the main menu. The 25 frames advance the game loop so that the
        // next tap lands on level select.
        d.command("tap 240 200");
        d.frames(25);
    }

    /** Level select → level 1 → ship select → shop. */
    private static void shop(Launcher d) {
        d.command("tap 240 380");
        d.frames(25);
        d.command("tap 240 650");
        d.frames(25);
    }

    /** Level select → the shop's play button → level play. */
    private static void play(Launcher d) {
        shop(d);
        d.command("tap 240 650");
        d.frames(20);
        // Fails here if any earlier tap missed, instead of on a later ad or banner assertion.
        assertEquals(GameEngine.SCREEN_PLAYING, Boot.game().screenState);
    }

    /** Level play → pause menu → Quit → main menu. */
    private static void quit(Launcher d) {
        d.command("tap 450 100");
        d.frames(12);
        d.command("tap 240 635");
        d.frames(25);
        // Confirms the quit path ended on the main menu, which is where levels() expects to start.
        assertEquals(GameEngine.SCREEN_MAIN, Boot.game().screenState);
    }

    /** The latest Android dialog: title and positive button, or "closed". */
    private static String dialog() {
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        // Returns "closed" once the dialog is dismissed, so a cancel can be asserted. Otherwise it
        // returns the title and button text, e.g. "Not enough coins Watch".
        return a.isShowing() ? shadowOf(a).getTitle() + " " + a.getButton(AlertDialog.BUTTON_POSITIVE).getText() : "closed";
    }

    /** Main menu → Rank, with the leaderboard stand-in listening. */
    private static Launcher rank() throws Exception {
        Launcher d = Boot.mainMenu();
        d.command("tap 240 560");
        d.frames(25);
        // The server listens on the port of the leaderboard_url string resource, so the game's
        // submission reaches it. It is started only after the Rank screen is open.
        LeaderboardServer.start(URI.create(MID.instance.getString(R.string.leaderboard_url)).getPort());
        return d;
    }

    /** Rank's Submit → name dialog (typed text unless null) → OK; the toast. */
    private static String submit(Launcher d, String name) {
        // Tap 240 440 is Rank's Submit, and 5 frames open the name dialog. "ok" confirms it, and
        // the latest toast reports the outcome.
        d.command("tap 240 440");
        d.frames(5);
        if (name != null) {
            d.command("type " + name);
        }
        d.command("ok");
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void rankSavesTheNameAndSubmitsTheScoreOnline() throws Exception {
        Launcher d = rank();
        // On Rank, tap 240 560 opens the name dialog; the same coordinate opened Rank from the
        // main menu.
        d.command("tap 240 560");
        d.frames(5);
        d.command("type Ace");
        d.command("ok");
        assertEquals("Ace", prefs("ads").getString("local_user_name", null));

        // With the server up and no name typed, the saved "Ace" is submitted together with the
        // score 165487 that Boot.start sets.
        assertEquals("Submit TOP online successful!", submit(d, null));
        assertArrayEquals(new String[] {"Ace", "165487"}, LeaderboardServer.scores.get(0));

        // With the server stopped while the network still reports as connected, the submission
        // fails.
        LeaderboardServer.stop();
        assertEquals("Submit score was fail", submit(d, null));

        // With no active network the game refuses before reaching the server, so the scores list
        // still holds only the first entry.
        shadowOf((ConnectivityManager) MID.instance.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Need to connect 3g/Wifi to submit TOP online!", submit(d, null));
        assertEquals(1, LeaderboardServer.scores.size());
    }

    @Test
    public void aBlankNameIsNotSavedAndIsSubmittedAsPlayer() throws Exception {
        Launcher d = rank();
        prefs("ads").edit().putString("local_user_name", "Ace").commit();
        // Typing "" leaves the field blank: the score goes in under "Player", and the saved "Ace"
        // is neither overwritten nor sent.
        submit(d, "");
        assertArrayEquals(new String[] {"Player", "165487"}, LeaderboardServer.scores.get(0));
        assertEquals("Ace", prefs("ads").getString("local_user_name", null));
    }

    @Test
    public void shortOfCoinsTheShopOffersAVideoForCoins() {
        Launcher d = menu();
        levels(d);
        shop(d);
        // 100 coins against the 600-coin price of slot 2.
        GameScene.coins = 100;
        String buy = "tap 240 260"; // slot 2, 600 coins

        // Short of coins, the buy opens the Watch dialog. Its OK adds 200 coins, 100 → 300, and
        // saves the total as the float killCount in "armada".
        d.command(buy);
        assertEquals("Not enough coins Watch", dialog());
        d.command("ok");
        assertEquals(300, (int) GameScene.coins);
        assertEquals(300, prefs("armada").getFloat("killCount", 0), 0);
        assertEquals("You got 200 coins!", ShadowToast.getTextOfLatestToast());

        // Cancel gives no reward. A second Watch takes 300 → 500, which is still below 600.
        d.command(buy);
        d.command("cancel");
        assertEquals("closed", dialog());
        d.command(buy);
        d.command("ok");
        assertEquals(500, (int) GameScene.coins);

        // The third offer shows Retry instead of Watch, and its OK leads back to the Watch dialog.
        // Nothing is bought, so slot 2's count stays 0.
        d.command(buy);
        assertEquals("Not enough coins Retry", dialog());
        d.command("ok");
        assertEquals("Not enough coins Watch", dialog());
        assertEquals(0, ShipUpgradeMenu.upgradeCounts[2]);
    }

    @Test
    public void aLevelsResultAndQuittingShowAFullScreenAd() throws Exception {
        Launcher d = menu();
        levels(d);
        // popup_type, interstitial ready, AppLovin ready, shown; results and quits take turns.
        String[] cases = {"2 1 1 A", "1 0 1 A", "1 1 1 I+", "1 1 0 I+", "1 1 1 A"};
        // Even indexes end the level and reach the result screen, and odd indexes quit from the
        // pause menu. So rows 0, 2 and 4 are results and rows 1 and 3 are quits.
        for (int i = 0; i < cases.length; i++) {
            String[] c = cases[i].split(" ");
            // popup_type and the ads are reset before each play(). Because ready() clears the log,
            // shown() counts only this round's ads.
            prefs("ads").edit().putString("popup_type", c[0]).commit();
            AdProbe.ready(c[1].equals("1"), c[2].equals("1"));
            play(d);
            if (i % 2 == 0) {
                // With these ship values, a single frame reaches the result screen.
                ArmadaShip.shipState = 21;
                ArmadaShip.shipY = -200;
                d.frames(1);
                assertEquals(GameEngine.SCREEN_LEVEL_RESULT, Boot.game().screenState);
                // The case string is the failure message, so a mismatch names its row. For
                // example, "1 1 1 I+" expects the interstitial to close and be loaded again.
                assertEquals(cases[i], c[3], AdProbe.shown());
                // Waits on the result, then goes back to level select so that the next play()
                // starts there.
                d.frames(50);
                d.command("back");
                d.frames(25);
            } else {
                quit(d);
                assertEquals(cases[i], c[3], AdProbe.shown());
                levels(d);
            }
        }
    }

    @Test
    public void firstLaunchOffersFreeCoinsOnceForTheTopPage() {
        // A name with a hyphen, a space and a non-ASCII letter, to check how the page URL encodes
        // it.
        prefs("ads").edit().putString("local_user_name", "Ace-One Két").commit();
        Launcher d = Boot.start();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Free coins OK", dialog());
        d.command("ok");

        Intent page = shadowOf(MID.instance).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The name is form-encoded: the hyphen and the space both appear as '+', and é appears as
        // its UTF-8 bytes %C3%A9.
        assertEquals(MID.instance.getString(R.string.leaderboard_url) + "?type=1&name=Ace+One+K%C3%A9t", page.getDataString());
        // Accepting adds 200 to Boot.start's 1586, giving 1786, and saves it.
        assertEquals(1786, (int) GameScene.coins);
        assertEquals(1786, prefs("armada").getFloat("killCount", 0), 0);

        // A second start shows no new dialog, so the latest dialog is still the first promo.
        Boot.start();
        assertSame(promo, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerShowsInMenusAndHidesInLevels() {
        Launcher d = menu();
        // Child 1 of the content view is the banner. Child 0 is the view that MenuTest sends
        // touches to.
        View banner = ((ViewGroup) MID.instance.findViewById(android.R.id.content)).getChildAt(1);
        levels(d);
        play(d);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        quit(d);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void pauseAndResumeStopAndRestartTheMenuMusic() {
        Launcher d = Boot.mainMenu();
        d.command("pause");
        assertFalse(MID.running);
        assertFalse(GameEngine.menuMusic.isPlaying());
        d.command("resume");
        assertTrue(MID.running);
        assertTrue(GameEngine.menuMusic.isPlaying());
        // After resume the menu still takes input: tap 240 560 opens Rank.
        d.command("tap 240 560");
        d.frames(25);
        assertEquals(GameEngine.SCREEN_RANK, Boot.game().screenState);
    }
}
