/*
 * Timer task that, on each run, moves work onto the UI thread by posting a MaintenanceScreenTick
 * built from itself, so the tick can reach screen and message.
 */
package com.welritia.solitairemarathon;

import java.util.TimerTask;

class MaintenanceTimerTask2 extends TimerTask {
    final MaintenanceScreen screen;

    final String message;
    MaintenanceTimerTask2(MaintenanceScreen maintenanceScreen, String msg) {
        screen = maintenanceScreen;
        message = msg;
    }

    public void run() {
        screen.runOnUiThread(new MaintenanceScreenTick(this));
    }
}
