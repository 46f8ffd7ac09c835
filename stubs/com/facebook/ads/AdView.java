// Stand-in for Facebook's Audience Network SDK com.facebook.ads.AdView (banner; not served here):
// an empty view; a load brings no ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
