/*
 * Handles a dialog button in Activity_FacebookAdd, with the work chosen by the action code fixed
 * at construction. Action 1 opens Login_Activity with a fade and finishes. Actions 2 through 5
 * clear stored preferences, send a logout request over the socket, re-enable reconnection, clear
 * the VIP flag and disconnect; only 2 and 3 also log out of Facebook. After these four the
 * activity finishes and openMarketPage is called. Every path dismisses the dialog.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

class FacebookAddClickListener implements View.OnClickListener {
   final Activity_FacebookAdd activity;
   final int action;
   final Dialog dialog;

   FacebookAddClickListener(Activity_FacebookAdd activity, int action, Dialog dialog) {
      this.activity = activity;
      this.action = action;
      this.dialog = dialog;
   }

   public void onClick(View view) {
      // Codes outside 1 to 5 do no work and only dismiss the dialog.
      int choice = this.action;
      if(choice == 1) {
         Intent intent = new Intent(this.activity, Login_Activity.class);
         this.activity.startActivity(intent);
         this.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
         this.activity.finish();
      } else {
         if(choice == 2) {
            // clear followed by commit writes the removal of every stored key synchronously,
            // before the logout request goes out.
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();
            LoginManager.getInstance().logOut();

            try {
               // The request sent under the "req" event looks like {"data":{},"en":"logout"}.
               JSONObject data = new JSONObject();
               JSONObject request = new JSONObject();
               request.put("data", data);
               request.put("en", "logout");
               ServerConnector.emitEvent("req", request);

               try {
                  // reconnectEnabled and isVip are set before disconnect, so they change even when
                  // disconnect throws and is only logged.
                  ServerConnector.reconnectEnabled = true;
                  GameSession.isVip = false;
                  ServerConnector.socket.disconnect();
               } catch (Exception e) {
                  StringBuilder message = new StringBuilder();
                  Logger.debug("Activity_FacebookAdd", message.append("EXP == ").append(e).toString());
               }
            } catch (JSONException e) {
               // A failure while building the request also skips the disconnect step, because that
               // step sits inside the same try.
               e.printStackTrace();
            }
         } else if(choice == 3) {
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();
            LoginManager.getInstance().logOut();

            try {
               JSONObject data = new JSONObject();
               JSONObject request = new JSONObject();
               request.put("data", data);
               request.put("en", "logout");
               ServerConnector.emitEvent("req", request);

               try {
                  ServerConnector.reconnectEnabled = true;
                  GameSession.isVip = false;
                  ServerConnector.socket.disconnect();
               } catch (Exception e) {
                  StringBuilder message = new StringBuilder();
                  Logger.debug("Activity_FacebookAdd", message.append("EXP == ").append(e).toString());
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else if(choice == 4) {
            // Unlike actions 2 and 3, actions 4 and 5 keep the Facebook session and clear only
            // local state and the server connection.
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();

            try {
               JSONObject data = new JSONObject();
               JSONObject request = new JSONObject();
               request.put("data", data);
               request.put("en", "logout");
               ServerConnector.emitEvent("req", request);

               try {
                  ServerConnector.reconnectEnabled = true;
                  GameSession.isVip = false;
                  ServerConnector.socket.disconnect();
               } catch (Exception e) {
                  StringBuilder message = new StringBuilder();
                  Logger.debug("Activity_FacebookAdd", message.append("EXP == ").append(e).toString());
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         } else {
            // Any code other than 5 that reaches this point dismisses and returns early, which
            // skips finish and the store page.
            if(choice != 5) {
               this.dialog.dismiss();
               return;
            }

            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();

            try {
               JSONObject data = new JSONObject();
               JSONObject request = new JSONObject();
               request.put("data", data);
               request.put("en", "logout");
               ServerConnector.emitEvent("req", request);

               try {
                  ServerConnector.reconnectEnabled = true;
                  GameSession.isVip = false;
                  ServerConnector.socket.disconnect();
               } catch (Exception e) {
                  StringBuilder message = new StringBuilder();
                  Logger.debug("Activity_FacebookAdd", message.append("EXP == ").append(e).toString());
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }

         // Only actions 2 to 5 reach this point; action 1 has already finished the activity in its
         // own branch.
         this.activity.finish();
         this.activity.openMarketPage("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
      }

      this.dialog.dismiss();
   }
}
