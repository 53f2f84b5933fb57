/*
 * Dismisses the team dialog only when the clicked view is that dialog's okButton; clicks on any
 * other view are ignored.
 */
package com.welritia.solitairemarathon;

import android.view.View;

import app.media.AlertDialog2;

class TeamDialogClickListener2 implements View.OnClickListener{

	final Activity_Team activity;
	final AlertDialog2 dialog;

	TeamDialogClickListener2(Activity_Team team, AlertDialog2 dialog) {
		this.activity = team;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference, so only that exact button instance matches.
		if(v == dialog.okButton) {
			dialog.dismiss();
		}
	}
}
