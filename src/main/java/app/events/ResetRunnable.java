/*
 * Runnable that, when run, passes -1 to the callback stored in the wrapped source's f field, and
 * does nothing while that field is null.
 */
package app.events;

public final class ResetRunnable implements Runnable {

    public final android.support.v4.media.h_2 source;

    public ResetRunnable(android.support.v4.media.h_2 source) {
        this.source = source;
    }

    @Override
    public final void run() {
        // The field is read at run time rather than at construction, so whichever callback is set
        // when this runs is the one called.
        androidx.media3.common.b callback = (androidx.media3.common.b) this.source.f;
        if (callback != null) {
            callback.a(-1);
        }
    }
}
