/*
 * Passes the stored value to the callback held in the source's field f. f is read when run
 * executes, and the call is skipped if f is null then.
 */
package app.events;

public final class ForwardRunnable implements Runnable {

    public final android.support.v4.media.h_2 source;
    public final int value;

    public ForwardRunnable(android.support.v4.media.h_2 source, int value) {
        this.source = source;
        this.value = value;
    }

    @Override
    public final void run() {
        androidx.media3.common.b callback = (androidx.media3.common.b) this.source.f;
        if (callback != null) {
            callback.a(this.value);
        }
    }
}
