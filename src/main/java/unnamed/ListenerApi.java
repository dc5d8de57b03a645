/*
 * Only nests BaseListener, an abstract class rather than an interface, so a source must extend it
 * and implement every event, including both forms of onLoaded.
 */
package unnamed;

public interface ListenerApi {
    /**
     * The events an ad source reports.
     */
    abstract class BaseListener {
        public abstract void onClosed();
        public abstract void onLoaded();
        public abstract void onLoaded(Result result);
        public abstract void onOpened();
        public abstract void onClicked();
        public abstract void onFailedToLoad(int code);
        public abstract void onImpression();
        public abstract void onLeftApplication();
    }
}
