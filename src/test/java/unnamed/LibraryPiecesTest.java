/*
 * Checks two helpers without starting the app. CallbackRelay must forward each listener event to
 * its delegate and hand the next load or failure to a one-shot pending observer. ServiceRegistry's
 * static getters must keep returning the same objects until another instance is installed.
 * recorder turns any interface into a proxy that logs each call to events, so a whole exchange is
 * checked with one list equality.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    private final List<String> events = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Logs the method name plus its arguments as a list, such as onFailedToLoad[3], or the
        // bare name when args is null; it returns null, so it only suits methods returning void or
        // an object.
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> events.add(method.getName() + (args == null ? "" : List.of(args))) ? null : null);
    }

    @Test
    public void callbackRelayHandsEventsToTheDelegate() {
        CallbackRelay relay = new CallbackRelay();
        relay.setDelegate(recorder(Listener.class));
        relay.onClosed();
        relay.onLoaded();
        // onLoaded(Result) reaches the delegate as a bare onLoaded(), hence two plain onLoaded
        // entries.
        relay.onLoaded(new Result());
        relay.onOpened();
        relay.onClicked();
        relay.onImpression();
        relay.onLeftApplication();
        relay.onFailedToLoad(3);
        assertEquals(List.of("onClosed", "onLoaded", "onLoaded", "onOpened", "onClicked", "onImpression", "onLeftApplication", "onFailedToLoad[3]"), events);
    }

    @Test
    public void pendingCallbackTakesTheNextLoadOrFailureOnce() {
        CallbackRelay relay = new CallbackRelay();
        relay.setDelegate(recorder(Listener.class));
        CallbackApi.Observer observer = recorder(CallbackApi.Observer.class);
        // Trace: with an observer pending, a load goes only to it, as onCompleted(0) or
        // onCompleted(0, result), so the second onLoaded reaches the delegate. A failure goes to
        // both, as onCompleted(1) for code 3 or onCompleted(2) for code 0. The last
        // onFailedToLoad(3), with nothing pending, reaches only the delegate.
        relay.setPendingCallback(observer);
        relay.onLoaded();
        relay.onLoaded();
        Result result = new Result();
        relay.setPendingCallback(observer);
        relay.onLoaded(result);
        relay.setPendingCallback(observer);
        relay.onFailedToLoad(3);
        relay.setPendingCallback(observer);
        relay.onFailedToLoad(0);
        relay.onFailedToLoad(3);
        assertEquals(List.of("onCompleted[0]", "onLoaded", "onCompleted" + List.of(0, result), "onCompleted[1]", "onFailedToLoad[3]",
                "onCompleted[2]", "onFailedToLoad[0]", "onFailedToLoad[3]"), events);
    }

    private static class OtherRegistry extends ServiceRegistry {
        static void install() {
            // Puts a fresh registry object in place through the inherited static setInstance.
            setInstance(new OtherRegistry());
        }
    }

    /** What every public getter of ServiceRegistry returns now. */
    private static List<Object> services() throws Exception {
        List<Object> services = new ArrayList<>();
        // Treats every public declared method as a static getter without arguments; the index-wise
        // comparisons rely on the same method order on each call.
        for (Method getter : ServiceRegistry.class.getDeclaredMethods()) {
            if (Modifier.isPublic(getter.getModifiers())) services.add(getter.invoke(null));
        }
        return services;
    }

    @Test
    public void gettersFollowTheInstalledRegistry() throws Exception {
        List<Object> before = services();
        assertEquals(29, before.size());
        // Before any install, each getter must hand back the same object as the first time.
        List<Object> again = services();
        OtherRegistry.install();
        List<Object> after = services();
        for (int i = 0; i < before.size(); i++) {
            assertSame(before.get(i), again.get(i));
            // After install, each getter must give a new object, read from the installed registry.
            assertNotSame(before.get(i), after.get(i));
        }
    }
}
