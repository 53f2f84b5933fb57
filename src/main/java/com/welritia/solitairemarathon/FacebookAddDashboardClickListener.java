/*
 * Dialog click handler that, for action 2 or 4, opens Dashboard_Activity with GameSession.nickname
 * as DATA and a TYPE of "f" or "g". It then clears Login_Activity's static handler, dismisses any
 * showing progress dialog and finishes the activity. Other actions only dismiss the dialog.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

class FacebookAddDashboardClickListener implements View.OnClickListener {
   final Activity_FacebookAdd activity;
   final int action;
   final Dialog dialog;

   FacebookAddDashboardClickListener(Activity_FacebookAdd activity, int action, Dialog dialog) {
      this.activity = activity;
      this.action = action;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      if(this.action == 2) {
         // The parsed _id is discarded: a nickname that is not JSON with data._id only prints a
         // stack trace, and navigation goes on either way.
         try {
            (new JSONObject(GameSession.nickname)).getJSONObject("data").getString("_id");
         } catch (Exception e) {
            e.printStackTrace();
         }

         Intent intent = new Intent(this.activity, Dashboard_Activity.class);
         intent.setFlags(67108864);
         intent.putExtra("DATA", GameSession.nickname);
         intent.putExtra("TYPE", "f");
         this.activity.startActivity(intent);
         this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
         Login_Activity.handler = null;
         if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
         }

         this.activity.finish();
      }

      if(this.action == 4) {
         Intent intent = new Intent(this.activity, Dashboard_Activity.class);
         intent.setFlags(67108864);
         intent.putExtra("DATA", GameSession.nickname);
         intent.putExtra("TYPE", "g");
         this.activity.startActivity(intent);
         this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
         Login_Activity.handler = null;
         if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
         }

         this.activity.finish();
      }

      // Runs for every action, including after the activity has been finished.
      this.dialog.dismiss();
   }
}
