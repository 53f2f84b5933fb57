package com.welritia.solitairemarathon;

import android.view.View;
import app.media.AlertDialog2;

/**
 * Closes the profile dialog when its okButton is clicked. Clicks on any other view are ignored,
 * and the profile reference is stored but never read.
 */
class ProfileDialogClickListener implements View.OnClickListener {
  final Activity_Profile profile;
  
  final AlertDialog2 dialog;
  
  ProfileDialogClickListener(Activity_Profile paramActivity_Profile, AlertDialog2 paramProfileDialog) {
    this.profile = paramActivity_Profile;
    this.dialog = paramProfileDialog;
  }
  
  public void onClick(View paramView) {
    if (paramView == this.dialog.okButton)
      this.dialog.dismiss(); 
  }
}
