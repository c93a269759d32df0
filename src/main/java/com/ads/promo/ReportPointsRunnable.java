package com.ads.promo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a name and score to the leaderboard; sent tells whether the server answered 200.
 */
final class ReportPointsRunnable implements Runnable {
    private final String address;
    private final String name;
    private final String score;
    /**
     * Stays false on any IOException or non-200 answer. Read it only after the thread has
     * finished.
     */
    boolean sent;

    /**
     * Constructs a new <code>ReportPointsRunnable</code> object.
     *
     * @param address the leaderboard URL.
     * @param name the player name.
     * @param score the score value.
     */
    ReportPointsRunnable(final String address, final String name, final String score) {
        this.address = address;
        this.name = name;
        this.score = score;
    }

    public final void run() {
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Both fields are URL-encoded as UTF-8, so a space or '&' in a name cannot split the
            // form.
            final String form = "name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + URLEncoder.encode(score, "UTF-8");
            // The body is written and the stream closed before the response code is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // Any other code, even another 2xx, counts as not sent.
            sent = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
