package com.google.android.gms.ads;

import android.content.Context;

import adstandin.Placeholder;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class InterstitialAd {
    private final Placeholder placeholder;
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.placeholder = new Placeholder(context, "AdMob");
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad unit id fails by callback here; the SDK's loadAd throws
        // IllegalStateException instead.
        placeholder.load(adUnitId, () -> listener.onAdLoaded(), () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST));
    }

    public boolean isLoaded() {
        return placeholder.isLoaded();
    }

    public void show() {
        placeholder.show(() -> listener.onAdClosed());
    }
}
