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
        if (SystemClock.elapsedRealtime() - this.worldTour.timestamp > 2000) {
            this.worldTour.timestamp = SystemClock.elapsedRealtime();
            for (int i = 0; i < this.worldTour.cityTiles.length; i++) {
                if (view == this.worldTour.cityTiles[i]) {
                    // Image index i maps to cities entry i and city number i + 1.
                    this.worldTour.currentCity = this.worldTour.cities.get(i);
                    this.worldTour.sendTourProgress(Activity_WorldTour.wtCountry, i + 1);
                }
            }
        }
    }
}
