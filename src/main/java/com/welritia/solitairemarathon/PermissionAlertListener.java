package com.welritia.solitairemarathon;

import android.view.View;

import app.media.AlertDialog2;

/**
 * Dismisses the permission alert of the avatar screen only when its OK button is the clicked view.
 */
class PermissionAlertListener implements View.OnClickListener {
    final ChangeAvatar activity;
    final AlertDialog2 dialog;

    PermissionAlertListener(ChangeAvatar activity, AlertDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == this.dialog.okButton) {
            this.dialog.dismiss();
        }
    }
}
