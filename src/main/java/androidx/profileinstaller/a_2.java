/*
 * A Runnable with two roles chosen by c. Kind 0 hands the work to a new single-thread executor as
 * a kind 1 task, and kind 1 runs ProfileInstaller.b with the stored context.
 */
package androidx.profileinstaller;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class a_2 implements Runnable {

    public final int c;
    public final Context d;

    public a_2(Context context, int kind) {
        this.c = kind;
        this.d = context;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Context context = this.d;
        switch (kind) {
            case 0:
                // Core size 0, at most one thread and zero keep-alive mean a thread starts for
                // this one task and exits soon after the queue empties.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new a_2(context, 1));
                break;
            default:
                ProfileInstaller.b(context, new androidx.arch.core.executor.a_2(18), ProfileInstaller.a, false);
                break;
        }
    }
}
