package com.welritia.solitairemarathon;

// Posted to start the world tour's star animation.
class WorldTourStartTimerRunnable implements Runnable {
    final Activity_WorldTour worldTour;

    WorldTourStartTimerRunnable(Activity_WorldTour parent) {
        this.worldTour = parent;
    }

    @Override
    public void run() {
        // Starts starAnimation.
        this.worldTour.starAnimation.start();
    }
}
