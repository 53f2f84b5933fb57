/*
 * Routes messages sent to the private chat screen by their what code. One code opens the
 * other-login screen with the payload. Three codes hand the message to runnables that run on the
 * chat's UI thread. Two codes show the reconnect state or dismiss it. Unknown codes are ignored,
 * and the callback always returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChatMessageHandler implements Handler.Callback {
    final Activity_PrivateChat chat;

    ChatMessageHandler(Activity_PrivateChat activity_PrivateChat) {
        this.chat = activity_PrivateChat;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 36:
                if (msg.obj.toString() != null) {
                    // The payload's string form travels as the DATA extra.
                    Intent intent3 = new Intent(this.chat, Activity_login_Odher.class);
                    intent3.putExtra("DATA", msg.obj.toString());
                    this.chat.startActivity(intent3);
                    break;
                }
                break;
            case 222:
                // Codes 222, 227 and 3652 each wrap the whole message in a different runnable, so
                // parsing happens on the UI thread.
                this.chat.runOnUiThread(new ParseListRunnable(this, msg));
                break;
            case 227:
                this.chat.runOnUiThread(new SingleItemRunnable(this, msg));
                break;
            case 1888:
                this.chat.showReconnecting();
                break;
            case 1889:
                // Dismisses only when a dialog exists and is showing, so a repeated 1889 does
                // nothing.
                if (this.chat.progressDialog != null && this.chat.progressDialog.isShowing()) {
                    this.chat.progressDialog.dismiss();
                    break;
                }
                break;
            case 3652:
                this.chat.runOnUiThread(new HistoryLoader(this, msg));
                break;
        }
        return false;
    }
}
