/*
 * Exercises the browser path end to end: the home page loaded from the local server, the fallback
 * when the server has no page, URL bar input that waits for an interstitial and passes through
 * BrowserFragment's checks, the menu and cancel icon reaching BrowserControls, and WV's client
 * events reaching the progress bar, cancel icon, URL bar and download button. Page events are
 * fired by calling the installed clients directly rather than loading real pages, and private
 * fields are read or replaced through ReflectionHelpers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.tube.media.free.pro.MainActivity;
import com.tube.media.free.pro.R;
import com.tube.media.free.pro.WV;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;

public class BrowserTest extends AppTestBase {

    @Test
    public void homePageComesFromTheServer() throws Exception {
        WV web = start().findViewById(R.id.url_wv);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The page must arrive unchanged, read as UTF-8 from the same file the server serves.
        String home = new String(Files.readAllBytes(AppServer.DATA.resolve("home.html")), "UTF-8");
        assertEquals(home, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void replyWithoutHtmlLoadsTheFallbackPage() throws Exception {
        // Replaced by a server over an empty directory; the finally block restores the shared
        // server so later tests see the normal data.
        server.stop();
        server = AppServer.start(Files.createTempDirectory("empty"));
        try {
            WV web = start().findViewById(R.id.url_wv);
            // With no HTML in the reply the browser loads a fixed address and no data at all.
            waitFor(() -> "https://beam.pro".equals(shadowOf(web).getLastLoadedUrl()));
            assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        } finally {
            server.stop();
            server = AppServer.start(AppServer.DATA);
        }
    }

    @Test
    public void urlBarOpensTextAfterTheInterstitial() throws Exception {
        MainActivity activity = start();
        WV web = activity.findViewById(R.id.url_wv);
        EditText urlBar = activity.findViewById(R.id.url_bar);
        Vector<InterstitialAdBase> ads = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "adRotator"), "interstitialAds");
        // A ready interstitial makes Go show an ad instead of opening the page at once.
        waitFor(() -> !ads.isEmpty() && ads.get(0).isReady());

        urlBar.setText("https://localhost/pages/one.html");
        urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Nothing loads while the ad is up; dismissing it and idling runs the held callback, which
        // opens the text.
        assertNull(shadowOf(web).getLastLoadedUrl());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://localhost/pages/one.html", shadowOf(web).getLastLoadedUrl());

        urlBar.setText("https://m.youtube.com/watch?v=1");
        urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        // While youtubeAllowed is false a youtube address is refused with a toast, and plain text
        // leaves the current page as it was.
        assertEquals("Can't open youtube", ShadowToast.getTextOfLatestToast());
        urlBar.setText("cats");
        urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://localhost/pages/one.html", shadowOf(web).getLastLoadedUrl());
        // A static flag, so the finally block resets it or it would leak into other tests.
        BrowserFragment.youtubeAllowed = true;
        try {
            urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertEquals("https://m.youtube.com/results?q=cats&sm=3", shadowOf(web).getLastLoadedUrl());
        } finally {
            BrowserFragment.youtubeAllowed = false;
        }
    }

    @Test
    public void menuAndCancelIconReachTheBrowser() {
        MainActivity activity = start();
        WV web = activity.findViewById(R.id.url_wv);
        // Two history entries give back and forward something to move through; the shadow counts
        // each call.
        shadowOf(web).pushEntryToHistory("https://localhost/pages/one.html");
        shadowOf(web).pushEntryToHistory("https://localhost/pages/none.html");
        shadowOf(activity).clickMenuItem(R.id.back);
        shadowOf(activity).clickMenuItem(R.id.forward);
        shadowOf(activity).clickMenuItem(R.id.reload);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        List<String> calls = new ArrayList<>();
        // The browser field is swapped for a recording proxy, so the click shows which
        // BrowserControls method the cancel icon calls.
        ReflectionHelpers.setField(activity, "browser", java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {BrowserControls.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        activity.findViewById(R.id.cancel).performClick();
        assertEquals(List.of("stopLoading"), calls);
    }

    @Test
    public void pageEventsReachTheScreen() {
        MainActivity activity = start();
        WV web = activity.findViewById(R.id.url_wv);
        View cancel = activity.findViewById(R.id.cancel);
        View progressFrame = activity.findViewById(R.id.pb_load_frame);
        View download = activity.findViewById(R.id.testdl);

        // Calling the installed clients directly drives the same WV listener path a real load
        // would.
        web.getWebViewClient().onPageStarted(web, "https://localhost/pages/one.html", null);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Progress below 100 shows the frame with that value on the bar; reaching 100 hides the
        // frame.
        web.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progressFrame.getVisibility());
        assertEquals(40, ((ProgressBar) activity.findViewById(R.id.pb_load)).getProgress());
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progressFrame.getVisibility());
        web.getWebViewClient().onPageFinished(web, "https://localhost/pages/one.html");
        assertEquals(View.GONE, cancel.getVisibility());

        // A page title replaces the URL bar text and shows the download button, while the title
        // Main Page hides it again.
        web.getWebChromeClient().onReceivedTitle(web, "Sunset timelapse");
        assertEquals("Sunset timelapse", ((EditText) activity.findViewById(R.id.url_bar)).getText().toString());
        assertEquals(View.VISIBLE, download.getVisibility());
        web.getWebChromeClient().onReceivedTitle(web, "Main Page");
        assertEquals(View.GONE, download.getVisibility());
        assertFalse(download.isShown());
    }
}
