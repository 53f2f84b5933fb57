/*
 * Handler callback that finishes Activity_TeamHelp on any message, whatever its code, and clears
 * the activity's static handler field.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class TeamHelpHandlerCallback implements Handler.Callback {
   final Activity_TeamHelp activity;

   TeamHelpHandlerCallback(Activity_TeamHelp activity) {
      this.activity = activity;
   }

   public boolean handleMessage(Message message) {
      this.activity.finish();
      Activity_TeamHelp.handler = null;
      return false;
   }
}
