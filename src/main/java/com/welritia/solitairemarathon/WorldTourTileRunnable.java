package com.welritia.solitairemarathon;

/**
 * Marks one city tile as done, slides the map out and then asks for the map of the current
 * country.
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
        // index must be inside cityTiles or this throws.
        activity.cityTiles[index].setBackgroundResource(R.drawable.icncityblue);
        activity.mapLayer.startAnimation(activity.centerToLeftAnim);
        Activity_WorldTour.requestMap(Activity_WorldTour.wtCountry);
    }
}
