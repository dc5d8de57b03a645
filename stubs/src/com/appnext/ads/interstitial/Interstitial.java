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
    private final Context context;
    private final String placementId;
    private OnAdError onAdError;
    private OnAdLoaded onAdLoaded;
    private OnAdClosed onAdClosed;
    private boolean loaded;

    public Interstitial(Context context, String placementId) {
        this.context = context;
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

    public void loadAd() {
        Placeholder.load(placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                onAdLoaded.adLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                onAdError.adError("No placement id");
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) return;
        loaded = false;
        Placeholder.interstitial(context, "Appnext", new Runnable() {
            @Override
            public void run() {
                onAdClosed.onAdClosed();
            }
        });
    }
}
