/*
 * Probes one URL on a worker thread and returns the result on the handler's thread, so the
 * callback never runs on the thread doing the network call. The result is always exactly one post,
 * either the answer or the reset, and the connection is always closed.
 */
package android.support.v4.media;

import android.os.Handler;

import app.events.ForwardRunnable;
import app.events.ResetRunnable;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Kind 1: probes one URL on its own thread (internoActivity.findFastestUrl) and posts the result
 * to the main thread: ForwardRunnable with the HTTP code when the URL answers, ResetRunnable when
 * it does not. f is the callback (androidx.media3.common.b) both hand the result to.
 */
public final class h_2 implements Runnable {
    public static final int TIMEOUT_MS = 5000;

    public final String url;
    public final Handler handler;
    public final Object f;
    public final int kind;
    public final int attempt;

    public h_2(String url, Handler handler, Object callback, int kind, int attempt) {
        this.url = url;
        this.handler = handler;
        this.f = callback;
        this.kind = kind;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        // Starts as null so the finally block can tell whether a connection was ever opened.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connect and read timeouts apply separately, so a slow URL can take up to about
            // 10 s before the reset is posted.
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Any 2xx or 3xx code counts as an answer. For example, 302 is forwarded while 404 or
            // 500 is posted as a reset.
            if (code >= 200 && code < 400) {
                handler.post(new ForwardRunnable(this, code));
            } else {
                handler.post(new ResetRunnable(this));
            }
        } catch (IOException | RuntimeException e) {
            handler.post(new ResetRunnable(this));
        } finally {
            if (connection != null) {
                // Runs on every path, including after an exception.
                connection.disconnect();
            }
        }
    }
}
