/*
 * Handles messages for the cooldown screen by code: it leaves for the main activity, opens
 * Activity_getmagic with the payload, closes the screen, or shows or dismisses the reconnecting
 * and progress dialogs. Codes 4 and 72 stop there. Every other code, including unknown ones, is
 * copied on to the dashboard's handler. It reads and changes fields of the
 * Activity_cooldown_active it was given, and it sets shared flags on GameSession and
 * ConnectionState.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import app.media.Logger;

class CooldownHandlerCallback implements Handler.Callback {
	final Activity_cooldown_active activity;

	CooldownHandlerCallback(Activity_cooldown_active activity){
		this.activity = activity;
	}


	@Override
	public boolean handleMessage(Message msg) { 

		if(msg.what == 23){
			Logger.debug("Activity_cooldown_active", "_eve getts in cooldown tournament");
			if(activity.progressDialog != null){
				if (activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
			}

			GameSession.isChallengeOpen = true; 

			GameSession.isChallengeOpen = true; 
			Logger.debug("Activity_cooldown_active", "_eve getts in (home) tournament");
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.finish();

		}
		// The timer is cancelled and msg.obj must be non-null, because its string becomes
		// ConnectionState.lastTarget before the main activity opens.
		if(msg.what == 25){
			if(activity.timer != null){
				activity.timer.cancel();
			}
			GameSession.isChallengeOpen = true;
			ConnectionState.lastTarget = msg.obj.toString();
			Intent intent = new Intent(activity, MainActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 

			// The new Handler is bound to the current thread's looper, so FinishTourRunnable runs
			// there 3000 ms after the transition starts.
			new Handler().postDelayed(new FinishTourRunnable(this), 3000);
		}



		if(msg.what == 4){
			Intent intent = new Intent(activity, Activity_getmagic.class);
			intent.putExtra("DATA", msg.obj.toString());
			Logger.debug("Activity_cooldown_active", "cooldown_active_data : " + msg.obj.toString());
			activity.startActivity(intent);  
			activity.progressDialog.dismiss();
			activity.finish();
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
			// Returning here skips the dashboard forwarding below. Returning false still lets the
			// owning Handler's own handleMessage run.
			return false;
		}
		if(msg.what == 72){
			activity.finish();
			Activity_cooldown_active.handler = null;
			// Clearing the static handler means later senders no longer reach this finished
			// screen.
			return false;
		}

		if(msg.what == 1888){
			activity.showReconnecting();
		}
		else if(msg.what == 1889){
			if(activity.progressDialog != null && activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
		}


		// Forward a copy of every other event to the dashboard
		Message msg2 = new Message();
		// A new Message is built because the incoming one is still being dispatched and cannot be
		// queued a second time.
		msg2.what = msg.what;
		msg2.obj = msg.obj;
		Dashboard_Activity.messageHandler.sendMessage(msg2);
		return false;
	} 
}
