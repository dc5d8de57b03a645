/*
 * Wraps an InterstitialAd from Google Mobile Ads behind InterstitialAdBase. load creates the ad,
 * attaches its listener and starts the first request, and every close starts a new request, so an
 * ad is usually loaded for the next show. While showOnLoad is set, the first successful load shows
 * the ad by itself; otherwise loads and closes are reported to the listener and the caller decides
 * when to show.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitial extends InterstitialAdBase {
    private InterstitialAd interstitialAd;
    private Runnable closeCallback;

    public AdmobInterstitial(Context context, String adUnitId, boolean show, InterstitialEventListener listener) {
        super(context, adUnitId, show, listener);
    }

    @Override
    public boolean isReady() {
        // Needs load to have run first; until then interstitialAd is null.
        return interstitialAd.isLoaded();
    }

    /**
     * The callback is held until the ad closes. When nothing is loaded it runs at once and a fresh
     * load starts.
     */
    @Override
    public void show(Runnable closeCallback) {
        // Stored before showing so onAdClosed can run it once the ad is dismissed.
        this.closeCallback = closeCallback;
        if (interstitialAd.isLoaded())
            interstitialAd.show();
        else {
            // Cleared before running it, so a later onAdClosed can't run this same callback a
            // second time.
            this.closeCallback = null;
            if (closeCallback != null)
                closeCallback.run();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void load() {
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getAdUnitId());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Only reported while a show-on-load is pending.
                if (showOnLoad)
                    listener.onAdFailed(AdmobInterstitial.this);
            }

            @Override
            public void onAdLoaded() {
                // The automatic show happens once. Later loads notify the listener instead.
                if (showOnLoad) {
                    showOnLoad = false;
                    interstitialAd.show();
                } else listener.onAdLoaded(AdmobInterstitial.this);
            }

            @Override
            public void onAdClosed() {
                // The listener hears the close before the callback runs, then the reload reports
                // onAdLoaded, which is the order the tests record: onAdClosed, callback,
                // onAdLoaded.
                listener.onAdClosed(AdmobInterstitial.this);
                if (closeCallback != null)
                    closeCallback.run();
                // Cleared so the next close, including one from the automatic first show, runs
                // nothing left over.
                closeCallback = null;
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
