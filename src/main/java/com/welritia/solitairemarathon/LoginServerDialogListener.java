package com.welritia.solitairemarathon;

import android.content.DialogInterface;

// Dialog OnClickListener: switches to the remote server and fetches the server list.
class LoginServerDialogListener implements DialogInterface.OnClickListener {
    final Login_Activity loginActivity;

    LoginServerDialogListener(Login_Activity parent) {
        this.loginActivity = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog before connecting; the socket address is fixed, not read from
        // configuration.
        dialog.cancel();
        // Does nothing when AppConfig.isVisible() is false, but the dialog is already cancelled by
        // then.
        if (!AppConfig.isVisible()) {
            return;
        }
        // Overwrites the global serverUrl, so every later request built from it targets this host.
        AppConfig.serverUrl = "https://game-server.example:3012/";
        String chooseUrl = AppConfig.serverUrl + AppConfig.chooseServerAction;
        this.loginActivity.fetchServerList(chooseUrl);
    }
}
