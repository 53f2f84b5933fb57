/*
 * Starts a ResetFlagTimer of 800 ms with 200 ms ticks, which clears GameSession's blocked flag
 * when it finishes.
 */
package com.welritia.solitairemarathon;

class CountdownStarter2 implements Runnable {
    private final BoardPositions owner;

    CountdownStarter2(BoardPositions boardRef) {
        this.owner = boardRef;
    }

    @Override
    public void run() {
        ResetFlagTimer resetTimer = new ResetFlagTimer(this, 800, 200);
        resetTimer.start();
    }
}
