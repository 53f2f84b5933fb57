/*
 * Runnable that asks MainActivity to arrange the opponent layouts, passing 1500 as the argument.
 */
package com.welritia.solitairemarathon;

class WorldTourWinTask implements Runnable {
    private final MainActivity activity;

    WorldTourWinTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.arrangeOpponentLayouts(1500);
    }
}
