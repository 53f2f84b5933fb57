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
        // Cancels the dialog before connecting; the address is the code's own unless
        // solitaire.server is set (AdManager.address).
        dialog.cancel();
        // Does nothing when AdManager.isVisible() is false, but the dialog is already cancelled by
        // then.
        if (!AdManager.isVisible()) {
            return;
        }
        // Overwrites the global serverUrl, so every later request built from it targets this host.
        AdManager.serverUrl = AdManager.address("https://game-server.example:3012/");
        String chooseUrl = AdManager.serverUrl + AdManager.chooseServerAction;
        this.loginActivity.fetchServerList(chooseUrl);
    }
}
