// Plain stand-in for the Vungle video ad SDK: only the members this game calls, no network.
package vungle;

/** A video ad: not playable until loaded; playing it runs to the end and tells the listener once. */
public final class Vungle {
    public interface Listener {
        void onAdEnd();
    }

    private final Listener listener;
    private boolean playable;

    public Vungle(Listener endListener) {
        listener = endListener;
    }

    public void load() {
        playable = true;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        if (playable) {
            playable = false;
            listener.onAdEnd();
        }
    }
}
