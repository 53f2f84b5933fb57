/*
 * Dialog button listener for Activity_getmagic whose click does nothing, so the button only closes
 * the dialog, as the framework does by default.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final Activity_getmagic activity;

    NoOpDialogClickListener(Activity_getmagic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
