/*
 * Stand-in for the ad network's banner view, a service this project does not rebuild: an empty
 * view; loadAd() asks no network and shows no ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * The placement id and size are ignored here, whereas the real banner uses them when it
     * requests an ad.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
