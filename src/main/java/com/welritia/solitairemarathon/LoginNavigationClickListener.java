/*
 * Handles dialog buttons that move from Login_Activity to Dashboard_Activity. Action 2 opens the
 * dashboard with TYPE "f" and action 4 with TYPE "g". Both pass GameSession.nickname as DATA and
 * the config when present, clear the static handler and configData, and finish. Every click
 * dismisses the dialog, including codes that match neither branch.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class LoginNavigationClickListener implements View.OnClickListener {
    private final int action;
    private final Login_Activity loginActivity;
    private final Dialog dialog;

    LoginNavigationClickListener(Login_Activity activity, int action, Dialog dialog) {
        this.loginActivity = activity;
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent dashboardIntent;
        if (this.action == 2) {
            // pendingRedirect is cleared only if GameSession.nickname parses as JSON with a
            // data._id value; any parse failure leaves it set and is printed.
            if (this.loginActivity.pendingRedirect) {
                try {
                    new JSONObject(GameSession.nickname).getJSONObject("data").getString("_id");
                    this.loginActivity.pendingRedirect = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dashboardIntent =
                    new Intent(this.loginActivity, Dashboard_Activity.class);
            // If a Dashboard_Activity is already in the task, the activities above it are closed
            // instead of being stacked over.
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (this.loginActivity.progressDialog != null && this.loginActivity.progressDialog.isShowing()) {
                this.loginActivity.progressDialog.dismiss();
            }
            if (this.loginActivity.configData != null) {
                // configData is sent in its toString() form, so the receiver gets text, not an
                // object.
                dashboardIntent.putExtra("config", this.loginActivity.configData.toString());
            }
            dashboardIntent.putExtra("DATA", GameSession.nickname);
            dashboardIntent.putExtra("TYPE", "f");
            this.loginActivity.startActivity(dashboardIntent);
            // Passes the two resource ids as the enter and exit animations.
            this.loginActivity.overridePendingTransition(17432576, 17432577);
            // The static handler is set to null so it no longer points at this finishing activity.
            Login_Activity.handler = null;
            this.loginActivity.configData = null;
            this.loginActivity.finish();
        }
        if (this.action == 4) {
            dashboardIntent =
                    new Intent(this.loginActivity, Dashboard_Activity.class);
            dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (this.loginActivity.configData != null) {
                dashboardIntent.putExtra("config", this.loginActivity.configData.toString());
            }
            dashboardIntent.putExtra("DATA", GameSession.nickname);
            dashboardIntent.putExtra("TYPE", "g");
            this.loginActivity.startActivity(dashboardIntent);
            this.loginActivity.overridePendingTransition(17432576, 17432577);
            Login_Activity.handler = null;
            if (this.loginActivity.progressDialog != null && this.loginActivity.progressDialog.isShowing()) {
                this.loginActivity.progressDialog.dismiss();
            }
            this.loginActivity.configData = null;
            this.loginActivity.finish();
        }
        this.dialog.dismiss();
    }
}
