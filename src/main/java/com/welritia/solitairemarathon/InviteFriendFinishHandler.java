/*
 * Closes the invitable friend list activity when any message arrives. It first nulls the class's
 * three static handlers (init, load and finish) and then calls finish, so code that checks those
 * fields sees null from then on. Returning false lets the Handler's default handling run as well.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;
import app.media.Logger;

// Handler that tears down the invitable friend list activity
class InviteFriendFinishHandler implements Handler.Callback {

    private final Activity_inviatable_frd_list inviteFriendList;

    InviteFriendFinishHandler(Activity_inviatable_frd_list activity) {
        inviteFriendList = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger.debug("Activity_inviatable_frd_list", "finishHandler_ received message");
        Activity_inviatable_frd_list.initHandler = null;
        Activity_inviatable_frd_list.loadHandler = null;
        Activity_inviatable_frd_list.finishHandler = null;
        inviteFriendList.finish();
        return false;
    }
}
