/*
 * Touch listener for the world tour screen that returns false for every event, so the view's own
 * onTouchEvent still receives and handles each touch.
 */
package com.welritia.solitairemarathon;

import android.view.MotionEvent;
import android.view.View;

class WorldTourTouchPassListener implements View.OnTouchListener {

    private final Activity_WorldTour worldTour;

    WorldTourTouchPassListener(Activity_WorldTour activity) {
        worldTour = activity;
    }

    // Does not consume touch events
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
