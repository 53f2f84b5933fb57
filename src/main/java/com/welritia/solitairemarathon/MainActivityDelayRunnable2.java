/*
 * When run, waits ten seconds on the current thread's Looper and then runs
 * CheckEventWinnerRunnable, which is given this runnable.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

class MainActivityDelayRunnable2 implements Runnable {
    final MainActivity activity;

    MainActivityDelayRunnable2(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        new Handler().postDelayed(new CheckEventWinnerRunnable(this), 10000);
    }
}
