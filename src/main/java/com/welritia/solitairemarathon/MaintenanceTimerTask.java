/*
 * TimerTask for MaintenancePopup that, on each timer run, hands a MaintenanceTimerTick carrying
 * the popup, total, elapsed and prefix values to the popup's UI thread.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class MaintenanceTimerTask extends TimerTask {
    final String prefix;
    final MaintenancePopup popup;
    final Long elapsed;
    final Long total;

    MaintenanceTimerTask(MaintenancePopup popup, Long total, Long elapsed, String prefix) {
        this.popup = popup;
        this.total = total;
        this.elapsed = elapsed;
        this.prefix = prefix;
    }

    public void run() {
        this.popup.runOnUiThread(new MaintenanceTimerTick(this));
    }
}
