/*
 * Counts the probe answers for one round on the activity's shared fields. checkedUrlCount counts
 * answers and selectedUrl holds the winner. Every answer counts, failures included, so the round
 * ends only after all urlCount probes have reported.
 */
package androidx.media3.common;

import android.util.Log;

import app.events.StreamOpener;

import com.taltedor.duckvision.internoActivity;

/**
 * Kind 3: the answer of one probe of internoActivity.findFastestUrl, on the main thread. a(value)
 * gets the probe's HTTP code, or -1 when the URL did not answer. The first URL that answers becomes
 * selectedUrl and is opened (StreamOpener 1); when none of the urlCount URLs answers, the error
 * dialog (StreamOpener 0).
 */
public final class b {
    public final int kind;
    public final internoActivity activity;
    public final String url;
    public final int urlCount;

    public b(internoActivity activity, String url, int urlCount, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.url = url;
        this.urlCount = urlCount;
    }

    public final void a(int value) {
        internoActivity activity = this.activity;
        // Counts before the checks, so a -1 answer still moves the round toward its end.
        activity.checkedUrlCount++;
        Log.i("DEBUG", "Respuesta " + value + " de " + url);
        // Only the first answering URL wins. Later answers find selectedUrl already set and open
        // nothing. For example, with answers -1, 200, 200, the second URL is opened.
        if (value >= 0 && activity.selectedUrl == null) {
            activity.selectedUrl = url;
            new StreamOpener(activity, 1).run();
        }
        // Example with urlCount 3 and every answer -1: the third answer resets the count to 0 and
        // shows the error dialog. The reset lets the next round count from zero.
        if (activity.checkedUrlCount >= urlCount) {
            activity.checkedUrlCount = 0;
            if (activity.selectedUrl == null) {
                new StreamOpener(activity, 0).run();
            }
        }
    }
}
