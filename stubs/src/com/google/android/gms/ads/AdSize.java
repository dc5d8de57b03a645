package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public final class AdSize {
    /**
     * Has no width or height here, unlike the SDK's AdSize.
     */
    public static final AdSize BANNER = new AdSize();
}
