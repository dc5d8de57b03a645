package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

public class AdmobBanner extends BannerAd {
    private yr adView;
    /**
     * Set when the first loaded view goes into the container. Nothing here resets it.
     */
    private boolean bannerAdded;

    public AdmobBanner(Context context, LinearLayout container, String adUnitId, BannerAd.BannerAdListener e) {
        super(context, container, adUnitId, e);
    }

    private yn adListener = new yn() {
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // Every load failure is passed to the owner, which may move on to another banner.
            listener.onAdFailed();
        }

        @Override
        public void onAdLoaded() {
            // the view is put into the container only once
            if (!bannerAdded) {
                getContainer().addView(adView);
                bannerAdded = true;
            }
            super.onAdLoaded();
        }
    };

    @Override
    public void show() {
        // Showing means building a fresh view and request through load().
        load();
    }

    @Override
    public void load() {
        adView = new yr(getContext());
        adView.setAdUnitId(getAdUnitId());
        adView.setAdSize(yq.DLhO5rJtCFU5bfvm0O4Z);
        adView.setAdListener(adListener);
        yp adRequest = new yp.WBQSXdwMJ1l7Kt7dVt7w().WBQSXdwMJ1l7Kt7dVt7w();
        adView.WBQSXdwMJ1l7Kt7dVt7w(adRequest);
    }
}
