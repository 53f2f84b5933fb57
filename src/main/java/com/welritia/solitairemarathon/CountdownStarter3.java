/*
 * Runnable that, when run, starts a one-second ResetFlagCountDownTimer, which clears
 * GameSession.isBlocked once it finishes.
 */
package com.welritia.solitairemarathon;

class CountdownStarter3 implements Runnable {
    final BoardPositions host;

    CountdownStarter3(BoardPositions host) {
        this.host = host;
    }

    @Override
    public void run() {
        new ResetFlagCountDownTimer(this, 1000L, 1000L).start();
    }
}
