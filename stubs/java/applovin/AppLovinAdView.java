// Plain stand-in for the AppLovin ad SDK: only the members this game calls, no network.
package applovin;

import android.content.Context;
import android.view.View;

/** The banner: an empty view that shows and hides. */
public final class AppLovinAdView extends View {
    public AppLovinAdView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
