/*
 * Hosts a web view and a floating download button, gating navigation so that URLs containing
 * "youtube" are refused unless the static youtubeAllowed flag is set. At creation the view loads
 * HTML fetched from the server's detailsw.php endpoint. Page callbacks from webView drive the
 * host's cancel icon, the progress bar and the button's visibility. Tapping the button posts the
 * current URL to check.php, caches the outcome in DownloadCache under that URL, and shows a bottom
 * dialog of stream choices whose selection becomes a DownloadManager request. OkHttp callbacks run
 * on background threads, so all view work is sent back through handler or runOnUiThread.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.tube.media.free.pro.DownloadCache;
import com.tube.media.free.pro.MainActivity;
import com.tube.media.free.pro.R;
import com.tube.media.free.pro.WV;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class BrowserFragment extends BaseFragment implements View.OnClickListener, BrowserControls, WV.WebViewListener {
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; the network callbacks use it to get back onto the UI thread.
     */
    private Handler handler = new Handler();
    private WV webView;
    /**
     * True from a button tap until the check request answers; onClick returns at once while it is
     * set, so only one check runs at a time.
     */
    private boolean downloading;
    /**
     * Set only by setActivity and null-checked at every use, so page callbacks that arrive before
     * it is set update nothing on the host.
     */
    private FragmentHost host;
    /**
     * Static, so one value is shared by every instance; while false, both URL entry points reject
     * any URL text containing "youtube", and non-URL text is dropped instead of searched.
     */
    public static boolean youtubeAllowed = false;

    @Override
    public void openUrl(String url) {
        if (webView != null) {
            if(url.startsWith("http://") || url.startsWith("https://")) {
                if(!youtubeAllowed && url.contains("youtube")) {
                    Toast.makeText(MainActivity.getInstance(),"Can't open youtube",Toast.LENGTH_LONG).show();

                    return;
                }
                webView.loadUrl(url);
            }
            else {
                // Not a URL: treat the text as a search query
                if(youtubeAllowed) webView.loadUrl("https://m.youtube.com/results?q=" + Uri.encode(url)+"&sm=3");
            }
        }
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadUrlChecked(String url) {
        if(!youtubeAllowed && url.contains("youtube")) {
            Toast.makeText(MainActivity.getInstance(),"Can't open youtube",Toast.LENGTH_LONG).show();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       View v = inflater.inflate(R.layout.fragment_main,container,false);

        webView = v.findViewById(R.id.url_wv);

        // Registered before any load so that the start and progress callbacks of the very first
        // page already reach this fragment.
        webView.setListener(this);
        MainActivity.getHttpClient().newCall(new Request.Builder()
                .url("https://" + MainActivity.getServerHost() + "/detailsw.php")
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // the same fallback page as an unreadable reply
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("https://beam.pro");
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
              // The body is read here on the OkHttp thread because string() blocks on network I/O;
              // only the finished string crosses to the UI thread.
              final String body =   response.body().string();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            // getString throws JSONException when the "html" key is missing, which
                            // takes the same fallback path as a reply that is not JSON at all.
                            webView.loadDataWithBaseURL(null,object.getString("html"),"text/html","UTF-8","");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            webView.loadUrl("https://beam.pro");
                        }

                    }
                });
            }
        });

        FloatingActionButton fab = v.findViewById(R.id.testdl);
        fab.setOnClickListener(this);
        // Hidden until a page reports a title other than "Main Page".
        fab.setVisibility(View.GONE);

        return v;
    }

    /**
     * The MainActivity is stored as the FragmentHost; until this runs, page start, finish and
     * title callbacks skip all host updates.
     */
    public void setActivity(MainActivity activity) {
        this.host = activity;
    }

    @Override
    public void onPageFinished() {
        if(host != null) host.hideCancelIcon();
    }

    @Override
    public void onPageStarted() {
        if(host != null) host.showCancelIcon();
    }

    @Override
    public void onTitleChanged(String title) {
        if("Main Page".equals(title)) {
            View v = getRootView();
            if(v != null) {
                v.findViewById(R.id.testdl).setVisibility(View.GONE);
            }
        } else {
            View v = getRootView();
            if(v != null) {
                v.findViewById(R.id.testdl).setVisibility(View.VISIBLE);
            }
        }
        if(host != null) host.setUrl(title);
    }

    @Override
    public void onProgressChanged(int progress) {
        View v = getRootView();
        if(v != null) {
            if(progress >= 100) {
                v.findViewById(R.id.pb_load_frame).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.pb_load_frame).setVisibility(View.VISIBLE);
                ((ProgressBar)v.findViewById(R.id.pb_load)).setProgress(progress);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        final View rootView = getRootView();
        if (rootView != null) {
            if(id == R.id.testdl) {
                if(downloading) return;

                if(webView.getUrl() == null || webView.getUrl().isEmpty()) return;

                // Set before the cache lookup and cleared again on every way out: cache hit, no
                // token, request failure, or any response.
                downloading = true;

                // Keyed by the exact page URL string. Failed markers are cached too, so later taps
                // on the same URL show "no url found" without asking the server again.
                DownloadItem item = DownloadCache.get(webView.getUrl());
                if(item != null) {
                    downloading = false;
                    showDownloadDialog(item);

                } else {

                    if (AccessToken.getCurrentAccessToken() != null) {
                        final String url = webView.getUrl();
                        final FloatingActionButton fab = (FloatingActionButton) v;
                        FABProgressCircle fabProgressCircle = rootView.findViewById(R.id.pbtest);
                        fabProgressCircle.show();
                        // noCache makes OkHttp revalidate with the server rather than reuse a
                        // stored reply. The page URL is sent as form field "u" in a POST body.
                        MainActivity.getHttpClient().newCall(new Request.Builder()
                                .cacheControl(new CacheControl.Builder().noCache().build())
                                .url("https://" + MainActivity.getServerHost() + "/check.php")
                                .post(new FormBody.Builder()
                                        .add("u",url)
                                        .build())
                                .build()).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, final IOException e) {

                                // A network failure is recorded as a failed item for this URL, so
                                // the next tap on the same page goes straight to the message.
                                DownloadItem item = new DownloadItem();
                                item.failed  = true;

                                DownloadCache.put(url,item);

                                // Cleared on the OkHttp thread before the UI post, so the button
                                // accepts a new tap even before the spinner is hidden.
                                downloading = false;


                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FABProgressCircle fabProgressCircle = rootView.findViewById(R.id.pbtest);
                                        fabProgressCircle.hide();
                                        // The button icon is reset on every completion path, since
                                        // the progress circle may have changed its appearance
                                        // while shown.
                                        fab.setImageResource(R.mipmap.dl_icon);
                                        Toast.makeText(getHostContext(),"no url found",Toast.LENGTH_LONG).show();
                                    }
                                });
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, final Response response) throws IOException {
                                // Cleared before parsing, so every outcome below, including a
                                // thrown exception, leaves the button usable again.
                                downloading = false;

                                final String body = response.body().string();

                                try {

                                    Log.e("E","is url: "+url);
                                    JSONObject object = new JSONObject(body);

                                    // An "info" of 0 or no "info" key means one stream described
                                    // by "title", "stream" and "file". Any other value means an
                                    // "output" array of formats; for example "info":1 with two
                                    // output entries leads to a dialog with two rows.
                                    if(object.optInt("info",0) == 0) {
                                        final DownloadItem item = new DownloadItem();
                                        item.title = object.getString("title");
                                        item.streamUrl = object.getString("stream");
                                        item.fileName = object.getString("file");

                                        // Android's org.json returns the text "null" from
                                        // getString when the value is JSON null, so this catches a
                                        // server that answered with no stream. The throw lands in
                                        // the catch below, which shows the message and caches a
                                        // failure.
                                        if (item.streamUrl == null || "null".equals(item.streamUrl)) {
                                            throw new Exception("no url found");
                                        }

                                        // Only successful single-stream results are cached; format
                                        // lists never are, so every tap on such a page repeats the
                                        // request.
                                        DownloadCache.put(url, item);

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                FABProgressCircle fabProgressCircle = rootView.findViewById(R.id.pbtest);
                                                fabProgressCircle.hide();
                                                fab.setImageResource(R.mipmap.dl_icon);
                                                showDownloadDialog(item);
                                            }
                                        });

                                    } else {
                                        JSONArray array = object.getJSONArray("output");
                                        Vector<DownloadItem> items = new Vector<DownloadItem>();

                                        // Each entry maps "format" to the row label, "ext" to
                                        // fileName and "url" to streamUrl. One missing key throws
                                        // and discards the whole list through the catch below.
                                        for (int i = 0, s = array.length(); i< s;i++) {
                                            JSONObject formatObject = array.getJSONObject(i);
                                            String format = formatObject.getString("format");
                                            String formatUrl = formatObject.getString("url");
                                            String extension = formatObject.getString("ext");
                                            DownloadItem item =  new DownloadItem();
                                            item.title = format;
                                            item.fileName = extension;
                                            item.streamUrl = formatUrl;
                                            items.add(item);
                                        }

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                FABProgressCircle fabProgressCircle = rootView.findViewById(R.id.pbtest);
                                                fabProgressCircle.hide();
                                                fab.setImageResource(R.mipmap.dl_icon);
                                            }
                                        });

                                        // An empty "output" array passes null, which makes
                                        // showFormatDialog show only the message. The spinner was
                                        // hidden in the post above, separately from the dialog.
                                        if(items.size() == 0)
                                        showFormatDialog(object.getString("title"),null);
                                        else showFormatDialog(object.getString("title"),items.toArray(new DownloadItem[items.size()]));




                                    }
                                } catch (Exception e) {

                                    // Reached on malformed JSON, a missing key, or a "null"
                                    // stream: hides the spinner, shows the message and caches a
                                    // failed marker for this URL.
                                    e.printStackTrace();

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            FABProgressCircle fabProgressCircle = rootView.findViewById(R.id.pbtest);
                                            fabProgressCircle.hide();
                                            fab.setImageResource(R.mipmap.dl_icon);
                                            Toast.makeText(getHostContext(),"no url found",Toast.LENGTH_LONG).show();
                                        }
                                    });


                                    DownloadItem item = new DownloadItem();
                                    item.failed = true;
                                    DownloadCache.put(url,item);


                                }
                            }
                        });

                    } else {
                        // No request is made and the progress circle was never shown, so only the
                        // flag needs resetting.
                        downloading = false;
                        Toast.makeText(getHostContext(),"Login to Facebook to download this",Toast.LENGTH_LONG).show();
                    }
                }

            }
        }
    }


    /**
     * Called from the OkHttp thread, so all work hops to the UI thread through MainActivity's
     * runOnUiThread. A null array shows only the message. Otherwise it builds a bottom dialog
     * headed by the title with one row per format, and a tapped row starts that format's download.
     */
    private void  showFormatDialog(final String title, final DownloadItem[] formats) {

        MainActivity.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(formats == null) {
                    Toast.makeText(getHostContext(),"no url found",Toast.LENGTH_LONG).show();
                    return;
                }

                View v = LayoutInflater.from(getHostContext()).inflate(R.layout.dialog_choose,null);
                TextView tv = v.findViewById(R.id.textView);
                tv.setText(title);
                ListView lv = v.findViewById(R.id.lv);
                BottomDialog.Builder builder = new BottomDialog.Builder(getHostContext());
                builder.setView(v);
                final BottomDialog dialog = builder.build();
                v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                lv.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // The row count comes from the array length; ids are always 0 because
                        // nothing here looks rows up by id.
                        return formats.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return formats[position];
                    }

                    @Override
                    public long getItemId(int position) {
                        return 0;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A recycled row view is reused and only a missing one is inflated.
                        if(convertView == null) {
                            convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.listview_item,null);
                        }

                        ((TextView)convertView.findViewById(R.id.textView2)).setText(formats[position].title);
                        return convertView;
                    }
                });

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DownloadManager manager = (DownloadManager) getHostContext().getSystemService(Context.DOWNLOAD_SERVICE);

                        final File dir = new File(Environment.getExternalStorageDirectory(), "tube_music_video");
                        dir.mkdirs();
                        // The title is cut to 64 characters before the extension is added; an
                        // 80-character title with extension "mp4" yields 64 characters plus
                        // ".mp4", 68 in all.
                        String shortTitle = title;
                        if (shortTitle.length() > 64) {
                            shortTitle = shortTitle.substring(0, 64);
                        }
                        Uri uri = Uri.parse(formats[position].streamUrl);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        // Both mobile and Wi-Fi are allowed, so the transfer may start on either
                        // network.
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                        request.setTitle(shortTitle+"."+formats[position].fileName);
                        // Android 10 and later take only a standard directory here, so the folder goes under Downloads.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"tube_music_video/"+toFileName(shortTitle+"."+formats[position].fileName));
                        // The request id returned here is not kept; DownloadManager performs the
                        // transfer and uses the title set above in its notification.
                        manager.enqueue(request);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }


    /**
     * Runs on the caller's thread, which is the UI thread both from onClick and from the posted
     * runnable. A failed item only shows the message. Otherwise it opens the same bottom dialog
     * with a single row labelled by fileName.
     */
    private void showDownloadDialog(final DownloadItem item) {
        if(item.failed) {
            Toast.makeText(getHostContext(),"no url found",Toast.LENGTH_LONG).show();
            return;
        }

        View v = LayoutInflater.from(getHostContext()).inflate(R.layout.dialog_choose,null);
        TextView tv = v.findViewById(R.id.textView);
        tv.setText(item.title);
        ListView lv = v.findViewById(R.id.lv);
        BottomDialog.Builder builder = new BottomDialog.Builder(getHostContext());
        builder.setView(v);
        final BottomDialog dialog = builder.build();
        v.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A single item always yields exactly one row, whose tap starts the download.
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return item;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView == null) {
                    convertView = LayoutInflater.from(getHostContext()).inflate(R.layout.listview_item,null);
                }

                ((TextView)convertView.findViewById(R.id.textView2)).setText(item.fileName);
                return convertView;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DownloadManager manager = (DownloadManager) getHostContext().getSystemService(Context.DOWNLOAD_SERVICE);

                final File dir = new File(Environment.getExternalStorageDirectory(), "tube_music_video");
                dir.mkdirs();
                // Same 64-character cut as in showFormatDialog, so both dialogs name their files
                // the same way.
                String title = item.title;
                if (title.length() > 64) {
                    title = title.substring(0, 64);
                }
                Uri uri = Uri.parse(item.streamUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setTitle(title+"."+item.fileName);
                // Android 10 and later take only a standard directory here, so the folder goes under Downloads.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,"tube_music_video/"+toFileName(title+"."+item.fileName));
                manager.enqueue(request);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Replaces forward and back slashes with underscores so a server-supplied title stays one path
     * segment inside tube_music_video; for example "a/b.mp4" becomes "a_b.mp4". A bare "." or ".."
     * becomes "_" or "__".
     */
    private static String toFileName(String name) {
        String n = name.replace('/', '_').replace('\\', '_');
        if (".".equals(n) || "..".equals(n)) {
            n = n.replace('.', '_');
        }
        return n;
    }

    @Override
    public void onStart() {
        super.onStart();
        DownloadCache.getInstance().trackScreen("/MAF","MainFragment");
    }
}
