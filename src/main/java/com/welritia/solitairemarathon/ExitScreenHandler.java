/*
 * Finishes Activity_firstExit on any message and clears its static handler field, so later callers
 * find it null; returning false lets the Handler's own handleMessage run too.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class ExitScreenHandler implements Handler.Callback{
    final Activity_firstExit exitActivity;

    ExitScreenHandler(Activity_firstExit activity_firstExit){
        exitActivity = activity_firstExit;
    }

    public boolean handleMessage(Message msg) {

        exitActivity.finish();
        Activity_firstExit.handler = null;

        return false;
    }
}
