/*
 * Click listener that dismisses the dialog it was built with. The Login_Activity it also holds
 * plays no part in the click.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final Login_Activity activity;
    final Dialog dialog;

    DismissDialogClickListener(Login_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
