/*
 * Handles messages for Activity_FreeMagicWand by their what code. Code 4 closes the progress
 * dialog and replaces this screen with Activity_getmagic, carrying the payload as DATA. Code 72
 * finishes the screen and clears its static handler. Every other code, after 36 has also opened
 * Activity_login_Odher, is forwarded to Dashboard_Activity.messageHandler, and code 6 then
 * finishes the screen.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class FreeMagicWandHandler implements Handler.Callback {
    final Activity_FreeMagicWand activity;

    FreeMagicWandHandler(Activity_FreeMagicWand activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            Intent intent = new Intent(this.activity.getApplicationContext(), Activity_getmagic.class);
            intent.putExtra("DATA", msg.obj.toString());
            this.activity.startActivity(intent);
            this.activity.finish();
            // Returning here keeps code 4 from reaching the dashboard forwarding below.
            return false;
        } else if (msg.what == 72) {
            this.activity.finish();
            Activity_FreeMagicWand.handler = null;
            return false;
        } else if (msg.what == 36 && msg.obj.toString() != null) {
            Intent intent = new Intent(this.activity, Activity_login_Odher.class);
            intent.putExtra("DATA", msg.obj.toString());
            this.activity.startActivity(intent);
        }
        // A fresh Message is built because the incoming one belongs to the current dispatch and
        // cannot be sent again.
        Message newMsg = new Message();
        newMsg.what = msg.what;
        newMsg.obj = msg.obj;
        // Dashboard_Activity.messageHandler must be set at this point.
        Dashboard_Activity.messageHandler.sendMessage(newMsg);
        if (msg.what == 6) {
            this.activity.finish();
        }
        return false;
    }
}
