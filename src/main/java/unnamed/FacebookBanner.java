/*
 * Shows an Audience Network banner. show() clears the loaded flag and calls load(), which builds a
 * fresh 50-dp-high AdView with this object as its listener and starts a request. The first
 * onAdLoaded after that adds the view to the container, and errors are reported to the listener as
 * onAdFailed.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBanner extends BannerAd implements AdListener {
    private AdView adView;
    private boolean loaded;

    public FacebookBanner(Context context, LinearLayout container, String adUnitId, BannerAdListener listener) {
        super(context, container, adUnitId, listener);
    }

    @Override
    public void show() {
        // Clearing the flag lets the next successful load attach its view; calling load() alone
        // leaves the flag set, so that later view is not attached.
        loaded = false;
        load();
    }

    @Override
    public void load() {
        adView = new AdView(getContext(), getAdUnitId(), AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(this);
        adView.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        listener.onAdFailed();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the first successful load after construction or show() attaches a view.
        if (!loaded) {
            loaded = true;
            getContainer().addView(adView);
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
