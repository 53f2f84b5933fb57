/*
 * Reads the on-screen position of frameContainers[2] into the shared array and stores its x
 * coordinate in cardWidths[2].
 */
package com.welritia.solitairemarathon;

class MagicBoxLocationRunnable implements Runnable {
    final int[] imageLocation;
    final MainActivity activity;

    MagicBoxLocationRunnable(MainActivity paramMainActivity, int[] paramArrayOfInt) {
        this.activity = paramMainActivity;
        this.imageLocation = paramArrayOfInt;
    }

    @Override
    public void run() {
        // getLocationOnScreen writes x at index 0 and y at index 1, so the array needs at least
        // two slots.
        this.activity.frameContainers[2].getLocationOnScreen(this.imageLocation);
        this.activity.cardWidths[2] = this.imageLocation[0];
    }
}
