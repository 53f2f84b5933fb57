/*
 * Handler callback that returns false for every message, so the Handler's own handleMessage still
 * processes each one.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler implements Handler.Callback{

    final MainActivity mainActivity;

    EmptyMessageHandler(MainActivity m){
        mainActivity = m;
    }

    public boolean handleMessage(Message msg) {
        return false;
    }
}
