/*
 * On message code 10550 for the dashboard, clears the pending magic request flag, plays the magic
 * animation and shows hand 0. It then sets coinPending from the payload text; failures are logged.
 * sessionActive is cleared whether or not those steps fail.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;
import app.media.Logger;

class MagicMessageHandler implements Handler.Callback {
    final Dashboard_Activity activity;

    MagicMessageHandler(Dashboard_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 10550) {
            try {
                SPreferenceManager.magicRequestPending = false;
                this.activity.animateMagic(true);

                this.activity.showHand(0);
                // parseBoolean gives true only for "true", ignoring case. A null obj throws here
                // and is logged.
                this.activity.coinPending = Boolean.parseBoolean(message.obj.toString());
            } catch (Exception e) {
                Logger.debug("Dashboard_Activity", "magicHandler == EXP == " + e);
                e.printStackTrace();
            }
            SPreferenceManager.sessionActive = false;
        }
        return false;
    }
}
