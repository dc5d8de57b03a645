/*
 * Shared setup for the Robolectric tests: one local AppServer per test class serving
 * AppServer.DATA, a start helper that points the app at it and builds MainActivity through its
 * lifecycle, and waitFor, which polls while running the main looper so posted work and server
 * replies get handled between checks.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;


import com.tube.media.free.pro.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * Runs the app as it starts, against the server replacement on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and writable so a subclass may stop it and start another, as BrowserTest does; one
     * must be left running for stopServer.
     */
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(AppServer.DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Builds MainActivity with its server host setting pointed at this machine. */
    protected static MainActivity start() {
        // commit writes synchronously, so onCreate reads localhost rather than its default
        // address.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server_host", "localhost").commit();
        // setup drives the activity through create, start, resume and visible, so its views are
        // attached when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs anything already posted before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked only after the condition fails, so a condition true at the
            // deadline still passes; the 20 ms sleep gives network threads time to deliver.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
