package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the map once it has slid out; the next map slides it in again.
 */
class WorldTourAnimationListener implements Animation.AnimationListener {
    final Activity_WorldTour activity;

    WorldTourAnimationListener(Activity_WorldTour activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mapLayer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
