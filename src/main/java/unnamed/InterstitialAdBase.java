/*
 * Base for interstitial wrappers: holds the unit id, context, event listener and showOnLoad flag.
 * The constructor calls the subclass load() last, so subclasses create their ad there. AdRotator
 * calls isReady and show(Runnable) on these.
 */
package unnamed;

import android.content.Context;

public abstract class InterstitialAdBase {
    private String adUnitId;
    private Context context;

    public String getAdUnitId() {
        return adUnitId;
    }

    public Context getContext() {
        return context;
    }

    public interface InterstitialEventListener {
        void onAdLoaded(InterstitialAdBase interstitial);
        void onAdFailed(InterstitialAdBase interstitial);
        void onAdClosed(InterstitialAdBase interstitial);
    }

    protected InterstitialEventListener listener;
    /**
     * True means the subclass shows the ad as soon as its first load completes, then clears the
     * flag.
     */
    protected boolean showOnLoad;

    public InterstitialAdBase(Context context, String adUnitId, boolean show, InterstitialEventListener listener) {
        this.listener = listener;
        this.context = context;
        this.adUnitId = adUnitId;
        this.showOnLoad = show;
        load();
    }

    public abstract void show(Runnable closeCallback);
    public abstract void load();
    public abstract boolean isReady();
}
