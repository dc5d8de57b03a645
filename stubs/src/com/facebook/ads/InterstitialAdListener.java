package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);
    void onInterstitialDismissed(Ad ad);
}
