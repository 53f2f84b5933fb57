/*
 * Touch listener for QuestsAdapter2 that returns true for every event, consuming it before the
 * view's own touch handling.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener{
    final QuestsAdapter2 adapter;

    TouchBlocker(QuestsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
