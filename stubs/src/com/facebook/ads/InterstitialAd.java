package com.facebook.ads;

import android.content.Context;

import adstandin.Placeholder;

/**
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        Placeholder.load(placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(InterstitialAd.this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        Placeholder.interstitial(context, "Facebook", new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        listener.onInterstitialDisplayed(this);
        return true;
    }
}
