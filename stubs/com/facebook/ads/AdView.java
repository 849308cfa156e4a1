// Stand-in for the ad service: no ad server is reached from here, so no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A plain empty view where a banner would go. */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests nothing; the real one fetches a banner.
     */
    public void loadAd() {
    }

    /** Nothing to release, as no ad is ever loaded here. */
    public void destroy() {
    }
}
