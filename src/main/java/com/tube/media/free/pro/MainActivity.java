/*
 * Builds the single screen: reads the server host setting, wires the URL bar and cancel icon to
 * the browser, creates the ad rotator on the banner container and adds a BrowserFragment, which
 * reports back through the three FragmentHost methods at the end. Pressing Go first asks the
 * rotator for an interstitial and opens the typed text only inside the callback it runs, so
 * navigation waits until the ad closes or runs at once when no ad is ready. Static getters expose
 * the latest activity, the shared HTTP client and the host to other classes.
 */
package com.tube.media.free.pro;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import okhttp3.OkHttpClient;
import unnamed.AdRotator;
import unnamed.BrowserControls;
import unnamed.BrowserFragment;
import unnamed.FragmentHost;

/**
 * The app's screen: the URL bar with its cancel icon, the browser fragment and the banner container.
 */
public class MainActivity extends Activity implements FragmentHost {
    /**
     * Set in onCreate, so it refers to the most recently created activity and is null before the
     * first one.
     */
    private static MainActivity instance;
    /**
     * One client for the whole process; the tests wait on its dispatcher's running calls to know
     * that server replies have been handled.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * The server's host, read from the "server_host" setting when the activity is created.
     */
    private static String serverHost;

    private BrowserControls browser;
    private AdRotator adRotator;
    private EditText urlBar;
    private View cancelIcon;

    public static MainActivity getInstance() {
        return instance;
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static String getServerHost() {
        return serverHost;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Read before the rotator is built below, since the rotator is handed this host; the tests
        // store localhost under this key to reach their local server.
        serverHost = PreferenceManager.getDefaultSharedPreferences(this).getString("server_host", "203.0.113.10");
        setContentView(R.layout.activity_main);

        urlBar = findViewById(R.id.url_bar);
        cancelIcon = findViewById(R.id.cancel);
        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // browser is assigned near the end of onCreate, which finishes before any click
                // can be delivered.
                browser.stopLoading();
            }
        });
        urlBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them to the widget's default handling.
                if (actionId != EditorInfo.IME_ACTION_GO) return false;
                final String text = v.getText().toString().trim();
                // The text is captured now; the rotator runs the Runnable after the ad closes, or
                // at once when none is ready, so openUrl may run later than this listener returns.
                adRotator.showInterstitial(new Runnable() {
                    @Override
                    public void run() {
                        browser.openUrl(text);
                    }
                });
                return true;
            }
        });

        // Assigned after the editor listener is installed, but before any Go press can reach it,
        // so the listener finds it set.
        adRotator = new AdRotator(this, findViewById(R.id.banner), serverHost, "ads.php");

        BrowserFragment fragment = new BrowserFragment();
        fragment.setActivity(this);
        browser = fragment;
        // commit only schedules the add; the fragment's view is created when the main looper runs
        // the transaction.
        getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each handled item returns true to consume the event; anything else goes to the
        // platform's default handling.
        if (id == R.id.back) browser.goBack();
        else if (id == R.id.forward) browser.goForward();
        else if (id == R.id.reload) browser.reload();
        else return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public void showCancelIcon() {
        // Called by the browser when a page starts loading and hidden again when it finishes, as
        // the page-event test checks.
        cancelIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancelIcon() {
        cancelIcon.setVisibility(View.GONE);
    }

    @Override
    public void setUrl(String url) {
        // Also receives page titles, so after a load the bar shows the title rather than the
        // address.
        urlBar.setText(url);
    }
}
