/*
 * Forwards listener events to a replaceable delegate and turns the next load outcome into a single
 * completion call on a pending observer. Both fields are read and written only while holding one
 * private lock, and the delegate and observer calls also run inside it. A successful load is taken
 * by the pending observer instead of the delegate, while a failure reaches both.
 */
package unnamed;

import unnamed.CallbackApi.Observer;
import unnamed.ListenerApi.BaseListener;

@Marker
public final class CallbackRelay extends BaseListener {
    private Listener delegate;
    private Observer pendingCallback;
    private final Object lock = new Object();

    @Override
    public void onClosed() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onClosed();
            }
        }
    }

    @Override
    public void onLoaded() {
        synchronized (this.lock) {
            if (this.pendingCallback != null) {
                this.pendingCallback.onCompleted(0);
                // Clearing makes the observer one-shot, so a later load goes to the delegate.
                this.pendingCallback = null;
                // Returning here keeps a load already taken by the observer from also reaching the
                // delegate.
                return;
            }
            if (this.delegate != null) {
                this.delegate.onLoaded();
            }
        }
    }

    @Override
    public void onOpened() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onOpened();
            }
        }
    }

    @Override
    public void onClicked() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onClicked();
            }
        }
    }

    @Override
    public void onFailedToLoad(int code) {
        synchronized (this.lock) {
            if (this.pendingCallback != null) {
                // code 3 is reported as 1, every other code as 2
                this.pendingCallback.onCompleted(code == 3 ? 1 : 2);
                this.pendingCallback = null;
            }
            // There is no early return on failure, so the delegate hears of it even after the
            // observer got its code.
            if (this.delegate != null) {
                this.delegate.onFailedToLoad(code);
            }
        }
    }

    /**
     * Null is accepted, and events then reach no delegate.
     */
    public void setDelegate(Listener delegate) {
        synchronized (this.lock) {
            this.delegate = delegate;
        }
    }

    /**
     * Replaces any observer not yet completed, and the replaced one is never called.
     */
    public void setPendingCallback(Observer pendingCallback) {
        synchronized (this.lock) {
            this.pendingCallback = pendingCallback;
        }
    }

    @Override
    public void onLoaded(Result result) {
        synchronized (this.lock) {
            if (this.pendingCallback != null) {
                this.pendingCallback.onCompleted(0, result);
                this.pendingCallback = null;
                return;
            }
            if (this.delegate != null) {
                this.delegate.onLoaded();
            }
        }
    }

    @Override
    public void onImpression() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onImpression();
            }
        }
    }

    @Override
    public void onLeftApplication() {
        synchronized (this.lock) {
            if (this.delegate != null) {
                this.delegate.onLeftApplication();
            }
        }
    }
}
