package com.welritia.solitairemarathon;

import android.view.View;

/**
 * The shared click handler for the profile dialog; only its OK button dismisses it.
 */
class ProfileDialogClickListener implements View.OnClickListener {
  final Activity_Profile profile;
  
  final AppLog.ProfileDialog dialog;
  
  ProfileDialogClickListener(Activity_Profile paramActivity_Profile, AppLog.ProfileDialog paramProfileDialog) {
    this.profile = paramActivity_Profile;
    this.dialog = paramProfileDialog;
  }
  
  public void onClick(View paramView) {
    if (paramView == this.dialog.okButton)
      this.dialog.dismiss(); 
  }
}
