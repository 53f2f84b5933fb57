/*
 * Any message, whatever its what, finishes the Activity_Team screen and clears its static
 * reconnectHandler.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class TeamHandler implements Handler.Callback {
    final Activity_Team activity;

    TeamHandler(Activity_Team paramActivity_Team) {
        this.activity = paramActivity_Team;
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        this.activity.finish();
        Activity_Team.reconnectHandler = null;
        return false;
    }
}
