package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the StartApp SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class StartAppSDK {
    private static String appId = "";

    /**
     * returnAds is ignored; in the SDK it switches return ads.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }
}
