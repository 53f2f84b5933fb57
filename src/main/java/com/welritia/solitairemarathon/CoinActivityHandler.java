/*
 * Closes the coin activity on any message: it clears both static handler references on
 * Activity_getcoin, finishes the activity and returns false.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class CoinActivityHandler implements Handler.Callback {

    final Activity_getcoin activity;

    CoinActivityHandler(Activity_getcoin activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        Activity_getcoin.uiHandler = null;
        Activity_getcoin.resumeHandler = null;
        activity.finish();
        return false;
    }
}
