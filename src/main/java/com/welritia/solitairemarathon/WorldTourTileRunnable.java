package com.welritia.solitairemarathon;

/**
 * Marks one city tile as done, animates the tile view and then notifies completion for the current
 * tour id.
 */
class WorldTourTileRunnable implements Runnable {
    final Activity_WorldTour activity;
    final int index;

    WorldTourTileRunnable(Activity_WorldTour activity, int index) {

        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // index must be inside tileViews or this throws.
        activity.tileViews[index].setBackgroundResource(R.drawable.icncityblue);
        activity.tileView.startAnimation(activity.animation);
        Activity_WorldTour.notifyTileCompleted(Activity_WorldTour.worldTourId);
    }
}
