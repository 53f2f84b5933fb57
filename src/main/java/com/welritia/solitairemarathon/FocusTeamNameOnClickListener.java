/*
 * Dialog button listener that moves input focus to the noteInput field of Activity_editTeamName,
 * ignoring which button was pressed.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class FocusTeamNameOnClickListener implements DialogInterface.OnClickListener {
    final Activity_editTeamName activity;

    FocusTeamNameOnClickListener(Activity_editTeamName activity_editTeamName) {
        this.activity = activity_editTeamName;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.noteInput.requestFocus();
    }
}
