package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shared by the ad network stand-ins in stubs/ (ad services are not rebuilt): a load reports back
 * later on the main looper and fails for an empty id; a banner is a coloured strip naming its
 * network; an interstitial is a plain dialog naming its network, closed when the user dismisses it.
 * An instance is one interstitial: shown at most once per successful load.
 */
public final class Placeholder {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String network;
    private boolean loaded;

    public Placeholder(Context context, String network) {
        this.context = context;
        this.network = network;
    }

    public void load(String id, final Runnable onLoaded, Runnable onFailed) {
        report(id, () -> {
            loaded = true;
            onLoaded.run();
        }, onFailed);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the interstitial when it is loaded; false when it is not. */
    public boolean show(Runnable closed) {
        if (!loaded) return false;
        loaded = false;
        interstitial(context, network, closed);
        return true;
    }

    public static void report(String id, Runnable loaded, Runnable failed) {
        main.post(id == null || id.isEmpty() ? failed : loaded);
    }

    public static void banner(TextView view, String network, int color) {
        view.setText(network + " banner");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (50 * view.getResources().getDisplayMetrics().density));
    }

    public static void interstitial(Context context, String network, final Runnable closed) {
        Dialog dialog = new Dialog(context);
        dialog.setTitle(network + " interstitial");
        TextView text = new TextView(context);
        text.setText(network + " ad: press back to close");
        text.setPadding(48, 48, 48, 48);
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> {
            if (closed != null) closed.run();
        });
        dialog.show();
    }
}
