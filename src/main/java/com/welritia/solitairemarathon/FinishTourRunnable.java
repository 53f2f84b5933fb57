package com.welritia.solitairemarathon;

/**
 * Signals the tour data handler with message 0, if one exists, then closes the cooldown screen.
 */
class FinishTourRunnable implements Runnable {
    final CooldownHandlerCallback activity;

    FinishTourRunnable(CooldownHandlerCallback us_Tour) {
        this.activity = us_Tour;
    }

    @Override
    public void run() {
        // The static handler may be null when no tour screen is listening.
        if (US_Tour.dataHandler != null) {
            US_Tour.dataHandler.sendEmptyMessage(0);
        }
        this.activity.activity.finish();
    }
}
