/*
 * Keeps saved progress as key-value pairs in the activity's private "armada" preferences and
 * mirrors it into static fields here and in GameScene, LevelScreen and ShipUpgradeMenu. init
 * copies each stored value into those fields, using defaults for absent keys, then sets active;
 * save writes the same set back under the same keys; saveHintIndex writes only the hint index.
 */
package com.solneza.armada;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved progress, kept in the activity's SharedPreferences.
 */
public final class GameFlags {
    public static boolean active;
    public static int hintIndex;
    public static boolean skipScreens = false;
    public static int bombs = 1;
    public static int charges;
    public static boolean continueAvailable = true;
    public static int tutorialStep;

    private static SharedPreferences prefs() {
        // Each call looks the preferences up again through MID.instance, which must therefore
        // exist before any method here runs.
        return MID.instance.getSharedPreferences("armada", Context.MODE_PRIVATE);
    }

    public static void init() {
        SharedPreferences p = prefs();
        hintIndex = p.getInt("index", 0);
        skipScreens = p.getBoolean("skipScreens", false);
        bombs = p.getInt("bombs", 1);
        charges = p.getInt("charges", 0);
        continueAvailable = p.getBoolean("continueAvailable", true);
        // tutorialStep is stored under "shipChoice" and coins under "killCount"; init and save
        // must keep using identical keys or saved values stop loading.
        tutorialStep = p.getInt("shipChoice", 0);
        // Coins not saved yet keep the starting amount GameScene gives them.
        GameScene.coins = p.getFloat("killCount", GameScene.coins);
        for (int i = 0; i < LevelScreen.unlocked.length; i++) {
            LevelScreen.unlocked[i] = p.getBoolean("unlocked" + i, false);
        }
        for (int i = 0; i < 5; i++) {
            ShipUpgradeMenu.upgradeCounts[i] = p.getInt("upgrade" + i, 0);
        }
        active = true;
    }

    public static void save() {
        SharedPreferences.Editor e = prefs().edit();
        e.putInt("index", hintIndex);
        e.putBoolean("skipScreens", skipScreens);
        e.putInt("bombs", bombs);
        e.putInt("charges", charges);
        e.putBoolean("continueAvailable", continueAvailable);
        e.putInt("shipChoice", tutorialStep);
        e.putFloat("killCount", GameScene.coins);
        for (int i = 0; i < LevelScreen.unlocked.length; i++) {
            e.putBoolean("unlocked" + i, LevelScreen.unlocked[i]);
        }
        for (int i = 0; i < 5; i++) {
            e.putInt("upgrade" + i, ShipUpgradeMenu.upgradeCounts[i]);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // saving does not block the frame.
        e.apply();
    }

    public static void saveHintIndex() {
        prefs().edit().putInt("index", hintIndex).apply();
    }
}
