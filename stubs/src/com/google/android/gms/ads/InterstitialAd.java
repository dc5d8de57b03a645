package com.google.android.gms.ads;

import android.content.Context;

import adstandin.Placeholder;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Placeholder.load(adUnitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Placeholder.interstitial(context, "AdMob", new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
