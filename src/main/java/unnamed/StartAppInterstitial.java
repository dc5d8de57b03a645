/*
 * Interstitial wrapper whose SDK is set up once per process, guarded by the static sdkInitialized
 * flag. load() casts the context to Activity, so it throws ClassCastException for any other
 * Context. isReady is always true, so AdRotator shows this wrapper whenever its turn in the list
 * comes. show() runs the callback right after calling showAd instead of waiting for a close.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class StartAppInterstitial extends InterstitialAdBase {
    public static boolean sdkInitialized = false;

    public StartAppInterstitial(Context context, String adUnitId, boolean show, InterstitialEventListener listener) {
        super(context, adUnitId, show, listener);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void show(Runnable closeCallback) {
        StartAppAd.showAd(getContext());
        if (closeCallback != null)
            closeCallback.run();
    }

    @Override
    public void load() {
        if (!sdkInitialized) {
            StartAppSDK.init((Activity) getContext(), getAdUnitId(), false);
            sdkInitialized = true;
        }
        if (showOnLoad) {
            showOnLoad = false;
            StartAppAd.showAd(getContext());
        }
    }
}
