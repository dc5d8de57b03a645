package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

import adstandin.Placeholder;

/**
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class AdView extends TextView implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.placementId = placementId;
        Placeholder.banner(this, "Facebook", 0xFF3B5998);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // Fetches nothing, unlike the SDK: only an empty or null placement id fails.
        Placeholder.report(placementId, () -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError()));
    }
}
