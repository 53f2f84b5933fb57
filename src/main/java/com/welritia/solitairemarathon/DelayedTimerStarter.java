/*
 * Runnable that, when run, starts a ResetCountDownTimer of 500 ms total with a 600 ms interval.
 */
package com.welritia.solitairemarathon;

class DelayedTimerStarter implements Runnable {
    final BoardPositions host;

    DelayedTimerStarter(BoardPositions host) {
        this.host = host;
    }

    @Override
    public void run() {
        new ResetCountDownTimer(this, 500L, 600L).start();
    }
}
