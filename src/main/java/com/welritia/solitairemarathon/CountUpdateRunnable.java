/*
 * Runs one tick of WinnerCountTask's count-up on its view.
 */
package com.welritia.solitairemarathon;

class CountUpdateRunnable implements Runnable {
    private final WinnerCountTask task;

    CountUpdateRunnable(WinnerCountTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Example with limit 3: the ticks show 0, 1 and 2, and the fourth tick shows 3 and cancels
        // the timer.
        if (this.task.count >= this.task.limit) {
            if (this.task.timer != null) {
                this.task.view.setText(Integer.toString(this.task.limit));
                this.task.timer.cancel();
            }
            return;
        }
        this.task.view.setText(Integer.toString(this.task.count));
        this.task.count++;
    }
}
