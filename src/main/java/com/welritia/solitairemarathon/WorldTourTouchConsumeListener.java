package com.welritia.solitairemarathon;

import android.view.MotionEvent;
import android.view.View;

class WorldTourTouchConsumeListener implements View.OnTouchListener {

    private final Activity_WorldTour worldTour;

    WorldTourTouchConsumeListener(Activity_WorldTour activity) {
        worldTour = activity;
    }

    // Consumes all touch events so interactions below this layer don't fire
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
