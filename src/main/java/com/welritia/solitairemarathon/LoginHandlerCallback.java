/*
 * Handles messages for Login_Activity. Code 36 opens Activity_login_Odher with the payload. Code
 * 5002 shows the preloader for FB or GUEST logins and the login form for any other login type.
 * Codes 1 and 2 store the payload as GameSession.nickname and open the dashboard.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.view.View;
import android.os.Handler;
import android.os.Message;
import app.media.Logger;

class LoginHandlerCallback implements Handler.Callback {
   final Login_Activity activity;

   LoginHandlerCallback(Login_Activity activity) {
      this.activity = activity;
   }

   public boolean handleMessage(Message message) {
      if(message.what == 36) {
         Intent intent = new Intent(this.activity, Activity_login_Odher.class);
         intent.putExtra("DATA", message.obj.toString());
         this.activity.startActivity(intent);
      }

      if(message.what == 5002) {
         if(!"FB".equals(SPreferenceManager.getLoginType()) && !"GUEST".equals(SPreferenceManager.getLoginType())) {
            Logger.debug("Login_Activity", "_LOGIN_P : 5002 else");
            Login_Activity.frm_login.setVisibility(View.VISIBLE);
            this.activity.frm_Preloader.setVisibility(View.GONE);
         } else {
            Logger.debug("Login_Activity", "_LOGIN_P : 5002 if");
            Login_Activity.frm_login.setVisibility(View.GONE);
            this.activity.frm_Preloader.setVisibility(View.VISIBLE);
         }
      }

      // Code 1 maps to loginType 1 and code 2 to loginType 2; any other code returns here, so 36
      // and 5002 stop after their own blocks.
      int what = message.what;
      int loginType = 1;
      if(what != 1) {
         loginType = 2;
         if(what != 2) {
            return false;
         }
      }

      GameSession.nickname = message.obj.toString();
      this.activity.openDashboard(loginType, message.obj.toString());
      return false;
   }
}
