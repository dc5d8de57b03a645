/*
 * Shows a StartApp banner. show() just calls load(), which initializes the StartApp SDK only while
 * the flag held in StartAppInterstitial is unset, creates a banner with this object as its
 * listener and adds it to the container at once. Failures reach the listener as onAdFailed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

public class StartAppBanner extends BannerAd implements BannerListener {
    private Banner banner;

    public StartAppBanner(Context context, LinearLayout container, String adUnitId, BannerAdListener listener) {
        super(context, container, adUnitId, listener);
    }

    @Override
    public void show() { 
        load(); 
    }

    @Override
    public void load() {
        if (!StartAppInterstitial.sdkInitialized) {
            // The cast requires the context to be an Activity, and the ad unit id is passed as the
            // SDK's init id.
            StartAppSDK.init((Activity) getContext(), getAdUnitId(), false);
            StartAppInterstitial.sdkInitialized = true;
        }

        banner = new Banner(getContext());
        banner.setBannerListener(this);
        // The banner is attached before any ad arrives, and each load() call adds another banner
        // view.
        getContainer().addView(banner);
    }

    @Override
    public void onReceiveAd(View view) {
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        listener.onAdFailed();
    }

    @Override
    public void onClick(View view) {
    }
}
