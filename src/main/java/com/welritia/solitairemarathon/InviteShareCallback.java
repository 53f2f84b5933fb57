package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

/**
 * Event handler of the invite screen while it is open. The screen only shares a link, so no
 * server event changes it; every message is left unhandled.
 */
class InviteShareCallback implements Handler.Callback {

    final InviteWithShare activity;

    InviteShareCallback(InviteWithShare activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage still run for every message.
        return false;
    }
}
