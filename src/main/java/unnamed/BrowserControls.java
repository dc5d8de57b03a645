/*
 * Implemented by BrowserFragment; MainActivity drives its menu, URL bar and cancel icon through
 * these calls.
 */
package unnamed;

/**
 * What the host may ask of the browser.
 */
public interface BrowserControls {
    void openUrl(String url);
    void reload();
    void loadUrlChecked(String url);
    void stopLoading();
    void goBack();
    void goForward();
}
