package com.ads.promo;

import android.app.Activity;
import com.solneza.armada.R;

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
        final ReportPointsRunnable report = new ReportPointsRunnable(address, name, score);
        final Thread request = new Thread(report);
        request.start();
        try {
            // Blocks the caller until the post ends. The join also makes the thread's write to
            // sent visible here.
            request.join();
        } catch (InterruptedException e) {
            // If interrupted, the post may still be running, and sent is returned as it stands.
            e.printStackTrace();
        }
        return report.sent;
    }
}
