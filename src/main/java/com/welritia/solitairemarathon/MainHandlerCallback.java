/*
 * Handler callback for MainActivity that asks the board view to post a UI update for messages with
 * what 64, and always returns false so the Handler's own handling still runs.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class MainHandlerCallback implements Handler.Callback {
    final MainActivity activity;

    MainHandlerCallback(MainActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 64) {
            this.activity.boardView.postUiUpdate();
        }
        return false;
    }
}
