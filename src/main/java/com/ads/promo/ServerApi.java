package com.ads.promo;

import android.app.Activity;
import com.solneza.armada.R;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends scores to the online leaderboard.
 */
final class ServerApi {
    private ServerApi() {
    }

    /**
     * Posts the name and score to the leaderboard URL (string resource leaderboard_url) on its own thread
     * and waits for it.
     *
     * @return true when the server answered 200.
     */
    static boolean reportPoints(final String name, final String score, final Activity activity) {
        final String address = activity.getString(R.string.leaderboard_url);
        final boolean[] sent = new boolean[1];
        final Thread request = new Thread(() -> {
            try {
                final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                final String form = "name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + URLEncoder.encode(score, "UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
                sent[0] = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        request.start();
        try {
            request.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return sent[0];
    }
}
