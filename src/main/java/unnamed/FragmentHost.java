/*
 * MainActivity implements these by toggling the cancel icon and setting URL bar text.
 */
package unnamed;

/**
 * The activity around the browser: shows the loading state and the page's title.
 */
public interface FragmentHost {
    void showCancelIcon();
    void hideCancelIcon();
    void setUrl(String url);
}
