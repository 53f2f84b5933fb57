/*
 * When the animation ends, puts the white_dots image back on the dashboard's active toggle
 * background and then has the dashboard update its toggle backgrounds; start and repeat events do
 * nothing.
 */
package com.welritia.solitairemarathon;

import android.view.animation.Animation;

class DashboardAnimationListener4 implements Animation.AnimationListener {

  final Dashboard_Activity dashboard;

  DashboardAnimationListener4(Dashboard_Activity dashboard) {
	  this.dashboard = dashboard;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
      this.dashboard.activeToggleBackground.setImageResource(R.drawable.white_dots);
      this.dashboard.updateToggleBackgrounds();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
