/*
 * Removes the dashboard's language layout from view when its animation ends. Setting GONE only at
 * the end keeps the layout visible for the whole run. Start and repeat events do nothing.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

// Animation listener: hides languageLayout when secondary animation ends.
class DashboardSecondaryAnimationListener implements Animation.AnimationListener {
    final Dashboard_Activity dashboardActivity;

    DashboardSecondaryAnimationListener(Dashboard_Activity parent) {
        this.dashboardActivity = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.dashboardActivity.languageLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
