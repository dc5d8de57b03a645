package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

import adstandin.Placeholder;

/**
 * Stand-in for the Appnext SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class Interstitial {
    private final Placeholder placeholder;
    private final String placementId;
    private OnAdError onAdError;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;

    public Interstitial(Context context, String placementId) {
        this.placeholder = new Placeholder(context, "Appnext");
        this.placementId = placementId;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    /**
     * Loads nothing and succeeds for any non-empty placement id, while the Appnext SDK requests an
     * ad over the network.
     */
    public void loadAd() {
        placeholder.load(placementId, () -> onAdLoaded.adLoaded(), () -> onAdError.adError("No placement id"));
    }

    public boolean isAdLoaded() {
        return placeholder.isLoaded();
    }

    public void showAd() {
        placeholder.show(() -> onAdClosed.onAdClosed());
    }
}
