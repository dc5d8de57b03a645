/*
 * Wraps WebView so the page start and finish events of its WebViewClient and the progress and
 * title events of its WebChromeClient all go to one WebViewListener. Both clients are installed in
 * the constructor, and every callback checks for a listener first, so events that arrive before
 * setListener are dropped rather than failing.
 */
package com.tube.media.free.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The browser's web view: hands its clients' page, progress and title events to one listener.
 */
public class WV extends WebView {
    private WebViewListener listener;

    public interface WebViewListener {
        void onPageStarted();
        void onPageFinished();
        void onTitleChanged(String title);
        void onProgressChanged(int progress);
    }

    public WV(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installing another client later with setWebViewClient or setWebChromeClient would
        // replace this one and stop the forwarding of its events.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.onPageStarted();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageFinished();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (listener != null) listener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) listener.onTitleChanged(title);
            }
        });
    }

    /**
     * A later call replaces the previous listener; passing null stops all forwarding.
     */
    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }
}
