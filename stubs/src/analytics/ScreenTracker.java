package analytics;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's analytics service (it cannot be had here): records and logs each screen view.
 */
public final class ScreenTracker {
    public static final List<String> screens = new CopyOnWriteArrayList<>();

    private ScreenTracker() {
    }

    public static void trackScreen(String path, String name) {
        screens.add(path + " " + name);
        Log.i("ScreenTracker", "screen " + path + " " + name);
    }
}
