/*
 * When run, it schedules a ResetFlagTask2 1500 ms later on a Handler tied to the calling thread's
 * Looper.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;

class DelayedStartRunnable implements Runnable {
    final BoardPositions board;

    DelayedStartRunnable(BoardPositions board) {
        this.board = board;
    }

    @Override
    public void run() {
        // new Handler() needs a Looper on the current thread and throws without one.
        new Handler().postDelayed(new ResetFlagTask2(this), 1500);
    }
}
