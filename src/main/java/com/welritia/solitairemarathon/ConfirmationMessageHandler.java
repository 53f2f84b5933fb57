/*
 * Routes messages for the confirmation-playing activity. Code 62 only closes the activity. Codes
 * 15 and 28 are first copied, with the same code and payload, into a new Message for
 * MainActivity's static handler, and then the activity closes.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class ConfirmationMessageHandler implements Handler.Callback {
    final Activity_conformation_playing activity;

    ConfirmationMessageHandler(Activity_conformation_playing activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 62) {
            this.activity.finish();
        }
        if (msg.what == 15) {
            // A fresh Message is built because msg is still in use while it is being dispatched,
            // and Android refuses to send a Message that is in use.
            Message message = new Message();
            message.what = 15;
            message.obj = msg.obj;
            MainActivity.handler.sendMessage(message);
            this.activity.finish();
        }
        if (msg.what == 28) {
            Message message = new Message();
            message.what = 28;
            message.obj = msg.obj;
            MainActivity.handler.sendMessage(message);
            this.activity.finish();
        }
        // Returning false lets the owning Handler's own handleMessage run after this callback.
        return false;
    }
}
