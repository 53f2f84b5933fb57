package com.welritia.solitairemarathon;

import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of the play button, whose width is zero before, then starts the
 * pointing hand swinging across that width.
 */
class PlayButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Dashboard_Activity activity;

    PlayButtonLayoutListener(Dashboard_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.playNowButton.getWidth();
        if (width > 0) {
            // Removed only once the width is non-zero, so the hand starts only once.
            activity.playNowButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Example: a 200 px wide button gives 50 as the second argument.
            activity.startHandAnimation(0, width / 4);
        }
    }
}
