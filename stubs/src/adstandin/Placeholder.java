package adstandin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shared by the ad network stand-ins in stubs/ (ad services are not rebuilt): a load reports back
 * later on the main looper and fails for an empty id; a banner is a coloured strip naming its
 * network; an interstitial is a plain dialog naming its network, closed when the user dismisses it.
 */
public final class Placeholder {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    public static void load(String id, Runnable loaded, Runnable failed) {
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
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (closed != null) closed.run();
            }
        });
        dialog.show();
    }
}
