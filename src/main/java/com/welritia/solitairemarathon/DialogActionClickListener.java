/*
 * Click handler that starts the dashboard's Facebook login and then dismisses the dialog it was
 * built with.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.view.View;

class DialogActionClickListener implements View.OnClickListener {
    final Dashboard_Activity activity;
    final Dialog dialog;

    DialogActionClickListener(Dashboard_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Login starts before the dismiss, so the login flow is already under way when the dialog
        // closes.
        activity.facebookLogin();
        dialog.dismiss();
    }
}
