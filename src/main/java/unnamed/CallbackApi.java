/*
 * Has no members of its own; it only nests Observer.
 */
package unnamed;

public interface CallbackApi {
    /**
     * Told once how a pending load ended: 0 loaded, 1 or 2 failed.
     */
    interface Observer {
        void onCompleted(int code);
        void onCompleted(int code, Result result);
    }
}
