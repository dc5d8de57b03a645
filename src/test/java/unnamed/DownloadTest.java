/*
 * Drives MainActivity's download button end to end through Robolectric shadows. Each test sets or
 * clears the Facebook access token, starts the activity, loads a test page into the url_wv view
 * and presses testdl. It then checks the toast, the download dialog and the single request queued
 * with DownloadManager. checks() compared before and after a press shows whether that press asked
 * /check.php again or was answered from what the app already holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.tube.media.free.pro.DownloadCache;
import com.tube.media.free.pro.MainActivity;
import com.tube.media.free.pro.R;
import com.tube.media.free.pro.WV;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import analytics.ScreenTracker;

public class DownloadTest extends AppTestBase {
    private MainActivity activity;

    @After
    public void signOut() {
        // Runs after every test because the current token is process-wide; without it a signed-in
        // test would leave later tests signed in.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Starts the app, opens the page in its web view after the home page and presses the download button. */
    private void openAndDownload(String page) throws Exception {
        activity = start();
        WV web = activity.findViewById(R.id.url_wv);
        // The home page arrives through loadDataWithBaseURL, so waiting until the shadow records
        // that call puts the test page after it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        web.loadUrl("https://localhost/pages/" + page);
        activity.findViewById(R.id.testdl).performClick();
    }

    /**
     * Exact path matches only; an unchanged count across a press means no new lookup was sent.
     */
    private long checks() {
        return server.requests.stream().filter("/check.php"::equals).count();
    }

    /** Waits for the download dialog, checks its title and chooses the row at position. */
    private DownloadManager.Request choose(String title, int position, String... rows) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        ListView list = dialog.findViewById(R.id.lv);
        // The row count must equal the labels given, so an extra or missing format fails here.
        assertEquals(rows.length, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        assertFalse(dialog.isShowing());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request, so one choice queues once; an unfiltered query then lists only that
        // download, whose COLUMN_ID is the key for getRequest.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor cursor = downloads.query(new DownloadManager.Query());
        assertTrue(cursor.moveToFirst());
        return shadowOf(downloads).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
    }

    @Test
    public void notSignedInAsksForFacebookLogin() throws Exception {
        long before = checks();
        openAndDownload("one.html");
        assertEquals("Login to Facebook to download this", ShadowToast.getTextOfLatestToast());
        // Unchanged count: without a token the press stops at the toast and never asks /check.php.
        assertEquals(before, checks());
    }

    @Test
    public void pageWithOneVideoDownloadsItsStream() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken());
        openAndDownload("one.html");
        DownloadManager.Request request = choose("Sunset timelapse", 0, "mp4");
        assertEquals("https://localhost/media/sunset.mp4", shadowOf(request).getUri().toString());
        assertEquals("Sunset timelapse.mp4", shadowOf(request).getTitle().toString());
        // Named title plus extension: Sunset timelapse with mp4 gives Sunset timelapse.mp4 in the
        // tube_music_video folder.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/tube_music_video/Sunset timelapse.mp4"));

        // A second press after a finished lookup must reopen the dialog at once, with no new
        // /check.php request.
        long before = checks();
        activity.findViewById(R.id.testdl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before, checks());
    }

    @Test
    public void pageWithSeveralVideosOffersTheFormats() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken());
        openAndDownload("several.html");
        // Row 1 of the two is 720p, so the request takes that source and the title its webm
        // extension.
        DownloadManager.Request request = choose("City walk", 1, "360p", "720p");
        assertEquals("https://localhost/media/city-720.webm", shadowOf(request).getUri().toString());
        assertEquals("City walk.webm", shadowOf(request).getTitle().toString());
    }

    @Test
    public void pageWithoutVideoCachesTheFailure() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken());
        openAndDownload("none.html");
        String url = "https://localhost/pages/none.html";
        waitFor(() -> DownloadCache.get(url) != null && "no url found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DownloadCache.get(url).failed);

        long before = checks();
        // Clearing toasts makes the next assertion see only what the second press shows.
        ShadowToast.reset();
        activity.findViewById(R.id.testdl).performClick();
        assertEquals("no url found", ShadowToast.getTextOfLatestToast());
        // Unchanged count: the cached failure is answered without asking the server again.
        assertEquals(before, checks());
    }

    @Test
    public void fragmentStartRecordsTheScreen() {
        // The list is static and outlives each test, so it is emptied before index 0 is read.
        ScreenTracker.screens.clear();
        start();
        // ScreenTracker joins path and name with a space: /MAF and MainFragment give this entry.
        assertEquals("/MAF MainFragment", ScreenTracker.screens.get(0));
    }
}
