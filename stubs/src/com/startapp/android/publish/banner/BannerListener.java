/*
 * Banner ad callbacks, each passed the banner view.
 */
package com.startapp.android.publish.banner;

import android.view.View;

/**
 * Stand-in for the StartApp SDK (ad services are not rebuilt); see adstandin.Placeholder.
 */
public interface BannerListener {
    void onReceiveAd(View view);
    void onFailedToReceiveAd(View view);
    void onClick(View view);
}
