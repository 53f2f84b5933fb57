/*
 * Routes Activity_QuestsChallenge messages by what code. 268 parses the claim list on the UI
 * thread; 1125 shares a quest built from JSON fields; 36 opens the login activity with the
 * payload; 1888 shows the reconnect prompt; 1889 dismisses the shared progress dialog. Any other
 * code is ignored, and the method always returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import app.media.Logger;

class QuestsMessageHandler2 implements Handler.Callback {
   final Activity_QuestsChallenge activity;

   QuestsMessageHandler2(Activity_QuestsChallenge activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(Message message) {
      if(message.what == 268) {
         // runOnUiThread runs ClaimListParseTask immediately when already on the UI thread, and
         // queues it otherwise.
         this.activity.runOnUiThread(new ClaimListParseTask(this, message));
      } else if(message.what == 1125) {
         try {
            // Needs a "data" object with string fields "images", "title" and "description". A
            // missing key throws, and the share is skipped.
            JSONObject data = (new JSONObject(message.obj.toString())).getJSONObject("data");
            String images = data.getString("images");
            String title = data.getString("title");
            String description = data.getString("description");
            this.activity.shareQuest(images, AdManager.getAppUrl(), title, description);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if(message.what == 36) {
         if(message.obj.toString() != null) {
            Intent intent = new Intent(this.activity, Activity_login_Odher.class);
            // The raw payload text is passed to the login activity under the "DATA" extra.
            intent.putExtra("DATA", message.obj.toString());
            this.activity.startActivity(intent);
         }
      } else if(message.what == 1888) {
         this.activity.showReconnectDialog();
      } else {
         try {
            // The null and isShowing checks keep dismiss from being called on a dialog that is
            // absent or already closed.
            if(message.what == 1889 && Activity_QuestsChallenge.progressDialog != null && Activity_QuestsChallenge.progressDialog.isShowing()) {
               Activity_QuestsChallenge.progressDialog.dismiss();
            }
         } catch (Exception e) {
            Logger.debug("Activity_QuestsChallenge", "msg.what == 1889 == EXP == " + e);
            e.printStackTrace();
         }
      }

      return false;
   }
}
