package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public enum AdSize {
    /**
     * A one-value enum here; the SDK's AdSize is a class with several sizes.
     */
    BANNER_HEIGHT_50
}
