/*
 * Routes messages for the Facebook add screen. Code 36 opens the other-login activity with the
 * payload. Codes 1 and 2 store the payload as GameSession.nickname and pass it to onLoginResult
 * with that code.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class FacebookAddHandler implements Handler.Callback{

	final Activity_FacebookAdd addActivity;

	FacebookAddHandler(Activity_FacebookAdd activity_FacebookAdd) {
		this.addActivity = activity_FacebookAdd;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// This check comes before the switch and does not return, so code 36 then reaches the
		// switch and matches no case.
		if (msg.what == 36) {
			Intent intent = new Intent( addActivity, Activity_login_Odher.class);
			intent.putExtra("DATA", msg.obj.toString());
			addActivity.startActivity(intent);
			addActivity.overridePendingTransition( android.R.anim.fade_in,  android.R.anim.fade_out);
		}
        switch (msg.what) {
            case 1:
                GameSession.nickname = msg.obj.toString();
                addActivity.onLoginResult(1, msg.obj.toString());
                break;
            case 2:
                GameSession.nickname = msg.obj.toString();
                addActivity.onLoginResult(2, msg.obj.toString());
                break;
        }
        return false;
	}
}
