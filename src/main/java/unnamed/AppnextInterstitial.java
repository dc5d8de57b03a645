/*
 * Wraps an Appnext Interstitial behind InterstitialAdBase. load(), run from the base constructor,
 * creates the ad and registers this object for its error, load and close events. If showOnLoad is
 * set, the first load shows the ad at once; later loads only notify the listener. show() keeps the
 * caller's callback until close, or runs it at once and reloads when nothing is loaded.
 */
package unnamed;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class AppnextInterstitial extends InterstitialAdBase implements OnAdClosed, OnAdError, OnAdLoaded {
    private Interstitial interstitialAd;
    private Runnable closeCallback;

    public AppnextInterstitial(Context context, String adUnitId, boolean show, InterstitialEventListener listener) {
        super(context, adUnitId, show, listener);
    }

    @Override
    public boolean isReady() {
        // interstitialAd is set by load() inside the base constructor, so it exists once
        // construction returns.
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void show(Runnable closeCallback) {
        this.closeCallback = closeCallback;
        if (interstitialAd.isAdLoaded())
            interstitialAd.showAd();
        else {
            this.closeCallback = null;
            if (closeCallback != null)
                closeCallback.run();
            interstitialAd.loadAd();
        }
    }

    @Override
    public void load() {
        interstitialAd = new Interstitial(getContext(), getAdUnitId());
        interstitialAd.setOnAdErrorCallback(this);
        interstitialAd.setOnAdLoadedCallback(this);
        interstitialAd.setOnAdClosedCallback(this);
        interstitialAd.loadAd();
    }

    @Override
    public void adError(String error) {
        // Errors reach the listener only while an automatic show is still pending.
        if (showOnLoad)
            listener.onAdFailed(this);
    }

    @Override
    public void adLoaded() {
        if (showOnLoad) {
            showOnLoad = false;
            interstitialAd.showAd();
        } else listener.onAdLoaded(this);
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed(this);
        if (closeCallback != null)
            closeCallback.run();
        closeCallback = null;
        // Starts loading the next ad right after a close, so a later isReady can be true.
        interstitialAd.loadAd();
    }
}
