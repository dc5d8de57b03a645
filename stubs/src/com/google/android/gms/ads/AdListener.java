package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public abstract class AdListener {
    /**
     * The SDK's class also has onAdOpened and onAdLeftApplication.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
