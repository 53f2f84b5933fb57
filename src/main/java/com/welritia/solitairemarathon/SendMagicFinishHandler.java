/*
 * On any message, it closes Activity_SendMagic and clears its static messageHandler, so later
 * senders find no handler. Returning false lets the Handler run its own handling as well.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class SendMagicFinishHandler implements Handler.Callback {
   final Activity_SendMagic activity;

   SendMagicFinishHandler(Activity_SendMagic activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(Message message) {
      this.activity.finish();
      Activity_SendMagic.messageHandler = null;
      return false;
   }
}
