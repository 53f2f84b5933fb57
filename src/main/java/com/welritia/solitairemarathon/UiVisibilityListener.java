/*
 * Keeps a view in immersive sticky mode by re-applying the hide flags whenever the system reports
 * that the status bar has come back.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {

    final US_Tour tour;
    final View view;

    UiVisibilityListener(US_Tour us_Tour, View view) {
        this.tour = us_Tour;
        this.view = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Acts only when the fullscreen bit is clear, for example visibility 0 after a swipe; when
        // the bit is set nothing is done, so the re-apply does not repeat.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
