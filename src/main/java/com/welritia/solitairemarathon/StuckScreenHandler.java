/*
 * Opens Activity_stuck from MainActivity when a message with code 63 arrives; other codes are
 * ignored, and returning false lets the Handler handle every message as well.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class StuckScreenHandler implements Handler.Callback{

    final MainActivity mainActivity;

    StuckScreenHandler(MainActivity m){
        mainActivity = m;
    }

    public boolean handleMessage(Message msg) {

        if(msg.what == 63){
            mainActivity.startActivity(new Intent(mainActivity, Activity_stuck.class));
        }
        return false;
    }
}
