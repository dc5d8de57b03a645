package com.startapp.android.publish;

import android.content.Context;

import adstandin.Placeholder;

/**
 * Stand-in for the StartApp SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class StartAppAd {
    public static void showAd(Context context) {
        Placeholder.interstitial(context, "StartApp", null);
    }
}
