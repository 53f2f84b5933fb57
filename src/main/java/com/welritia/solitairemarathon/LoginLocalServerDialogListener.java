/*
 * When the dialog's button is pressed, this cancels the dialog and then connects the socket to a
 * fixed local network address after passing it through AdManager.address.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

// Dialog OnClickListener: connects the socket to the local server.
class LoginLocalServerDialogListener implements DialogInterface.OnClickListener {
    final Login_Activity loginActivity;

    LoginLocalServerDialogListener(Login_Activity parent) {
        this.loginActivity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        ServerConnector.connectSocket(AdManager.address("http://192.168.0.55:3016/"));
    }
}
