/*
 * Handler callback for Activity_TeamInfo: code 2030 shows its progress and 2031 dismisses the
 * progress dialog if it is showing, while other codes do nothing. Any exception is logged and
 * printed, and false is returned in every case.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;
import app.media.Logger;

class TeamInfoHandlerCallback implements Handler.Callback {
   final Activity_TeamInfo activity;

   TeamInfoHandlerCallback(Activity_TeamInfo activity) {
      this.activity = activity;
   }

   public boolean handleMessage(Message message) {
      try {
         if(message.what == 2030) {
            this.activity.showProgress();
         } else if(message.what == 2031 && this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
         }
      } catch (Exception e) {
         StringBuilder text = new StringBuilder();
         Logger.debug("Activity_TeamInfo", text.append("listenData == EXP == ").append(e).toString());
         e.printStackTrace();
      }

      return false;
   }
}
