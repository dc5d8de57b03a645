package com.appnext.core.callbacks;

/**
 * Stand-in for the Appnext SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public interface OnAdError {
    void adError(String error);
}
