/*
 * Dialog button listener that, whatever button was pressed, moves input focus to the noteInput
 * field of Activity_editName.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class FocusNameOnClickListener implements DialogInterface.OnClickListener {
    final Activity_editName activity;

    FocusNameOnClickListener(Activity_editName activity_editName) {
        this.activity = activity_editName;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.noteInput.requestFocus();
    }
}
