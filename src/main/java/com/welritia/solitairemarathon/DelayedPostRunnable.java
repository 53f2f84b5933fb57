/*
 * When run, waits 200 ms and then passes its JSON payload to DelayedJsonPoster for sending; the
 * no-argument Handler needs a Looper on the calling thread.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

import org.json.JSONObject;

final class DelayedPostRunnable implements Runnable {
    final JSONObject payload;
    DelayedPostRunnable(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new DelayedJsonPoster(this), 200);
    }
}
