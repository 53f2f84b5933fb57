/*
 * Handler callback that finishes Activity_WinnerScreen and clears the static
 * Activity_WinnerScreen.secondaryHandler for any message, whatever its code.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class WinnerScreenHandler implements Handler.Callback {
    final Activity_WinnerScreen activity;

    WinnerScreenHandler(Activity_WinnerScreen activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        this.activity.finish();
        Activity_WinnerScreen.secondaryHandler = null;
        // Returning false lets the Handler's own handleMessage still run.
        return false;
    }
}
