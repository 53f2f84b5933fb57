package com.welritia.solitairemarathon;

import android.os.SystemClock;
import android.view.View;

// Click listener for tour image views; debounces and opens a tour.
class WorldTourImageClickListener implements View.OnClickListener {
    final Activity_WorldTour worldTour;

    WorldTourImageClickListener(Activity_WorldTour parent) {
        this.worldTour = parent;
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks within 2000 ms of the last accepted one; the time is recorded before the
        // lookup.
        if (SystemClock.elapsedRealtime() - this.worldTour.lastClickTime > 2000) {
            this.worldTour.lastClickTime = SystemClock.elapsedRealtime();
            for (int i = 0; i < this.worldTour.imageViews.length; i++) {
                if (view == this.worldTour.imageViews[i]) {
                    // Image index i maps to tourList entry i and tour number i + 1.
                    this.worldTour.selectedTour = this.worldTour.tourList.get(i);
                    this.worldTour.openTour(Activity_WorldTour.worldTourId, i + 1);
                }
            }
        }
    }
}
