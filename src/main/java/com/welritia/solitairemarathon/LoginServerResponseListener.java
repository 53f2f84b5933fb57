/*
 * Hands a string network response to the login screen as a message with what 75 on
 * Login_Activity.serverHandler. If that handler is null, the response is dropped. Errors are only
 * printed, so a failed request never produces a message.
 */
package com.welritia.solitairemarathon;

import android.os.Message;
import app.media.Logger;

// Listener for string responses — copies response into the handler.
class LoginServerResponseListener implements com.androidnetworking.interfaces.StringRequestListener {
    final Login_Activity loginActivity;

    LoginServerResponseListener(Login_Activity parent) {
        this.loginActivity = parent;
    }

    @Override
    public void onError(com.androidnetworking.error.ANError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("Login_Activity", "Response >> " + response);
        if (Login_Activity.serverHandler == null) {
            return;
        }
        Message msg = new Message();
        msg.obj = response;
        msg.what = 75;
        Login_Activity.serverHandler.sendMessage(msg);
    }
}
