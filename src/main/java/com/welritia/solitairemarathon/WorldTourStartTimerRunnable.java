package com.welritia.solitairemarathon;

// Posted to start the world tour's start timer.
class WorldTourStartTimerRunnable implements Runnable {
    final Activity_WorldTour worldTour;

    WorldTourStartTimerRunnable(Activity_WorldTour parent) {
        this.worldTour = parent;
    }

    @Override
    public void run() {
        // Starts startTimer; calling this while it is already running restarts it.
        this.worldTour.startTimer.start();
    }
}
