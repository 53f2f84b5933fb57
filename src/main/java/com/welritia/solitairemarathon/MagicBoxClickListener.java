/*
 * On click, sends empty message 5230 to Activity_MagicBox's handler. If that handler is null it
 * uses US_Tour.mainHandler instead, and if both are null the click does nothing.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.view.View;

class MagicBoxClickListener implements View.OnClickListener {
   final InviteHelpFragment owner;

   MagicBoxClickListener(InviteHelpFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      Handler handler = Activity_MagicBox.messageHandler;
      if(handler == null) {
         handler = US_Tour.mainHandler;
         if(handler == null) {
            return;
         }
      }

      handler.sendEmptyMessage(5230);
   }
}
