/*
 * On a dialog button press, clears `MainActivity.handler`, resets `ConnectionState`, cancels the
 * auto-play timer if present, dismisses the dialog and finishes the owner's activity.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final DisconnectDialogTask owner;

    ExitDialogClickListener(DisconnectDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        MainActivity.handler = null;
        ConnectionState.reset();
        if (owner.activity.autoPlayTimer != null) owner.activity.autoPlayTimer.cancel();
        dialog1.dismiss();
        owner.activity.finish();

    }
}
