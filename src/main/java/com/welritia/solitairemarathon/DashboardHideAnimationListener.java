/*
 * Hides the dashboard's settings layout and its scroll view once the hide animation finishes, so
 * both stay on screen while it plays. Start and repeat events are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

// Animation listener: hides settingsLayout and settingsScroll when hide animation ends.
class DashboardHideAnimationListener implements Animation.AnimationListener {
    final Dashboard_Activity dashboardActivity;

    DashboardHideAnimationListener(Dashboard_Activity parent) {
        this.dashboardActivity = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so both views also stop taking layout space.
        this.dashboardActivity.settingsLayout.setVisibility(View.GONE);
        this.dashboardActivity.settingsScroll.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
