/*
 * Stand-in for the ad network, which this app does not include: no ad is served, and the ad
 * slot is hidden.
 */
package brasano.smoky.eyes.app;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
