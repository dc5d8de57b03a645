package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
}
