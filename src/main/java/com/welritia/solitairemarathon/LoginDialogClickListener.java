/*
 * Click listener for a login-screen dialog. It closes the dialog, and only when
 * AdManager.isVisible() is true, it resets AdManager.serverUrl and asks the activity to fetch the
 * server list.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    final Login_Activity activity;

    LoginDialogClickListener(Login_Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if(AdManager.isVisible()) {
            AdManager.serverUrl = AdManager.address("https://backend.example/");
            // The request URL is the server base followed by AdManager.chooseServerAction.
            String URl = AdManager.serverUrl+AdManager.chooseServerAction;
            activity.fetchServerList(URl);
        }
    }
}
