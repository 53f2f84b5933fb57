/*
 * Gives the city button at index the blue city background and starts the slide-out animation on
 * the city container. It then requests the US map for the current US_Tour.unlockCount.
 */
package com.welritia.solitairemarathon;

class TourBackgroundRunnable implements Runnable {
    final US_Tour tour;
    final int index;

    TourBackgroundRunnable(US_Tour usTour, int i) {
        this.tour = usTour;
        this.index = i;
    }

    @Override
    public void run() {
        this.tour.cityButtons[this.index].setBackgroundResource(R.drawable.icncityblue);
        this.tour.cityContainer.startAnimation(this.tour.slideOutAnim);
        US_Tour.requestUsMap(US_Tour.unlockCount);
    }
}
