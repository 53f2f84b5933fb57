/*
 * Timer task that counts up a TextView on Activity_WinnerScreen. Each run posts a
 * CountUpdateRunnable to the static defaultHandler, which shows count, increments it and stops the
 * timer at limit.
 */
package com.welritia.solitairemarathon;

import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class WinnerCountTask extends TimerTask {
    final Activity_WinnerScreen screen;
    final Timer timer;
    final TextView view;
    final int limit;

    WinnerCountTask(Activity_WinnerScreen activity, int limit, final Timer timer, TextView valueView) {
        this.screen = activity;
        this.limit = limit;
        this.timer = timer;
        this.view = valueView;
    }

    /**
     * Starts at 0 and is advanced by CountUpdateRunnable on the handler's thread, not by this
     * timer thread.
     */
    int count = 0;

    @Override
    public void run() {
        Activity_WinnerScreen.defaultHandler.post(new CountUpdateRunnable(this));
    }
}
