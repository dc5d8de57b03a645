/*
 * Checks AdRotator and the interstitial wrappers against the local server: the order of ads built
 * from the server's reply, one interstitial per showInterstitial with the callback run on close or
 * at once, banner failover that empties the container before showing the next banner, and the
 * show-on-load, close and error reporting of each interstitial network. The listener is a dynamic
 * proxy that records each called method's name in events, so assertions compare exact event
 * sequences. Private fields are read through ReflectionHelpers by name, so renaming adRotator,
 * interstitialAds or bannerAds breaks these tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.tube.media.free.pro.MainActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTestBase {
    private final List<String> events = new ArrayList<>();
    /**
     * The handler returns null whatever add returns; every listener method returns void, so null
     * is the only valid answer.
     */
    private final InterstitialAdBase.InterstitialEventListener listener = (InterstitialAdBase.InterstitialEventListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {InterstitialAdBase.InterstitialEventListener.class},
            (proxy, method, args) -> events.add(method.getName()) ? null : null);

    private interface Factory {
        InterstitialAdBase create(Context context, String id, boolean show, InterstitialAdBase.InterstitialEventListener listener);
    }

    /**
     * Simple class names let a test compare the order of built ads without touching the ad
     * objects.
     */
    private static List<String> classes(Vector<?> ads) {
        List<String> names = new ArrayList<>();
        for (Object ad : ads) names.add(ad.getClass().getSimpleName());
        return names;
    }

    /** A rotator whose package the server doesn't know, so its reply names no ads. */
    private static AdRotator emptyRotator(MainActivity activity, LinearLayout container) throws Exception {
        // Only getPackageName is overridden, so every other call still goes to the activity.
        AdRotator rotator = new AdRotator(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.example.unknown";
            }
        }, container, "localhost", "ads.php");
        // The constructor starts a request; settle waits for it, so the empty lists are final
        // before a test adds ads of its own.
        settle();
        return rotator;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until every ad list has come back and its ads have loaded. */
    private static void settle() throws Exception {
        // OkHttp counts a call as running until it has finished, so zero means every request is
        // done; the idle that follows runs the main-thread work those replies posted.
        waitFor(() -> MainActivity.getHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
    }

    @Test
    public void replyBuildsItsAdsInOrder() throws Exception {
        MainActivity activity = start();
        AdRotator rotator = ReflectionHelpers.getField(activity, "adRotator");
        Vector<InterstitialAdBase> interstitials = ReflectionHelpers.getField(rotator, "interstitialAds");
        // The rotator fills this list from the server's reply, so the test waits for a first entry
        // before checking the order.
        waitFor(() -> !interstitials.isEmpty());
        // Interstitials and banners keep separate lists, each in the order built for this app's
        // package.
        assertEquals(List.of("FacebookInterstitial", "AppnextInterstitial", "AdmobInterstitial", "StartAppInterstitial"), classes(interstitials));
        assertEquals(List.of("AdmobBanner", "FacebookBanner", "StartAppBanner"), classes(ReflectionHelpers.getField(rotator, "bannerAds")));

        // A second rotator with an unknown package shows that a reply naming no ads builds nothing
        // of either kind.
        AdRotator unknown = emptyRotator(activity, new LinearLayout(activity));
        assertTrue(((Vector<?>) ReflectionHelpers.getField(unknown, "interstitialAds")).isEmpty());
        assertTrue(((Vector<?>) ReflectionHelpers.getField(unknown, "bannerAds")).isEmpty());
    }

    @Test
    public void showInterstitialShowsOneReadyAdPerPeriod() throws Exception {
        MainActivity activity = start();
        // A fresh rotator has no ads loaded yet, so the first call runs its callback at once and
        // shows nothing.
        AdRotator rotator = new AdRotator(activity, new LinearLayout(activity), "localhost", "ads.php");
        rotator.showInterstitial(() -> events.add("nothing ready"));
        assertEquals(List.of("nothing ready"), events);

        Vector<InterstitialAdBase> interstitials = ReflectionHelpers.getField(rotator, "interstitialAds");
        settle();
        // After settle the first interstitial is loaded, so showing it must hold the callback
        // until the dialog is dismissed.
        assertTrue(interstitials.get(0).isReady());
        rotator.showInterstitial(() -> events.add("closed"));
        Dialog ad = ShadowDialog.getLatestDialog();
        // Still one event: the callback waits for the close.
        assertEquals(List.of("nothing ready"), events);
        ad.dismiss();
        idle();
        assertEquals(List.of("nothing ready", "closed"), events);
        // The ad has reloaded after closing, yet a third call in the same period runs its callback
        // at once and opens no new dialog.
        assertTrue(interstitials.get(0).isReady());
        int dialogs = ShadowDialog.getShownDialogs().size();
        rotator.showInterstitial(() -> events.add("at once"));
        assertEquals(List.of("nothing ready", "closed", "at once"), events);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedBannerClearsTheContainerAndShowsTheNext() throws Exception {
        MainActivity activity = start();
        LinearLayout container = new LinearLayout(activity);
        AdRotator rotator = emptyRotator(activity, container);
        rotator.addBannerAds(new JSONArray("[{\"type\":\"facebook\",\"id\":\"\"},{\"type\":\"startapp\",\"id\":\"s\"}]"));
        // The first child is taken before the looper runs; afterwards the container must hold
        // exactly one different Banner, so the failed view was removed rather than stacked.
        Banner first = (Banner) container.getChildAt(0);
        idle();
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
        assertTrue(container.getChildAt(0) instanceof Banner);

        container.removeAllViews();
        // Same check with the failing banner last, so failover must wrap around to the start of
        // the list.
        AdRotator wrapping = emptyRotator(activity, container);
        wrapping.addBannerAds(new JSONArray("[{\"type\":\"startapp\",\"id\":\"s\"},{\"type\":\"facebook\",\"id\":\"\"}]"));
        first = (Banner) container.getChildAt(0);
        idle();
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));
    }

    @Test
    public void admobBannerFillsTheContainerOnLoadAndFailover() throws Exception {
        MainActivity activity = start();
        LinearLayout container = new LinearLayout(activity);
        // The admob banner adds its view only once it has loaded, so the container stays empty
        // until the looper runs.
        emptyRotator(activity, container).addBannerAds(new JSONArray("[{\"type\":\"admob\",\"id\":\"unit\"}]"));
        assertEquals(0, container.getChildCount());
        idle();
        AdView first = (AdView) container.getChildAt(0);

        // the facebook banner fails, so the admob one is shown again into the emptied container
        container.removeAllViews();
        emptyRotator(activity, container).addBannerAds(new JSONArray("[{\"type\":\"admob\",\"id\":\"unit\"},{\"type\":\"facebook\",\"id\":\"\"}]"));
        idle();
        // Exactly one child, an AdView, shows the container was emptied before the admob banner
        // was shown again.
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertNotSame(first, container.getChildAt(0));
    }

    @Test
    public void interstitialsShowOnLoadOnceCloseAndReportErrors() throws Exception {
        MainActivity activity = start();
        settle();
        // The same sequence runs for three networks through constructor references; StartApp is
        // checked apart below because it behaves differently.
        for (Factory network : new Factory[] {FacebookInterstitial::new, AppnextInterstitial::new, AdmobInterstitial::new}) {
            events.clear();
            // show is true, so the ad should appear by itself as soon as it loads.
            InterstitialAdBase ad = network.create(activity, "unit", true, listener);
            idle();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            shown.dismiss();
            idle();
            // Closing reports onAdClosed, then the automatic reload reports onAdLoaded; no
            // callback was given this time.
            assertEquals(List.of("onAdClosed", "onAdLoaded"), events);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            assertTrue(ad.isReady());
            ad.show(() -> events.add("callback"));
            assertNotSame(shown, ShadowDialog.getLatestDialog());
            ShadowDialog.getLatestDialog().dismiss();
            idle();
            // A shown ad with a callback appends onAdClosed, the callback, and the reload's
            // onAdLoaded, in that order.
            assertEquals(List.of("onAdClosed", "onAdLoaded", "onAdClosed", "callback", "onAdLoaded"), events);

            events.clear();
            // An empty id fails to load; with show false nothing is reported, with show true the
            // failure reaches onAdFailed.
            network.create(activity, "", false, listener);
            idle();
            assertEquals(List.of(), events);
            network.create(activity, "", true, listener);
            idle();
            assertEquals(List.of("onAdFailed"), events);
        }

        events.clear();
        // For StartApp the dialog is up right after construction without idling, and show runs its
        // callback immediately while a dialog shows again, instead of waiting for a close.
        InterstitialAdBase startApp = new StartAppInterstitial(activity, "startapp-app", true, listener);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        startApp.show(() -> events.add("callback"));
        assertEquals(List.of("callback"), events);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
