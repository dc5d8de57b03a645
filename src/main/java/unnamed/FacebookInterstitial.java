/*
 * Wraps a Facebook InterstitialAd behind InterstitialAdBase, with this object as its listener.
 * load(), run from the base constructor, creates and loads the ad. With showOnLoad set, the first
 * load shows it at once; afterwards loads are passed to the listener. show() keeps the caller's
 * callback until dismissal, and each dismissal reloads the same ad for the next show.
 */
package unnamed;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitial extends InterstitialAdBase implements InterstitialAdListener {
    private InterstitialAd facebookAd;
    private Runnable closeCallback;

    public FacebookInterstitial(Context context, String adUnitId, boolean show, InterstitialEventListener listener) {
        super(context, adUnitId, show, listener);
    }

    @Override
    public boolean isReady() {
        return facebookAd.isAdLoaded();
    }

    @Override
    public void show(Runnable closeCallback) {
        this.closeCallback = closeCallback;
        // A show() that returns false counts like an unloaded ad: the callback runs now and a
        // reload starts.
        if (!facebookAd.isAdLoaded() || !facebookAd.show()) {
            this.closeCallback = null;
            if (closeCallback != null)
                closeCallback.run();
            facebookAd.loadAd();
        }
    }

    @Override
    public void load() {
        facebookAd = new InterstitialAd(getContext(), getAdUnitId());
        facebookAd.setAdListener(this);
        facebookAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        listener.onAdClosed(this);
        if (closeCallback != null)
            closeCallback.run();
        closeCallback = null;
        // Reloads the dismissed ad so isReady can become true again.
        ad.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Errors reach the listener only while an automatic show is still pending.
        if (showOnLoad)
            listener.onAdFailed(this);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if (showOnLoad) {
            showOnLoad = false;
            facebookAd.show();
        } else listener.onAdLoaded(this);
    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
