// Plain stand-in for the AppLovin ad SDK: only the members this game calls, no network.
package applovin;

/** A full screen ad: not ready until loaded; showing it displays and hides it, telling the listener. */
public final class AppLovinInterstitial {
    /** Told when a shown ad has been hidden again. */
    public interface Listener {
        void adHidden();
    }

    private final Listener listener;
    private boolean ready;

    public AppLovinInterstitial(Listener hideListener) {
        listener = hideListener;
    }

    public void load() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (ready) {
            ready = false;
            listener.adHidden();
        }
    }
}
