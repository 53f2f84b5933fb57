/*
 * Dialog button listener whose click does nothing. Pressing the button only closes the dialog as
 * AlertDialog buttons do by default.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    final GetMagicHandler host;

    NoOpDialogClickListener2(GetMagicHandler host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
