package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBanner extends BannerAd {
    private AdView adView;
    /**
     * Set when a loaded view goes into the container, cleared by show() after a failover emptied it.
     */
    private boolean bannerAdded;

    public AdmobBanner(Context context, LinearLayout container, String adUnitId, BannerAd.BannerAdListener listener) {
        super(context, container, adUnitId, listener);
        // load() ran in super() before adListener was set; the first load reports later, to it.
        adView.setAdListener(adListener);
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Every load failure is passed to the owner, which may move on to another banner.
            listener.onAdFailed();
        }

        @Override
        public void onAdLoaded() {
            // the view is put into the container once per show
            if (!bannerAdded) {
                getContainer().addView(adView);
                bannerAdded = true;
            }
            super.onAdLoaded();
        }
    };

    @Override
    public void show() {
        // Showing means building a fresh view and request through load(); it goes into the
        // emptied container once loaded.
        bannerAdded = false;
        load();
    }

    @Override
    public void load() {
        adView = new AdView(getContext());
        adView.setAdUnitId(getAdUnitId());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
