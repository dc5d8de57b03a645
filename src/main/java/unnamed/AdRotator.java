/*
 * Fetches an ad setup from a server and runs the interstitial and banner wrappers it describes.
 * The constructor posts three distinct random one-letter keys plus the package name, then reads
 * the JSON reply under those keys: the first array builds interstitials, the second builds
 * banners, the third gives a refresh period in milliseconds. A Timer reopens the
 * canShowInterstitial gate once per period, so showInterstitial shows at most one interstitial
 * between ticks. Banners fail over in a ring through showNextBanner. The reply arrives on an
 * OkHttp thread, so the ad objects are built via the Handler on the constructing thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.tube.media.free.pro.MainActivity;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdRotator implements InterstitialAdBase.InterstitialEventListener {
    private Context context;
    private LinearLayout container;
    private OkHttpClient httpClient;
    /**
     * Made by new Handler() in the constructor, so it binds to that thread's Looper; the
     * constructing thread must have one.
     */
    private Handler handler;
    private TimerTask refreshTask;
    private Timer refreshTimer;
    private int refreshInterval;
    /**
     * Gate for interstitials: showInterstitial clears it, and each tick of refreshTask sets it
     * again from the Timer thread.
     */
    private boolean canShowInterstitial;
    /**
     * Kept in JSON order; showInterstitial shows the first one that reports ready.
     */
    private Vector<InterstitialAdBase> interstitialAds;
    /**
     * showNextBanner picks the next banner by position in this list.
     */
    private Vector<BannerAd> bannerAds;
    private String alphabet;

    private String firstKey;
    private String secondKey;
    private String thirdKey;

    @Override
    public void finalize() throws Throwable {
        if (refreshTimer != null)
            try {
                refreshTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        super.finalize();
    }

    public AdRotator(Context context, LinearLayout container, String host, String path) {
        handler = new Handler();
        interstitialAds = new Vector<>();
        bannerAds = new Vector<>();
        // Scheduled only after a reply parses, so without a reply the gate never reopens once
        // cleared.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                canShowInterstitial = true;
            }
        };
        alphabet = "abcdefghijklmnopqrstuvxyz";
        firstKey = "";
        secondKey = "";
        thirdKey = "";
        // Starts open, but nothing can show until the reply has filled interstitialAds.
        canShowInterstitial = true;
        refreshTimer = new Timer();

        // three distinct random letters name the keys of the server's reply
        do {
            int i = new Random().nextInt(alphabet.length());
            firstKey = alphabet.substring(i, i + 1);
        } while (false);
        // Draws again until the letter differs from firstKey, e.g. first "c" and a draw of "c"
        // loops once more.
        do {
            int i = new Random().nextInt(alphabet.length());
            secondKey = alphabet.substring(i, i + 1);
        } while (firstKey.equals(secondKey));
        // Must differ from both earlier letters, so the reply's three keys never collide.
        do {
            int i = new Random().nextInt(alphabet.length());
            thirdKey = alphabet.substring(i, i + 1);
        } while (firstKey.equals(thirdKey) || secondKey.equals(thirdKey));

        httpClient = MainActivity.getHttpClient();
        this.context = context;
        this.container = container;
        // The form sends r as the three letters joined by commas, e.g. "c,q,f", and p as the
        // package name; the reply must use those letters as its keys.
        httpClient.newCall(new Request.Builder()
                .url("https://" + host + "/" + path)
                .post(new FormBody.Builder().add("r", firstKey + "," + secondKey + "," + thirdKey).add("p", this.context.getPackageName()).build()).build())
                .enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only printed: no retry, both lists stay empty and
                // showInterstitial just runs its callback.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Log.e("E", "r=" + firstKey + "," + secondKey + "," + thirdKey);
                    final String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    // getJSONArray throws JSONException if either key is missing or not an array;
                    // the catch below then skips scheduling and ad creation.
                    final JSONArray firstArray = json.getJSONArray(firstKey);
                    final JSONArray secondArray = json.getJSONArray(secondKey);
                    // A missing or non-numeric third key gives 300000 ms, i.e. five minutes.
                    refreshInterval = json.optInt(thirdKey, 300000);
                    // First tick after 1 ms, then every refreshInterval ms; Timer.schedule needs a
                    // positive period and throws IllegalArgumentException for zero or less.
                    refreshTimer.schedule(refreshTask, 1, refreshInterval);
                    // Ad SDK objects are created on the Handler's thread instead of this OkHttp
                    // callback thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If the interstitial array throws partway, the banner array is
                                // not processed.
                                addInterstitialAds(firstArray);
                                addBannerAds(secondArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each entry needs "type" and "id"; optional "i" defaults to 1, and only 1 makes the wrapper
     * show itself as soon as it loads. Example: {"type":"AdMob","id":"u"} matches "admob" after
     * lowercasing and is added with show true. "adbuddiz" and unknown types add nothing.
     */
    private void addInterstitialAds(JSONArray ads) throws JSONException {
        int count = ads.length();
        for (int i = 0; i < count; ++i) {
            JSONObject ad = ads.getJSONObject(i);
            String adType = ad.getString("type");
            String adUnitId = ad.getString("id");
            int showFlag = ad.optInt("i", 1);
            switch (adType.toLowerCase()) {
                case "facebook":
                    interstitialAds.add(new FacebookInterstitial(this.context, adUnitId, showFlag == 1, this));
                    break;
                case "startapp":
                    interstitialAds.add(new StartAppInterstitial(this.context, adUnitId, showFlag == 1, this));
                    break;
                case "admob":
                    interstitialAds.add(new AdmobInterstitial(this.context, adUnitId, showFlag == 1, this));
                    break;
                case "appnext":
                    interstitialAds.add(new AppnextInterstitial(this.context, adUnitId, showFlag == 1, this));
                    break;
                case "adbuddiz":
                    break;
            }
        }
    }

    /**
     * When nothing is shown (gate closed, list empty or no ad ready), the callback runs here at
     * once so the caller can go on; otherwise the shown ad takes over the callback.
     */
    public void showInterstitial(Runnable closeCallback) {
        if (canShowInterstitial) {
            for (InterstitialAdBase ad : interstitialAds) {
                if (ad.isReady()) {
                    canShowInterstitial = false;
                    ad.show(closeCallback);
                    return;
                }
            }
        }
        if (closeCallback != null)
            closeCallback.run();
    }

    /**
     * Types match case-sensitively here, unlike interstitials. Each banner's constructor starts
     * loading at once, and its failure listener passes its JSON position to showNextBanner.
     */
    public void addBannerAds(JSONArray bannerAds) throws JSONException {
        int count = bannerAds.length();
        for (int i = 0; i < count; ++i) {
            JSONObject ad = bannerAds.getJSONObject(i);
            String adType = ad.getString("type");
            String adUnitId = ad.getString("id");
            final int index = i;
            switch (adType) {
                case "facebook":
                    BannerAd facebookBanner = new FacebookBanner(this.context, container, adUnitId, new BannerAd.BannerAdListener() {
                        @Override
                        public void onAdFailed() {
                            showNextBanner(index);
                        }
                    });
                    this.bannerAds.add(facebookBanner);
                    break;
                case "startapp":
                    BannerAd startAppBanner = new StartAppBanner(this.context, container, adUnitId, new BannerAd.BannerAdListener() {
                        @Override
                        public void onAdFailed() {
                            showNextBanner(index);
                        }
                    });
                    this.bannerAds.add(startAppBanner);
                    break;
                case "admob":
                    BannerAd admobBanner = new AdmobBanner(this.context, container, adUnitId, new BannerAd.BannerAdListener() {
                        @Override
                        public void onAdFailed() {
                            showNextBanner(index);
                        }
                    });
                    this.bannerAds.add(admobBanner);
                    break;
            }
        }
    }

    /**
     * Empties the container, then shows the next banner, wrapping to the start: with three banners
     * a failure at 2 gives 3, which wraps to 0. With one or no banner the container stays empty.
     */
    private void showNextBanner(int failedIndex) {
        container.removeAllViews();
        if (bannerAds.size() > 1) {
            int nextIndex = failedIndex + 1;
            if (nextIndex >= bannerAds.size())
                nextIndex = 0;
            bannerAds.get(nextIndex).show();
        }
    }

    /**
     * Interstitial events are not used; only the timer reopens the gate.
     */
    @Override
    public void onAdLoaded(InterstitialAdBase interstitial) {

    }

    @Override
    public void onAdFailed(InterstitialAdBase interstitial) {

    }

    @Override
    public void onAdClosed(InterstitialAdBase interstitial) {

    }
}
