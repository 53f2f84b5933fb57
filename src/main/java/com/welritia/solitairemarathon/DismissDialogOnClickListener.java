/*
 * Click listener for an AlertDialog2 shown from Activity_Profile that dismisses the dialog only
 * when the clicked view is its okButton; clicks on any other view are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import app.media.AlertDialog2;

class DismissDialogOnClickListener implements View.OnClickListener {
    final Activity_Profile profile;
    final AlertDialog2 dialog;

    DismissDialogOnClickListener(Activity_Profile profile, AlertDialog2 alertDialog2) {
        this.profile = profile;
        this.dialog = alertDialog2;
    }

    public void onClick(View v) {
        if (v == this.dialog.okButton) {
            this.dialog.dismiss();
        }
    }
}
