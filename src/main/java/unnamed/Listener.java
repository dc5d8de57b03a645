/*
 * Seven callbacks without results; onFailedToLoad alone carries a value, the failure code.
 */
package unnamed;

/**
 * The events CallbackRelay hands on to its delegate.
 */
public interface Listener {
    void onClosed();
    void onLoaded();
    void onOpened();
    void onClicked();
    void onFailedToLoad(int code);
    void onImpression();
    void onLeftApplication();
}
