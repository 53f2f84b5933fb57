/*
 * Moves focus to the activity's noteInput field whenever the dialog button this listener is
 * attached to is clicked.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class EditNameFocusListener implements DialogInterface.OnClickListener {
  final Activity_editName activity;
  
  EditNameFocusListener(Activity_editName paramActivity_editName) {
    this.activity = paramActivity_editName;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int index) {
    this.activity.noteInput.requestFocus();
  }
}
