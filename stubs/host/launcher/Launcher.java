// Stand-in for the device (not part of the game): runs MID under Robolectric and feeds it input.
package launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.engine.gl.GameSurfaceView;
import com.solneza.armada.GameEngine;
import com.solneza.armada.GameScene;
import com.solneza.armada.MID;
import com.solneza.armada.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.Properties;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device: starts MID under Robolectric, does the GL thread's part (surface and frames) and
 * feeds touches and keys read from standard input, one command a line:
 * tap X Y | drag X1 Y1 X2 Y2 | back | frames N | pause | resume | type TEXT | ok | cancel.
 * Coordinates are the game's 480x800. After each command it prints the game's state.
 * The app's saved preferences are kept in {@link #SAVED} between runs, as a device keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** The saved preferences of the last run, as "file/key" = "Type value". */
    private static final File SAVED = new File("target/device-prefs.properties");
    private static final String[] PREFS = {"armada", "ads"};
    private ActivityController<MID> controller;
    private GameSurfaceView view;
    private int toasts;
    private Dialog lastDialog;

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Launcher.class, "play"));
        for (Failure failure : result.getFailures()) {
            System.err.println("launcher stopped: " + failure.getException());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts MID and its GL surface; returns the launcher that drives them. */
    public static Launcher start() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Launcher launcher = new Launcher();
        launcher.controller = Robolectric.buildActivity(MID.class).setup();
        MID mid = launcher.controller.get();
        launcher.view = (GameSurfaceView) ((ViewGroup) mid.findViewById(android.R.id.content)).getChildAt(0);
        // On a device, GLSurfaceView calls onSurfaceCreated and onSurfaceChanged on its own GL
        // thread, passing a live GL10 and EGLConfig. Here they are called once, directly on the
        // test thread, with null for both, so no real GL context exists.
        launcher.view.onSurfaceCreated(null, null);
        launcher.view.onSurfaceChanged(null, MID.screenWidth, MID.screenHeight);
        return launcher;
    }

    @Test
    public void play() throws Exception {
        load();
        Launcher launcher = start();
        // The leaderboard stand-in listens on the port of the URL setting.
        int port = URI.create(launcher.controller.get().getString(R.string.leaderboard_url)).getPort();
        try {
            LeaderboardServer.start(port);
        } catch (IOException e) {
            throw new IOException("the leaderboard stand-in cannot listen on port " + port + ": " + e.getMessage(), e);
        }
        launcher.run(new BufferedReader(new InputStreamReader(System.in)));
        save();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Puts back the preferences saved by the last run, each with its type. */
    private static void load() throws IOException {
        Properties saved = new Properties();
        if (SAVED.exists()) {
            try (InputStream in = new FileInputStream(SAVED)) {
                saved.load(in);
            }
        }
        for (String name : saved.stringPropertyNames()) {
            String[] k = name.split("/", 2);
            String[] v = saved.getProperty(name).split(" ", 2);
            SharedPreferences.Editor e = prefs(k[0]).edit();
            switch (v[0]) {
                case "Integer":
                    e.putInt(k[1], Integer.parseInt(v[1]));
                    break;
                case "Long":
                    e.putLong(k[1], Long.parseLong(v[1]));
                    break;
                case "Float":
                    e.putFloat(k[1], Float.parseFloat(v[1]));
                    break;
                case "Boolean":
                    e.putBoolean(k[1], Boolean.parseBoolean(v[1]));
                    break;
                default:
                    e.putString(k[1], v[1]);
            }
            e.commit();
        }
    }

    /** Writes every entry of the app's preferences to {@link #SAVED}. */
    private static void save() throws IOException {
        Properties saved = new Properties();
        for (String name : PREFS) {
            for (Map.Entry<String, ?> entry : prefs(name).getAll().entrySet()) {
                saved.setProperty(name + "/" + entry.getKey(), entry.getValue().getClass().getSimpleName() + " " + entry.getValue());
            }
        }
        try (OutputStream out = new FileOutputStream(SAVED)) {
            saved.store(out, "The device's saved preferences; delete this file to start afresh");
        }
    }

    void run(BufferedReader in) throws Exception {
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                command(line.trim());
                System.out.println(line.trim() + " -> " + status());
            }
        }
        LeaderboardServer.stop();
    }

    public void command(String line) {
        String[] w = line.split("\\s+", 2);
        String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
        switch (w[0]) {
            case "tap":
                touch(MotionEvent.ACTION_DOWN, f(a[0]), f(a[1]));
                touch(MotionEvent.ACTION_UP, f(a[0]), f(a[1]));
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, f(a[0]), f(a[1]));
                for (int i = 1; i <= 10; i++) {
                    touch(MotionEvent.ACTION_MOVE, f(a[0]) + (f(a[2]) - f(a[0])) * i / 10, f(a[1]) + (f(a[3]) - f(a[1])) * i / 10);
                    frames(1);
                }
                touch(MotionEvent.ACTION_UP, f(a[2]), f(a[3]));
                break;
            case "back":
                controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case "frames":
                frames(Integer.parseInt(a[0]));
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "type":
                editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(w.length > 1 ? w[1] : "");
                break;
            case "ok":
            case "cancel":
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                if (alert != null && alert.isShowing()) {
                    alert.getButton(w[0].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                } else {
                    System.out.println("no dialog is shown");
                }
                break;
            default:
                System.out.println("unknown command: " + line);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Unlike GLSurfaceView, which keeps calling onDrawFrame on its GL thread with a GL10,
            // this draws a frame only when asked, on the test thread with null. It idles the main
            // looper after each frame so that posted work runs between frames.
            view.onDrawFrame(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A real touch screen reports full pointer and meta data, but this builds a single-pointer
        // event with metaState 0. It scales the 480x800 coordinates to the screen size: for
        // example, x 240 on a 1080-wide screen becomes 540.
        MotionEvent event = MotionEvent.obtain(now, now, action, x * MID.screenWidth / 480.0f, y * MID.screenHeight / 800.0f, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static float f(String s) {
        return Float.parseFloat(s);
    }

    public String status() {
        StringBuilder s = new StringBuilder(screenName(GameSurfaceView.game.screenState));
        s.append(" level=").append(GameScene.level).append(" score=").append(GameScene.score)
                .append(" coins=").append((int) GameScene.coins).append(" lives=").append(GameScene.lives);
        if (controller.get().isFinishing()) {
            s.append(" finished");
        }
        if (ShadowToast.shownToastCount() > toasts) {
            s.append(" toast=\"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
        toasts = ShadowToast.shownToastCount();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            s.append(" dialog=\"").append(shadowOf(dialog).getTitle()).append('"');
            if (!TextUtils.isEmpty(shadowOf(dialog).getMessage())) {
                s.append(" message=\"").append(shadowOf(dialog).getMessage()).append('"');
            }
            for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (dialog.getButton(button).getText().length() > 0) {
                    s.append(" [").append(dialog.getButton(button).getText()).append(']');
                }
            }
            lastDialog = dialog;
        }
        return s.toString();
    }

    public static String screenName(int state) {
        for (Field field : GameEngine.class.getFields()) {
            try {
                if (field.getName().startsWith("SCREEN_") && field.getByte(null) == state) {
                    return field.getName();
                }
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
                // not a screen constant
            }
        }
        return "screen " + state;
    }
}
