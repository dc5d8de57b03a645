/*
 * Base for banner wrappers: keeps the context, target container, unit id and failure listener,
 * then calls the subclass load() as its last step. Subclass field initializers have not run yet at
 * that point.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BannerAd {
    private LinearLayout container;
    private String adUnitId;
    private Context context;

    public LinearLayout getContainer() {
        return container;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Context getContext() {
        return context;
    }

    protected BannerAdListener listener;

    public BannerAd(Context context, LinearLayout container, String adUnitId, BannerAdListener listener) {
        this.listener = listener;
        this.context = context;
        this.adUnitId = adUnitId;
        this.container = container;
        load();
    }

    /**
     * Reports only failure; AdRotator answers it by moving to the next banner.
     */
    public interface BannerAdListener {
        void onAdFailed();
    }

    public abstract void show();
    public abstract void load();
}
