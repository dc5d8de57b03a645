package com.startapp.android.publish.banner;

import android.content.Context;
import android.widget.TextView;

import com.startapp.android.publish.StartAppSDK;

import adstandin.Placeholder;

/**
 * Stand-in for the StartApp SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public class Banner extends TextView {
    private BannerListener listener;

    public Banner(Context context) {
        super(context);
        Placeholder.banner(this, "StartApp", 0xFFBF360C);
        // No ad is fetched here, while StartApp's banner loads one over the network.
        Placeholder.report(StartAppSDK.getAppId(), () -> listener.onReceiveAd(this), () -> listener.onFailedToReceiveAd(this));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
