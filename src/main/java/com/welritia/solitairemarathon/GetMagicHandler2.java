/*
 * For Activity_getmagic, any message closes the screen and clears the static activityHandler
 * reference. It returns false every time.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class GetMagicHandler2 implements Handler.Callback {
    final Activity_getmagic activity;

    GetMagicHandler2(Activity_getmagic activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.finish();
        Activity_getmagic.activityHandler = null;
        return false;
    }
}
