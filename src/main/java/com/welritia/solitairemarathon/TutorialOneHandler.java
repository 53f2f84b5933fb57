/*
 * Any message sent to this callback closes TutorialOne and clears its static handler field; it
 * returns false for every message.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class TutorialOneHandler implements Handler.Callback {
    final TutorialOne activity;

    TutorialOneHandler(TutorialOne activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.finish();
        TutorialOne.handler = null;
        return false;
    }
};
