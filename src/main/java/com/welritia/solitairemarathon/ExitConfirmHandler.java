/*
 * Handler callback for the confirmation screen: on what 72 it clears the static AreYouSure.handler
 * and finishes the activity, and it ignores other codes.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class ExitConfirmHandler implements Handler.Callback {
    final AreYouSure activity;

    ExitConfirmHandler(AreYouSure areYouSure) {
        this.activity = areYouSure;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 72) {
            AreYouSure.handler = null;
            this.activity.finish();
        }
        return false;
    }
}
