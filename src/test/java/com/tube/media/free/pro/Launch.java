/*
 * Starts MainActivity under Robolectric with native graphics on a phone-sized screen and waits
 * until the home page data, at least one banner and a dialog have all appeared. It then prints the
 * URL bar text, the loaded page, each banner's class and text, and the latest dialog's title and
 * whether it shows. Last it draws the window's decor view into a bitmap and writes it as a PNG,
 * leaving a picture of the first screen after the run.
 */
package com.tube.media.free.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppTestBase;

/**
 * The app's start (mvn -B test -Dtest=Launch): Robolectric hosts MainActivity against the server
 * replacement on this machine; this prints what the screen shows and saves target/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch extends AppTestBase {
    @Test
    public void launch() throws Exception {
        MainActivity activity = start();
        WV web = activity.findViewById(R.id.url_wv);
        LinearLayout banners = activity.findViewById(R.id.banner);
        // All three come from server replies handled on the main looper, so waitFor keeps idling
        // it until each has arrived or ten seconds pass.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null && banners.getChildCount() > 0
                && ShadowDialog.getLatestDialog() != null);

        System.out.println("URL bar: \"" + ((EditText) activity.findViewById(R.id.url_bar)).getText() + "\"");
        System.out.println("Web view loaded:\n" + shadowOf(web).getLastLoadDataWithBaseURL().data);
        for (int i = 0; i < banners.getChildCount(); i++) {
            View banner = banners.getChildAt(i);
            System.out.println("Banner: " + banner.getClass().getName() + " \"" + ((TextView) banner).getText() + "\"");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog: \"" + shadowOf(dialog).getTitle() + "\" showing=" + dialog.isShowing());

        View window = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; native graphics mode is what lets draw produce real
        // pixels instead of a blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/launch.png")) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/launch.png");
    }
}
