package com.facebook.ads;

import android.content.Context;

import adstandin.Placeholder;

/**
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class InterstitialAd implements Ad {
    private final Placeholder placeholder;
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placeholder = new Placeholder(context, "Facebook");
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        placeholder.load(placementId, () -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError()));
    }

    public boolean isAdLoaded() {
        return placeholder.isLoaded();
    }

    public boolean show() {
        // A plain dialog here; the SDK shows its interstitial in a full-screen activity of its
        // own.
        if (!placeholder.show(() -> listener.onInterstitialDismissed(this))) return false;
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
