/*
 * Runnable that, when run, calls MainActivity.arrangeOpponentLayouts with 1500, so that layout
 * step can be scheduled as a task.
 */
package com.welritia.solitairemarathon;

class TournamentStartTask implements Runnable {
    final MainActivity activity;

    TournamentStartTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.arrangeOpponentLayouts(1500);
    }
}
