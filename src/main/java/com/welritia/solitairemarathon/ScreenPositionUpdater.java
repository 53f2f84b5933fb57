package com.welritia.solitairemarathon;

/**
 * Handles screen position updates for frame containers.
 */
class ScreenPositionUpdater implements Runnable {
    
    /**
     * Runnable that stores the on-screen x of frame container 1 as card width 1.
     */
    final MainActivity activity;
    final int[] location;
    
    /**
     * The location array is reused as the output buffer, so it needs at least two elements.
     */
    ScreenPositionUpdater(MainActivity activity, int[] location) {
        this.activity = activity;
        this.location = location;
    }
    
    @Override
    public void run() {
        // Get the screen position of frame container
        activity.frameContainers[1].getLocationOnScreen(location);
        
        // Store the x position
        activity.cardWidths[1] = location[0];
    }
}
