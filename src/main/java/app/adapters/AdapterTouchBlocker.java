/*
 * Consumes every touch by returning true; QuestsAdapter attaches it to each quest SeekBar so users
 * cannot drag the progress.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

class AdapterTouchBlocker implements View.OnTouchListener {
    final QuestsAdapter adapter;

    AdapterTouchBlocker(QuestsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
